package com.raltetix.news.yangjiangrb.homenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltetix.news.AppHost;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.DianZhanInstance;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/** An article with its bar, the gallery, comments, a web item, share and reading reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleJobsTest {
    private AppHost host;

    @Before
    public void setUp() {
        NewsServer.shared().reset();
        BaseApp.setToken("");
        BaseApp.setLogin(false);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.closeAll();
    }

    /** As every list opens an article of listType 1–4. */
    private void openArticle(String id) {
        String url = "story/" + id + "/index.json";
        host.start(new Intent(host.app, YJNewsDetailActivity.class).putExtra("jsonUrl", host.serverUrl + url)
                .putExtra("endJsonUrl", url).putExtra("id", id));
        host.waitForText("市政府召开全市经济工作会议", 5);
    }

    private String text(String idName) {
        return ((TextView) host.top().findViewById(id(idName))).getText().toString();
    }

    private int id(String name) {
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }

    private List<Map<String, String>> got(String path) {
        return NewsServer.shared().received(path);
    }

    /** The body in the page frame at the set text size, the counts, a like and a collect, the reading reports. */
    @Test
    public void articleShowsBodyAndTakesLikeAndCollect() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        SPUtils.put(host.app, "textSize", 20);               // 设置页的"大"
        host.start(new Intent(host.app, PublicListActivity.class).putExtra("key", "要闻").putExtra("code", "yaowen"));
        host.waitForText("市政府召开全市经济工作会", 5).tap("市政府召开全市经济工作会");   // the list reports the opening
        host.top(YJNewsDetailActivity.class);
        host.waitForText("你最关心哪项工作？", 5);
        assertEquals(117, ((WebView) host.top().findViewById(id("news_web"))).getSettings().getTextZoom());
        String html = shadowOf((WebView) host.top().findViewById(id("news_web"))).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html>") && html.contains("会议总结了去年经济运行情况") && html.endsWith("</html>"));
        host.waitFor(1);
        assertEquals("3", text("comment_count"));
        assertEquals("", text("like_count"));                 // 0 shows as nothing

        host.tap("like_good").waitFor(1);
        assertEquals("101", got("mobile/api/user/good_story").get(0).get("story_id"));
        assertEquals("1", text("like_count"));
        host.tap("collect").waitFor(1);
        assertEquals("101", got("mobile/api/user/collection_story").get(0).get("story_id"));
        assertEquals("1", text("collect_count"));

        host.back();
        PaikeTestSupport.quiet(host);                         // the close report has reached the server
        Map<String, String> open = got("mobile/api/collect/submit").get(0);
        assertEquals("open_story", open.get("action"));
        assertEquals("101", open.get("data_id"));
        assertEquals("close_story", got("mobile/api/collect/submit").get(1).get("action"));
        assertEquals(2, got("mobile/api/collect/submit").size());    // one opening, one read

        openArticle("101");                                 // counts now come from the server
        host.waitFor(1);
        assertEquals("1", text("like_count"));
        assertEquals("1", text("collect_count"));
        assertTrue(host.top().findViewById(id("collect")).isSelected());
        assertEquals(2, got("mobile/api/collect/submit").size());    // the article itself reports no opening
    }

    /** A vote is sent with the chosen item and the screen then shows it as cast. */
    @Test
    public void articleVote() throws Exception {
        PaikeTestSupport.login(host, "13800000002");
        openArticle("101");
        host.waitForText("投票", 2).tap("投票");
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        assertTrue(got("mobile/api/user/save_vote").isEmpty());
        host.waitForText("交通建设  0票", 3).tap("交通建设  0票"); // the options show their names and counts
        host.tap("投票").waitForText("已投票", 3);
        assertEquals("9001A", got("mobile/api/user/save_vote").get(0).get("item_id_str"));
    }

    /** The share sheet shares the article; the share is reported and the share reports success. */
    @Test
    public void articleShare() throws Exception {
        openArticle("101");
        host.tap("share_news").tap("share_wx").waitFor(1);
        Map<String, String> share = got("mobile/api/collect/submit").get(0);
        assertEquals("share", share.get("action"));
        assertEquals("101", share.get("data_id"));
        assertEquals("0", share.get("share_type"));
        assertEquals("platformWEIXIN", ShadowLog.getLogsForTag("plat").get(0).msg);
    }

    /** The list shows the comments; a comment and a reply are posted and then listed; a comment takes a like. */
    @Test
    public void commentsPostReplyAndLike() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        openArticle("101");
        host.tap("goto_comment");
        host.waitForText("会议内容很实在，期待落实。", 5).waitForText("同意楼上。", 1);

        host.tap("写评论…").type("comment_edit", "措施要落到实处");
        host.tap("comment_dialog_submit").waitFor(1);
        Map<String, String> posted = got("mobile/api/user/save_story_comment").get(0);
        assertEquals("101", posted.get("story_id"));
        assertEquals("措施要落到实处", posted.get("content"));
        assertFalse(posted.containsKey("comment_id"));

        host.tap("交通建设要加快。").type("comment_edit", "说得对");   // a tap on a comment answers it
        host.tap("comment_dialog_submit").waitFor(1);
        assertFalse(got("mobile/api/user/save_story_comment").get(1).get("comment_id").isEmpty());

        host.swipe("down").waitForText("措施要落到实处", 5).waitForText("说得对", 1);

        host.tap("good_img").waitFor(1);
        assertEquals(1, got("mobile/api/user/comment_good").size());
    }

    /** A story without comments (page_info counts no temp page) shows the empty list, not the loading screen for good. */
    @Test
    public void commentsOfStoryWithoutCommentsHideTheLoadingScreen() {
        host.start(new Intent(host.app, RecycleCommentNewsActivity3.class).putExtra("id", "901").putExtra("sourceId", "901")).waitFor(2);
        assertEquals(android.view.View.GONE, host.top().findViewById(id("loading")).getVisibility());
    }

    /** The gallery pages on; a guest's like counts and is taken back; a share is reported once, a cancelled one not. */
    @Test
    public void galleryPagesLikesAndShares() throws Exception {
        Intent gallery = new Intent(host.app, NewsPhotoDetailActivity.class).putExtra("imgs", host.serverUrl + "story/107/index.json")
                .putExtra("id", "107");
        host.start(gallery);
        host.waitForText("1/3", 5).waitForText("果农采摘荔枝", 1);
        PaikeTestSupport.first(host.topWindow(), ViewPager.class).setCurrentItem(1);
        host.waitForText("2/3", 2).waitForText("荔枝装箱外运", 1);

        PaikeTestSupport.quiet(host);                         // the counts have come, so no late answer resets the like
        host.tap("like_good").waitFor(1);                     // a guest, no token
        assertEquals("1", text("like_count"));
        assertEquals(1, JSON.parseObject(PaikeTestSupport.get(host.serverUrl + "articles/tj/0/0/107/107/index.json")).getIntValue("goodCount"));

        host.tap("share_news").tap("取消").waitFor(1);
        assertTrue(got("mobile/api/collect/submit").stream().noneMatch(m -> "share".equals(m.get("action"))));
        host.tap("share_news").tap("share_wx").waitFor(1);
        assertEquals(1, got("mobile/api/collect/submit").stream().filter(m -> "share".equals(m.get("action"))).count());

        host.tap("like_good").waitFor(1);                     // tapped again: the guest takes the like back
        host.back();
        host.start(gallery);
        PaikeTestSupport.quiet(host);
        assertEquals("", text("like_count"));                 // the counts read on reopening
    }

    /** A gallery whose file the server does not have offers the retry text instead of loading for ever. */
    @Test
    public void missingGalleryOffersRetry() throws Exception {
        host.start(new Intent(host.app, NewsPhotoDetailActivity.class).putExtra("imgs", host.serverUrl + "story/999999/index.json")
                .putExtra("id", "999999"));
        host.waitForText("加载失败，点击重新加载", 5);
    }

    /** A web item opens its link; the page's bridge answers openLogin, getToken and getDevice. */
    @Test
    public void webItemAndBridge() throws Exception {
        host.start(new Intent(host.app, WebUrlActivity.class).putExtra("web", "story/112/index.json").putExtra("id", "112"));
        host.waitFor(1);
        WebUrlActivity web = host.top(WebUrlActivity.class);
        WebView view = web.findViewById(id("webv"));
        assertEquals(host.serverUrl + "pages/link.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "js:close"));   // a js link without an authority stays in the page

        String token = PaikeTestSupport.login(host, "13800000001").getString("token");
        web.getToken();
        host.waitFor(0.2);
        assertEquals("javascript:tycom.native.getTokenCallback('" + token + "')", shadowOf(view).getLastLoadedUrl());
        web.getDevice();
        host.waitFor(0.2);
        String device = shadowOf(view).getLastLoadedUrl();
        assertTrue(device.startsWith("javascript:tycom.native.getDeviceCallback('"));
        assertEquals("android", JSON.parseObject(device.substring(device.indexOf('{'), device.lastIndexOf('}') + 1)).getString("platform"));
        web.openLogin();
        host.settle();
        host.top(UserLoginActivity.class);
    }

    /** The page's own open method hands the path on as the page reads it, so the link loads. */
    @Test
    public void webItemOpenedByItsOpenMethod() throws Exception {
        WebUrlActivity.openWebUrlWindow(host.app, "story/112/index.json");
        host.settle();
        host.waitFor(1);
        WebView view = host.top(WebUrlActivity.class).findViewById(id("webv"));
        assertEquals(host.serverUrl + "pages/link.html", shadowOf(view).getLastLoadedUrl());
    }

    /** Rules: likes, collects and comments need a login; an empty or one-character comment is refused. */
    @Test
    public void loginGateAndCommentChecks() throws Exception {
        openArticle("101");
        host.tap("like_good");
        host.top(UserLoginActivity.class);
        host.back().tap("collect");
        host.top(UserLoginActivity.class);
        host.back().tap("写评论…");
        host.top(UserLoginActivity.class);
        host.back();
        assertTrue(got("mobile/api/user/good_story").isEmpty() && got("mobile/api/user/collection_story").isEmpty());

        PaikeTestSupport.login(host, "13800000001");
        host.tap("写评论…").type("comment_edit", "   ");
        host.tap("comment_dialog_submit");
        assertEquals(host.app.getString(com.raltetix.news.yangjiangrb.R.string.comm_no_input), ShadowToast.getTextOfLatestToast());
        host.type("comment_edit", "好").tap("comment_dialog_submit");
        assertEquals("评论不能少于2个字", ShadowToast.getTextOfLatestToast());
        host.waitFor(0.5);
        assertTrue(got("mobile/api/user/save_story_comment").isEmpty());
    }

    /** Rules: comment and count paths, and the article's share link. */
    @Test
    public void commentPathAndShareLink() throws Exception {
        assertEquals("0/0/123", CommentPathUtil.getPath("123"));
        assertEquals("0/1/20", CommentPathUtil.getPath("1020"));         // 000 001 020
        assertEquals("3/200/9", CommentPathUtil.getPath("258200264"));   // 258 % 255, 200, 264 % 255

        openArticle("101");
        Method setWeb = DianZhanInstance.class.getDeclaredMethod("setWeb", com.alibaba.fastjson.JSONObject.class);
        setWeb.setAccessible(true);
        com.alibaba.fastjson.JSONObject news = JSON.parseObject("{\"id\":\"101\",\"title\":\"标题\",\"description\":\"" + new String(new char[80]).replace('\0', '字') + "\"}");
        UMWeb web = (UMWeb) setWeb.invoke(new DianZhanInstance(host.top()), news);
        assertEquals(UrlUtil.getApiUrl(host.app) + "mobile/view/share_show?source_type=news_detail&source_id=101", web.toUrl());
        assertEquals(50, web.getDescription().length());
        assertEquals("标题", web.getTitle());
    }
}
