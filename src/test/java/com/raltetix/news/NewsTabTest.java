package com.raltetix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.activity.JsonListActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.PublicListActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.PublicLiveActivity;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The channel bar, the home page, the channel feeds with paging, del lists and 304, item routing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTabTest {

    @After
    public void serverBack() {
        NewsServer.shared().reset();
    }

    private static AppHost channel(String name) {
        AppHost h = StartChainTest.firstStart();
        h.tap(name).waitFor(3);
        return h;
    }

    /** The list of the channel page on the screen. */
    private static RecyclerView list(AppHost h) {
        return find(h, RecyclerView.class, v -> v.getAdapter() instanceof BaseQuickAdapter);
    }

    /** The first view of cls on the screen (after a frame: pagers move on while drawn). */
    private static <V extends View> V find(AppHost h, Class<V> cls, java.util.function.Predicate<V> ok) {
        ViewDump.drawOnce(h.topWindow());
        return find(h.topWindow(), cls, ok);
    }

    private static <V extends View> V find(View v, Class<V> cls, java.util.function.Predicate<V> ok) {
        if (!ViewDump.onScreen(v)) return null;
        if (cls.isInstance(v) && ok.test(cls.cast(v))) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), cls, ok);
                if (f != null) return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<TouTiaoListBean> items(AppHost h) {
        return ((BaseQuickAdapter<TouTiaoListBean, ?>) list(h).getAdapter()).getData();
    }

    private static List<String> ids(AppHost h) {
        List<String> ids = new ArrayList<>();
        for (TouTiaoListBean b : items(h)) ids.add(b.getId());
        return ids;
    }

    @Test
    public void theChannelBarShowsTheServersChannelsAndReportsTheOneOpened() {
        AppHost h = StartChainTest.firstStart();
        List<String> shown = h.texts();
        for (String name : new String[]{"首页", "推荐", "头条", "要闻", "直播", "数字报"}) assertTrue(name, shown.contains(name));
        h.tap("头条").waitFor(1);
        boolean reported = false;
        for (java.util.Map<String, String> p : NewsServer.shared().received("mobile/api/collect/submit")) {
            reported |= "open_subject".equals(p.get("action")) && "tou_tiao".equals(p.get("data_id"));
        }
        assertTrue(reported);
    }

    /** Channel code (and mode) → page: the fixed codes get their own screens, other lists the plain list. */
    @Test
    public void eachChannelCodeGetsItsPage() {
        AppHost h = StartChainTest.firstStart();
        h.closeAll();
        JSONObject bar = JSON.parseObject((String) SPUtils.get(h.app, "home_index_config", ""));
        JSONArray l = new JSONArray();
        String[][] subjects = {{"_home_", ""}, {"tou_tiao", ""}, {"zhibo", ""}, {"szb", ""}, {"zwh", ""}, {"_yjpic_", ""},
                {"unknown", ""}, {"shouye", "normal_list"}, {"weishi", "normal_list"}, {"life", "normal_list"},
                {"paike", "normal_list"}, {"imagetext", "normal_list"}, {"live", "normal_list"}, {"baoliao", "normal_list"},
                {"yaowen", "normal_list"}, {"baoliao", "sub_list"}};
        for (String[] s : subjects) {
            JSONObject o = new JSONObject();
            o.put("code", s[0]);
            o.put("name", "栏目" + s[0]);
            o.put("mode", s[1]);
            l.add(o);
        }
        bar.put("list", l);                                         // same timestemp: the server answers 304, this bar stays
        SPUtils.put(h.app, "home_index_config", bar.toJSONString());
        h.launch().waitFor(6);
        ViewPager pager = h.top(MainActivity.class).findViewById(R.id.id_viewpager);
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.append(pager.getAdapter().getPageTitle(i)).append('=')
                    .append(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName()).append(' ');
        }
        assertEquals("栏目_home_=HomeFragmentNew 栏目tou_tiao=TYHotNewsFragment 栏目zhibo=VideoNewsFragment "
                + "栏目szb=SZBFragmentNew 阳江号=YangJiangHaoFragment 栏目_yjpic_=TuShuoFragment 栏目shouye=TuiJianFragment "
                + "栏目weishi=WeiShiFragmentNew 栏目life=LifeNewsFragment 栏目paike=PaikeListFragment 栏目imagetext=TuShuoFragment "
                + "栏目yaowen=PublicNewsFragmentNew ", pages.toString());
    }

    @Test
    public void theHomePageShowsFocusAndBlocksAndOpensTheFullList() {
        AppHost h = channel("首页");
        List<String> shown = h.texts();
        assertTrue(shown.toString(), shown.contains("大桥建设进入最后阶段"));      // the first focus picture
        assertTrue(shown.toString(), shown.contains("要闻"));                   // the first block
        h.tap("更多 >");
        assertEquals("yaowen", h.top(PublicListActivity.class).getIntent().getStringExtra("code"));
        h.waitFor(2);
        assertTrue(h.texts().toString(), h.texts().contains("三张图看城市新变化"));
        h.back();                                                   // the 微视 block's 更多 lists 微视
        RecyclerView home = list(h);
        int i = items(h).size() - 1;
        while (!"weishi".equals(items(h).get(i).getSubjectCode())) i--;
        i += ((BaseQuickAdapter<?, ?>) home.getAdapter()).getHeaderLayoutCount();
        home.scrollToPosition(i);
        h.waitFor(0.2);
        home.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.main_more).performClick();
        h.settle();
        assertEquals("weishi", h.top(PublicLiveActivity.class).getIntent().getStringExtra("code"));
        h.waitFor(2);
        assertTrue(h.texts().toString(), h.texts().contains("拍客：街头舞狮"));          // in 微视, not in 直播
        assertFalse(h.texts().contains("直播：龙舟邀请赛"));
    }

    @Test
    public void theRecommendedFeedShowsNoticesAndOpensTheHotList() {
        AppHost h = StartChainTest.firstStart();
        android.widget.TextSwitcher notice = find(h, android.widget.TextSwitcher.class, v -> true);
        for (int i = 0; i < 80 && ((android.widget.TextView) notice.getCurrentView()).getText().length() == 0; i++) h.waitFor(0.1);
        assertEquals("市政府召开全市经济工作会议", ((android.widget.TextView) notice.getCurrentView()).getText().toString());
        assertFalse(NewsServer.shared().received("apps/q_articles/").isEmpty());
        h.tap("热门资讯");
        h.top(JsonListActivity.class);
        assertTrue(h.texts().toString(), h.texts().size() > 1);
    }

    @Test
    public void theHeadlineFeedShowsFocusAndList() {
        AppHost h = channel("头条");
        List<String> shown = h.texts();
        assertTrue(shown.toString(), shown.contains("大桥建设进入最后阶段") || shown.contains("三张图看城市新变化")); // focus
        assertTrue(h.texts().toString(), h.texts().contains("2024-05-18"));            // the first row's date
        assertFalse(NewsServer.shared().received("subjects/tou_tiao/list/index.json").isEmpty());
    }

    /** A web item in the headline feed opens its link page. */
    @Test
    public void aHeadlineWebItemOpensItsLink() {
        AppHost h = channel("头条");
        RecyclerView rv = find(h, RecyclerView.class, v -> v.getAdapter() != null && v.getAdapter().getItemCount() > 3);
        Intent web = null;
        for (int i = 0; web == null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            h.waitFor(0.2);
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            if (row != null) row.itemView.performClick();
            Intent started = shadowOf(h.app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(WebUrlActivity.class.getName())) web = started;
        }
        h.start(web).waitFor(2);
        WebView view = h.top(WebUrlActivity.class).findViewById(R.id.webv);
        assertEquals(h.serverUrl + "pages/link.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theLiveChannelListsItsRooms() {
        AppHost h = channel("直播");
        assertTrue(h.texts().toString(), h.texts().contains("直播：龙舟邀请赛"));
    }

    /** A 直播 list answer is merged on the main thread too: until that runs, the rooms under the user's finger stay as drawn. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLiveListAnswerChangesTheListOnlyOnTheMainThread() throws Exception {
        AppHost h = channel("直播");
        JSONObject cached = JSON.parseObject((String) SPUtils.get(h.app, "zhiboindex.json", ""));
        cached.getJSONArray("page_data").getJSONObject(0).put("title", "缓存里的标题");
        SPUtils.put(h.app, "zhiboindex.json", cached.toJSONString());
        RecyclerView rv = find(h, RecyclerView.class, v -> v.getAdapter() instanceof com.raltetix.news.yangjiangrb.video.adapter.VideoRecycleAdapter);
        java.lang.reflect.Field data = rv.getAdapter().getClass().getDeclaredField("mData");
        data.setAccessible(true);
        List<com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean> rooms = (List<com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean>) data.get(rv.getAdapter());
        String drawn = rooms.get(0).title, page = "subjects/zhibo/list/index.json";
        int asked = NewsServer.shared().received(page).size();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) rv.getParent()).autoRefresh();
        TestSupport.runMainUntil(() -> NewsServer.shared().received(page).size() > asked || TestSupport.asking(page));   // one main-thread task at a time
        Thread.sleep(1000);                                         // the list file is asked for and answered (304)
        assertEquals(drawn, rooms.get(0).title);                    // but only the main thread may change the list
        h.waitFor(2);
        assertEquals("缓存里的标题", rooms.get(0).title);
    }

    /** A 直播 pull-to-refresh whose page_info cannot load, with none cached: the refresh ends, not spinning on. */
    @Test
    public void aFailedLiveRefreshWithNothingCachedEnds() {
        AppHost h = channel("直播");
        SPUtils.remove(h.app, "zhibo_pageinfo");
        System.setProperty("news.server", "http://127.0.0.1:1/"); // the network fails from here on
        try {
            RecyclerView rv = find(h, RecyclerView.class, v -> v.getAdapter() instanceof com.raltetix.news.yangjiangrb.video.adapter.VideoRecycleAdapter);
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) rv.getParent()).autoRefresh();
            h.waitFor(3);
            assertNull(ViewDump.find(h.topWindow(), "正在刷新…"));
        } finally {
            System.setProperty("news.server", h.serverUrl);
        }
    }

    /** List scheme: page 1, page 2, then the blocks from the oldest end; items on the del list are dropped. */
    @Test
    public void aPlainChannelPagesThroughItsFilesAndDropsDeletedItems() {
        AppHost h = channel("要闻");
        assertEquals(8, items(h).size());                           // page 1: 10 items, less the 2 in the focus pictures
        NewsServer s = NewsServer.shared();
        for (int i = 0; i < 20 && s.received("subjects/yaowen/list/000000001.json").isEmpty(); i++) h.swipe("up");
        h.waitFor(2);
        assertFalse(s.received("subjects/yaowen/list/00000002.json").isEmpty());
        assertFalse(s.received("subjects/yaowen/del_list.json").isEmpty());
        assertEquals(25, items(h).size());                          // 28 items, one deleted, two in the focus
        assertFalse(ids(h).contains("136"));
    }

    /** The 微视 feed pages too: a swipe at the end of page 1 brings page 2, the last. */
    @Test
    public void theWeishiFeedPages() {
        AppHost h = channel("微视");
        for (int i = 0; i < 20 && ViewDump.find(h.topWindow(), "微视：海上日出") == null; i++) h.swipe("up");
        assertFalse(NewsServer.shared().received("subjects/weishi/list/00000002.json").isEmpty());
        assertTrue(NewsServer.shared().received("subjects/weishi/list/00000003.json").isEmpty());
    }

    /** Pull to refresh with the file unchanged: the server answers 304 and the list comes from the cache. */
    @Test
    public void anUnchangedChannelFileAnswers304AndTheCachedListShows() {
        AppHost h = channel("要闻");
        h.waitFor(3);                                               // the first load is over
        JSONObject cached = JSON.parseObject((String) SPUtils.get(h.app, "yaowenindex.json", ""));
        cached.getJSONArray("page_data").getJSONObject(0).put("title", "缓存里的标题");
        cached.getJSONArray("page_data").getJSONObject(0).put("shortTitle", "缓存里的标题");
        SPUtils.put(h.app, "yaowenindex.json", cached.toJSONString());
        h.swipe("down").waitFor(2);
        assertEquals(2, NewsServer.shared().received("subjects/yaowen/list/index.json").size());
        assertEquals("缓存里的标题", items(h).get(0).getTitle());
    }

    /** A list answer is merged on the main thread: until that runs, the list under the user's finger stays as drawn. */
    @Test
    public void aListAnswerChangesTheListOnlyOnTheMainThread() throws Exception {
        AppHost h = StartChainTest.firstStart();
        h.start(new Intent(h.app, PublicListActivity.class).putExtra("key", "要闻").putExtra("code", "yaowen")).waitFor(3);
        JSONObject cached = JSON.parseObject((String) SPUtils.get(h.app, "yaowenindex.json", ""));
        cached.getJSONArray("page_data").getJSONObject(0).put("title", "缓存里的标题");
        SPUtils.put(h.app, "yaowenindex.json", cached.toJSONString());
        String drawn = items(h).get(0).getTitle(), page = "subjects/yaowen/list/index.json";
        int asked = NewsServer.shared().received(page).size();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) h.top().findViewById(R.id.refreshLayout)).autoRefresh();
        TestSupport.runMainUntil(() -> NewsServer.shared().received(page).size() > asked || TestSupport.asking(page));   // one main-thread task at a time
        Thread.sleep(1000);                                         // page 1 is asked for and answered (304)
        assertEquals(drawn, items(h).get(0).getTitle());            // but only the main thread may change the list
        h.waitFor(2);
        assertEquals("缓存里的标题", items(h).get(0).getTitle());
    }

    /** A subject with a list but no focus URL fetches its list (open and refresh both run reLoad). */
    @Test
    public void aSubjectWithoutFocusStillFetchesItsList() throws Exception {
        AppHost h = new AppHost();
        com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport.startState(h);
        com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport.withoutFocusUrls(h);
        h.start(new Intent(h.app, PublicListActivity.class).putExtra("key", "要闻").putExtra("code", "yaowen")).waitFor(3);
        assertEquals(1, NewsServer.shared().received("subjects/yaowen/list/index.json").size());
        assertTrue(h.texts().toString(), h.texts().contains("三张图看城市新变化"));
    }

    /** Tapping an item opens the screen its listType names. */
    @Test
    public void eachListTypeOpensItsScreen() {
        AppHost h = channel("要闻");
        RecyclerView rv = list(h);
        int headers = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            rv.scrollToPosition(i + headers);
            h.waitFor(0.2);
            rv.findViewHolderForAdapterPosition(i + headers).itemView.performClick();
            Intent started = shadowOf(h.app).getNextStartedActivity();
            opened.append(items(h).get(i).getListType()).append('=')
                    .append(started.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
        }
        assertEquals("1=YJNewsDetailActivity 3=YJNewsDetailActivity 5=ZhuanTiActivity 6=YJNewsDetailActivity "
                + "7=NewsPhotoDetailActivity 9=WebUrlActivity 10=ZWHDetailActivity ",
                opened.toString());
    }
}
