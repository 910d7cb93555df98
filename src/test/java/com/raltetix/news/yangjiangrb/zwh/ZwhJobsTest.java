package com.raltetix.news.yangjiangrb.zwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.TestSupport;
import com.raltetix.news.AppHost;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.ViewDump;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.fragment.YangJiangHaoFragment;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport;
import com.raltetix.news.yangjiangrb.zwh.activity.JuZhenYiJiActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.MyZWHBookActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.TYZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.YJZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The 政务号 channel, an account's page with subscribing, my subscriptions, the matrix and the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZwhJobsTest {
    private AppHost host;
    private ActivityController<FragmentActivity> channel;

    @Before
    public void setUp() throws Exception {
        NewsServer.shared().reset();
        BaseApp.setToken("");            // logged out, as a new process starts (an earlier test's login stays in the statics)
        BaseApp.setLogin(false);
        host = new AppHost();
        ZwhTestSupport.boot(host);
    }

    @After
    public void tearDown() {
        host.closeAll();
        if (channel != null) channel.pause().stop().destroy();
    }

    /** As an account cell of the matrix (JuZhenAdapter) opens it. */
    private void openAccount(String code) {
        host.start(new Intent(host.app, ZWHDetailActivity.class).putExtra("code", code));
    }

    /** The channel as TYNewsFragment shows it: a new YangJiangHaoFragment in the news tab's pager. */
    private FragmentActivity openChannel() throws Exception {
        channel = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = channel.get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YangJiangHaoFragment()).commitNow();
        // the channel asks for the matrix order 2 s after it starts loading: let the clock run
        for (int i = 0; i < 150 && !(a.findViewById(R.id.juzhenList) != null
                && ((RecyclerView) a.findViewById(R.id.juzhenList)).getChildCount() > 0
                && ((RecyclerView) a.findViewById(R.id.ceshiList)).getChildCount() > 3); i++) host.waitFor(0.1);
        return a;
    }

    /** The channel shows the matrix of the first category and the feed; a cell opens its account. */
    @Test
    public void channelShowsMatrixAndFeed() throws Exception {
        FragmentActivity a = openChannel();
        assertTrue(ViewDump.visibleTexts(a.findViewById(R.id.ceshiList)).contains("市教育局：中考报名通知"));
        RecyclerView matrix = a.findViewById(R.id.juzhenList);
        assertEquals(3, matrix.getAdapter().getItemCount());
        matrix.getChildAt(1).performClick();
        host.settle();
        host.waitForText("市教育局", 10);
        host.top(ZWHDetailActivity.class);
    }

    /** An account opens with its name, its buttons and the list of its first child. */
    @Test
    public void accountShowsButtonsAndList() {
        openAccount("zwh_gaj");
        host.waitForText("市公安局", 10).waitForText("办事指南", 5).waitForText("在线报警", 5);
        host.waitForText("市公安局：户籍业务办理指", 10);
    }

    /** Lists 市公安局's column 公安动态 at jsonUrl, as MainActivity stores the columns. */
    private void listGajColumnAt(String jsonUrl) {
        SQLiteSubjectBean column = new SQLiteSubjectBean();
        column.setCode("zwh_gaj_news");
        column.setName("公安动态");
        column.setJsonUrl(jsonUrl);
        SubjectBeanManager subjects = SubjectBeanManager.getInstance(host.app);  // one per process: an earlier test's row is replaced
        subjects.delete(column);
        subjects.insert(column);
    }

    private TYZWHDetailActivity openTyAccount(String jsonUrl) {
        listGajColumnAt(jsonUrl);
        host.start(new Intent(host.app, TYZWHDetailActivity.class).putExtra("code", "zwh_gaj")).waitFor(3);
        return host.top(TYZWHDetailActivity.class);
    }

    /** The list behind a ZWH detail screen's adapter. */
    @SuppressWarnings("unchecked")
    private static List<TouTiaoListBean> tbList(Object screen) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField("tbList");
        f.setAccessible(true);
        return (List<TouTiaoListBean>) f.get(screen);
    }

    /** TYZWHDetailActivity goes on from a column's last page to its block file: 要闻 (28 items) has one. */
    @Test
    public void tyAccountLoadsTheBlockAfterThePages() {
        openTyAccount("subjects/yaowen/list/index.json");
        String block = "subjects/yaowen/list/000000001.json";
        for (int i = 0; i < 12 && NewsServer.shared().received(block).isEmpty(); i++) host.swipe("up");
        assertFalse(NewsServer.shared().received(block).isEmpty());
    }

    /** A list answer in TYZWHDetailActivity is merged on the main thread: until that runs, the drawn list stays. */
    @Test
    public void tyListAnswerChangesTheListOnlyOnTheMainThread() throws Exception {
        TYZWHDetailActivity a = openTyAccount("subjects/zwh_gaj_news/list/index.json");
        String dir = "subjects/zwh_gaj_news/list", page = dir + "/index.json";
        JSONObject cached = JSON.parseObject(FileHelper.readStringFromSDCard(dir, "index.json"));
        cached.getJSONArray("page_data").getJSONObject(0).put("title", "缓存里的标题");
        FileHelper.writeConfigToSDCard(dir, "index.json", cached.toJSONString());
        String drawn = tbList(a).get(0).getTitle();
        int asked = NewsServer.shared().received(page).size();
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) a.findViewById(R.id.recyclerview)).refresh();
        TestSupport.runMainUntil(() -> NewsServer.shared().received(page).size() > asked || TestSupport.asking(page));   // one main-thread task at a time
        Thread.sleep(1000);                                         // the page is asked for and answered (304)
        assertEquals(drawn, tbList(a).get(0).getTitle());          // but only the main thread may change the list
        host.waitFor(2);
        assertEquals("缓存里的标题", tbList(a).get(0).getTitle());
    }

    /** A page file that answers 404 ends TYZWHDetailActivity's load-more, so the next swipe asks again. */
    @Test
    public void tyLoadMoreEndsOnAMissingPageFile() throws Exception {
        TYZWHDetailActivity a = openTyAccount("subjects/yaowen/list/index.json");
        java.lang.reflect.Field page = TYZWHDetailActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        page.setInt(a, 5);                                          // 要闻 has two page files
        String missing = "subjects/yaowen/list/00000005.json";
        for (int i = 0; i < 12 && NewsServer.shared().received(missing).size() < 2; i++) host.swipe("up");
        assertEquals(2, NewsServer.shared().received(missing).size());
    }

    /** The three account screens open for an account the cached index does not list; TY shows no column tab to tap. */
    @Test
    public void anAccountMissingFromTheIndexOpens() {
        host.start(new Intent(host.app, TYZWHDetailActivity.class).putExtra("code", "zwh_none"));
        assertEquals(View.GONE, host.top(TYZWHDetailActivity.class).findViewById(R.id.linearLayout1).getVisibility());
        host.start(new Intent(host.app, YJZWHDetailActivity.class).putExtra("code", "zwh_none"));
        host.top(YJZWHDetailActivity.class);
        JSONObject index = JSON.parseObject((String) SPUtils.get(host.app, "zwhIndex", ""));
        JSONObject object = JSON.parseObject(index.getString("object"));
        object.getJSONArray("list").removeIf(o -> "zwh_gaj".equals(((JSONObject) o).getString("code")));
        index.put("object", object.toJSONString());
        SPUtils.put(host.app, "zwhIndex", index.toJSONString());
        openAccount("zwh_gaj");
        host.waitForText("市公安局", 10).top(ZWHDetailActivity.class);
    }

    /** Retrying a failed account load shows the account's buttons once. */
    @Test
    public void retryShowsTheButtonsOnce() throws Exception {
        openAccount("zwh_gaj");
        ZWHDetailActivity a = host.waitForText("办事指南", 10).top(ZWHDetailActivity.class);
        java.lang.reflect.Method failed = ZWHDetailActivity.class.getDeclaredMethod("setLoadingStatus");  // as message 10 shows it
        failed.setAccessible(true);
        failed.invoke(a);
        a.findViewById(R.id.loading).performClick();
        host.waitFor(3);
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.button_container)).getChildCount());
    }

    /** A subscription the server turns down (logged out) is not kept on the device by TYZWHDetailActivity. */
    @Test
    public void tyRefusedSubscriptionIsNotKept() {
        openTyAccount("subjects/zwh_gaj_news/list/index.json");
        host.tap("+ 订阅").waitFor(2);
        assertFalse(NewsServer.shared().received("mobile/api/user/subscribe").isEmpty());
        assertFalse(ZWHSubscribeUtil.ZWHSubscribestatus(host.app, "zwh_gaj"));
    }

    /** A subscription cancelled on TYZWHDetailActivity (logged in) is dropped from the device. */
    @Test
    public void tyCancelledSubscriptionIsDropped() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        openTyAccount("subjects/zwh_gaj_news/list/index.json");
        host.tap("+ 订阅").waitForText("取消订阅", 5).tap("取消订阅").waitForText("+ 订阅", 5);
        assertFalse(ZWHSubscribeUtil.ZWHSubscribestatus(host.app, "zwh_gaj"));
    }

    /** YJZWHDetailActivity ends a pull-to-refresh when the server cannot be reached, instead of spinning on. */
    @Test
    public void yjRefreshEndsWhenTheServerIsUnreachable() throws Exception {
        SmartRefreshLayout refresh = openYj("subjects/zwh_gaj_news/list/index.json");
        String server = System.getProperty("news.server");
        System.setProperty("news.server", "http://127.0.0.1:9/");    // nothing answers there
        try {
            refresh.autoRefresh();
            host.waitFor(3);
        } finally {
            System.setProperty("news.server", server);
        }
        assertFalse(busy(refresh, "refreshing"));
        assertTrue(host.texts().contains("市公安局：户籍业务办理指"));     // the stored copy of the list stays
    }

    private final AtomicInteger jsonAsked = new AtomicInteger();

    /** Runs steps while a server of the test's own answers every request of the app with status and body (counting the .json ones). */
    private void answering(int status, String body, Runnable steps) throws Exception {
        com.sun.net.httpserver.HttpServer s = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().endsWith(".json")) jsonAsked.incrementAndGet();
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        String server = System.getProperty("news.server");
        System.setProperty("news.server", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
        try {
            steps.run();
        } finally {
            System.setProperty("news.server", server);
            s.stop(0);
        }
    }

    /** Whether the refresh layout's header ("refreshing") or footer ("loading") is still under way. */
    private static boolean busy(SmartRefreshLayout layout, String flag) throws Exception {
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField(flag);
        f.setAccessible(true);
        return (Boolean) f.get(layout);
    }

    private SmartRefreshLayout openYj(String jsonUrl) {
        listGajColumnAt(jsonUrl);
        host.start(new Intent(host.app, YJZWHDetailActivity.class).putExtra("code", "zwh_gaj")).waitFor(3);
        return host.top().findViewById(R.id.refreshLayout);
    }

    /** YJZWHDetailActivity opens a topic (list type 5) in ZhuanTiActivity, which reads the jsonUrl it is given. */
    @Test
    public void yjTopicItemOpensTheTopic() {
        openYj("subjects/yaowen/list/index.json");
        ((RecyclerView) host.top().findViewById(R.id.recyclerview)).scrollToPosition(5);   // the header, then its 5th item
        host.waitFor(0.2).tap("专题：美丽乡村建设");
        host.waitFor(3).top(ZhuanTiActivity.class);                // its detail answers while it is open
    }

    /** YJZWHDetailActivity ends a load-more whose list file answers 404, instead of leaving its footer spinning. */
    @Test
    public void yjLoadMoreEndsWhenTheFileAnswers404() throws Exception {
        SmartRefreshLayout refresh = openYj("subjects/yaowen/list/index.json");
        answering(404, "", () -> {
            for (int i = 0; i < 12 && jsonAsked.get() == 0; i++) host.swipe("up");
            host.waitFor(2);
        });
        assertTrue(jsonAsked.get() > 0);
        assertFalse(busy(refresh, "loading"));
    }

    /** YJZWHDetailActivity ends a pull-to-refresh whose page_info answers 404 or a page that is not JSON. */
    @Test
    public void yjRefreshEndsWhenPageInfoAnswersAnError() throws Exception {
        SmartRefreshLayout refresh = openYj("subjects/zwh_gaj_news/list/index.json");
        answering(404, "", () -> { refresh.autoRefresh(); host.waitFor(2); });
        assertFalse(busy(refresh, "refreshing"));
        answering(200, "<html>登录</html>", () -> { refresh.autoRefresh(); host.waitFor(2); });
        assertFalse(busy(refresh, "refreshing"));
    }

    /** ZWHDetailActivity ends a pull-to-refresh that fails (message 10), instead of spinning on. */
    @Test
    public void refreshEndsWhenPageInfoAnswers404() throws Exception {
        openAccount("zwh_gaj");
        host.waitForText("市公安局：户籍业务办理指", 10);
        SmartRefreshLayout refresh = host.top().findViewById(R.id.refreshLayout);
        answering(404, "", () -> { refresh.autoRefresh(); host.waitFor(2); });
        assertFalse(busy(refresh, "refreshing"));
    }

    /** ZWHDetailActivity's share does nothing while it has no detail, instead of offering a sheet that crashes on it. */
    @Test
    public void shareWithoutDetailDoesNothing() throws Exception {
        answering(404, "", () -> { openAccount("zwh_gaj"); host.waitFor(1); host.tap("navi_share"); });
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A list answer is merged on the main thread: until that runs, the list under the user's finger stays as drawn. */
    @Test
    public void aListAnswerChangesTheListOnlyOnTheMainThread() throws Exception {
        openAccount("zwh_gaj");
        host.waitForText("市公安局：户籍业务办理指", 10);
        String key = "zwhzwh_gaj_newsindex.json", page = "subjects/zwh_gaj_news/list/index.json";
        JSONObject cached = JSON.parseObject((String) SPUtils.get(host.app, key, ""));
        cached.getJSONArray("page_data").getJSONObject(0).put("title", "缓存里的标题");
        SPUtils.put(host.app, key, cached.toJSONString());
        List<TouTiaoListBean> items = tbList(host.top(ZWHDetailActivity.class));
        String drawn = items.get(0).getTitle();
        int asked = NewsServer.shared().received(page).size();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) host.top().findViewById(R.id.refreshLayout)).autoRefresh();
        TestSupport.runMainUntil(() -> NewsServer.shared().received(page).size() > asked || TestSupport.asking(page));   // one main-thread task at a time
        Thread.sleep(1000);                                         // the first page is asked for and answered (304)
        assertEquals(drawn, items.get(0).getTitle());               // but only the main thread may change the list
        host.waitFor(2);
        assertEquals("缓存里的标题", items.get(0).getTitle());
    }

    /** Subscribing (logged in) reaches the server, my subscriptions and the channel's feed; unsubscribing removes it. */
    @Test
    public void subscribeAndUnsubscribe() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        openAccount("zwh_wjw");
        host.waitForText("市卫健委", 10);
        host.tap("+ 订阅");
        host.waitForText("取消订阅", 10);
        Map<String, String> sent = NewsServer.shared().received("mobile/api/user/subscribe").get(0);
        assertEquals("zwh_wjw", sent.get("subject_code"));
        assertEquals("1", sent.get("status"));
        assertTrue(serverSubscriptions().contains("zwh_wjw"));
        // the channel loads the account's group from the account's own subject and shows its news
        RecyclerView feed = openChannel().findViewById(R.id.ceshiList);
        for (int i = 0; i < 50 && NewsServer.shared().received("subjects/zwh_wjw/list/index.json").isEmpty(); i++) host.waitFor(0.1);
        assertFalse(NewsServer.shared().received("subjects/zwh_wjw/list/index.json").isEmpty());
        feed.scrollBy(0, 10_000);
        assertTrue(ViewDump.visibleTexts(feed).contains("市卫健委：健康义诊进社区"));
        host.start(new Intent(host.app, MyZWHBookActivity.class));
        host.waitForText("市卫健委", 5);

        host.back();
        host.top(ZWHDetailActivity.class);
        host.tap("取消订阅");
        host.waitForText("+ 订阅", 10);
        assertFalse(serverSubscriptions().contains("zwh_wjw"));
        host.start(new Intent(host.app, MyZWHBookActivity.class));
        assertFalse(host.texts().contains("市卫健委"));
    }

    private List<Object> serverSubscriptions() throws Exception {
        return JSON.parseObject(ZwhTestSupport.get(host.serverUrl + "mobile/api/subject/query_subscribe?token=" + BaseApp.getToken())).getJSONArray("data");
    }

    /** Subscribing while logged out leads to the login screen and sends nothing. */
    @Test
    public void subscribeLoggedOutOpensLogin() {
        openAccount("zwh_gaj");
        host.waitForText("市公安局", 10);
        host.tap("+ 订阅");
        host.top(UserLoginActivity.class);
        assertTrue(NewsServer.shared().received("mobile/api/user/subscribe").isEmpty());
    }

    /** The matrix page (我的订阅's 添加订阅, on a fresh install) shows every account; its search finds accounts by name, or none. */
    @Test
    public void matrixAndSearch() throws Exception {
        host.start(new Intent(host.app, MyZWHBookActivity.class));
        host.tap("添加订阅");
        host.top(JuZhenYiJiActivity.class);
        host.waitForText("市公安局", 5).waitForText("市教育局", 5).waitForText("市卫健委", 5);
        search("公安");
        host.waitForText("市公安局官方账号", 5);
        assertFalse(host.texts().contains("市教育局"));
        search("交通");
        assertEquals(List.of("政务号", "交通"), host.texts());
    }

    private void search(String words) {
        host.type("search_edt", words);
        EditText edit = host.top().findViewById(R.id.search_edt);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        host.waitFor(0.5);
    }
}
