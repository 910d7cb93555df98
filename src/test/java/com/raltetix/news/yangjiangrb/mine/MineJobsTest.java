package com.raltetix.news.yangjiangrb.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.raltetix.news.AppHost;
import com.raltetix.news.activity.AccountJobsTest;
import com.raltetix.news.activity.ChangeNicknameActivity;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.mine.activity.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 40, 41: the Mine page (the 我的 tab shows the same view; its tests wait in MainTabsJobsTest until the main screen runs). */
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

    /** The Mine page, as the 我的 icon of the news tab opens it. */
    private void openMine() {
        host.app.startActivity(new Intent(host.app, MineActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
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

    /** Job 40: a nickname changed in the user info shows on the Mine page. */
    @Test
    public void nicknameChangeShowsOnMinePage() throws Exception {
        AccountJobsTest.registeredLogin(host, "13900000041", "abc12345");
        openMine();
        host.tap("me_image");
        host.top(UserInfoActivity.class);
        host.tap("昵称").type("nickname", "小明").tap("保存");
        for (int i = 0; i < 50 && host.top() instanceof ChangeNicknameActivity; i++) host.waitFor(0.1);
        assertEquals("小明", ((TextView) host.top(UserInfoActivity.class).findViewById(R.id.user_nickname)).getText().toString());
        host.back();
        assertEquals("小明", ((TextView) host.top(MineActivity.class).findViewById(R.id.me_login)).getText().toString());
    }

}
