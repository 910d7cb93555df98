package com.raltetix.news.yangjiangrb.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.raltetix.news.TestSupport;
import com.raltetix.news.AppHost;
import com.raltetix.news.ViewDump;
import com.raltetix.news.activity.AccountJobsTest;
import com.raltetix.news.activity.ChangeNicknameActivity;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.life.LifeSubjectActivity;
import com.raltetix.news.yangjiangrb.mine.activity.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 生活 tab and channel, the 我的 tab, the Mine page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        NewsServer.shared().reset();
        host = new AppHost();
        AccountJobsTest.configFromServer(host);
        BaseApp.setLogin(false);
        BaseApp.setToken(null);
    }

    /** A returning user starts the app from its icon (terms agreed, storage allowed, guide seen before). */
    private void openMain() {
        host.app.getSharedPreferences("privacyData", Context.MODE_PRIVATE).edit().putInt("ispri", 1).commit();
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtils.put(host.app, "isfirstLaunch11.0.0", true);
        host.launch();
        for (int i = 0; i < 100 && !(host.top() instanceof MainActivity); i++) host.waitFor(0.1);
        host.top(MainActivity.class);
    }

    @Test
    public void lifeTabShowsServicesAndBlocks() {
        openMain();
        // the bottom bar's 生活 (the channel bar above has a 生活 channel too)
        ((android.widget.TabWidget) host.top().findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        host.settle();
        host.waitForText("公交查询", 10).waitForText("办事大厅", 10).waitForText("美食", 10);
    }

    /** The 生活 tab opened while its list cannot load and nothing is cached: the refresh ends, not spinning on. */
    @Test
    public void lifeTabFailedFirstLoadEndsRefresh() {
        openMain();
        System.setProperty("news.server", "http://127.0.0.1:1/"); // the network fails from here on
        try {
            ((android.widget.TabWidget) host.top().findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
            host.settle();
            host.waitFor(3);
            assertNull(ViewDump.find(host.topWindow(), "正在刷新…"));
        } finally {
            System.setProperty("news.server", host.serverUrl);
        }
    }

    /** A 生活 subject (美食) opened from the tab. */
    private LifeSubjectActivity openLifeSubject() {
        host.start(new Intent(host.app, LifeSubjectActivity.class).putExtra("code", "life_food").putExtra("name", "美食")).waitFor(3);
        return host.top(LifeSubjectActivity.class);
    }

    /** A 生活 subject opened while nothing loads and nothing is cached: the refresh ends, not spinning on. */
    @Test
    public void lifeSubjectFailedFirstLoadEndsRefresh() {
        openMain();
        System.setProperty("news.server", "http://127.0.0.1:1/"); // the network fails from here on
        try {
            openLifeSubject();
            assertNull(ViewDump.find(host.topWindow(), "正在刷新…"));
        } finally {
            System.setProperty("news.server", host.serverUrl);
        }
    }

    /** A 生活 subject's list answer is merged on the main thread: until that runs, the list under the user's finger stays as drawn. */
    @Test
    @SuppressWarnings("unchecked")
    public void lifeSubjectListAnswerChangesTheListOnlyOnTheMainThread() throws Exception {
        openMain();
        LifeSubjectActivity subject = openLifeSubject();
        JSONObject cached = JSON.parseObject((String) SPUtils.get(host.app, "lifelife_foodindex.json", ""));
        cached.getJSONArray("page_data").getJSONObject(0).put("title", "缓存里的标题");
        SPUtils.put(host.app, "lifelife_foodindex.json", cached.toJSONString());
        java.util.List<TouTiaoListBean> items = ((BaseQuickAdapter<TouTiaoListBean, ?>) ((RecyclerView) subject.findViewById(R.id.recyclerview)).getAdapter()).getData();
        String drawn = items.get(0).getTitle(), page = "subjects/life_food/list/index.json";
        int asked = NewsServer.shared().received(page).size();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) subject.findViewById(R.id.refreshLayout)).autoRefresh();
        TestSupport.runMainUntil(() -> NewsServer.shared().received(page).size() > asked || TestSupport.asking(page));   // one main-thread task at a time
        Thread.sleep(1000);                                         // the list is asked for and answered (304)
        assertEquals(drawn, items.get(0).getTitle());               // but only the main thread may change the list
        host.waitFor(2);
        assertEquals("缓存里的标题", items.get(0).getTitle());
    }

    /** The 生活 channel of the news tab (swiped to, as a reader does) shows them too. */
    @Test
    public void lifeChannelShowsServicesAndBlocks() {
        openMain();
        for (int i = 0; i < 12 && ViewDump.find(host.topWindow(), "公交查询") == null; i++) host.swipe("left");
        host.waitForText("公交查询", 10).waitForText("美食", 10);
        assertTrue(host.top(MainActivity.class).findViewById(R.id.id_viewpager).isShown());
    }

    /** A 生活 channel whose subject has no focus URL still loads its services and blocks. */
    @Test
    public void lifeChannelWithoutFocusShowsServicesAndBlocks() {
        openMain();
        com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport.withoutFocusUrls(host);
        for (int i = 0; i < 12 && ViewDump.find(host.topWindow(), "公交查询") == null; i++) host.swipe("left");
        host.waitForText("公交查询", 10).waitForText("美食", 10);
    }

    @Test
    public void nicknameChangeShowsOnMineTab() throws Exception {
        AccountJobsTest.registeredLogin(host, "13900000041", "abc12345");
        openMain();
        host.tap("我的").tap("me_image");
        host.top(UserInfoActivity.class);
        host.tap("昵称").type("nickname", "小明").tap("保存");
        for (int i = 0; i < 50 && host.top() instanceof ChangeNicknameActivity; i++) host.waitFor(0.1);
        assertEquals("小明", ((TextView) host.top(UserInfoActivity.class).findViewById(R.id.user_nickname)).getText().toString());
        host.back();
        assertEquals("小明", ((TextView) host.top(MainActivity.class).findViewById(R.id.me_login)).getText().toString());
    }

    /** The Mine page, as the 我的 icon of the news tab opens it. */
    private void openMine() {
        host.start(new Intent(host.app, MineActivity.class));
    }

    /** The Mine page of the news tab's 我的 icon: 我的收藏 asks a guest to sign in, then shows the user and opens. */
    @Test
    public void minePageAsksLoginThenShowsUser() throws Exception {
        AccountJobsTest.registered(host, "13900000043", "abc12345");
        openMine();
        host.tap("我的收藏");
        host.top(UserLoginActivity.class);
        host.type("phone_edt", "13900000043").type("psw_edt", "abc12345").tap("登录");
        for (int i = 0; i < 100 && !(host.top() instanceof MineActivity); i++) host.waitFor(0.1);
        host.waitForText("用户0043", 1).tap("我的收藏");
        host.top(CollectionListActivity.class);
    }
}
