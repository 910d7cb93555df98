package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltetix.news.TestSupport;
import com.raltetix.news.AppHost;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaiKeDetailsActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.SheyingshiActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.SheyingshiDetailsActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.TuShuoDetailsActivityNew;
import com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;


/** The 图说 channel, a photo story, a photographer's works. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TuShuoJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        NewsServer.shared().reset();
        com.bumptech.glide.Glide.tearDown();               // no pictures kept in memory from an earlier test
        host = new AppHost();
    }

    @After
    public void tearDown() {
        PaikeTestSupport.end(host);
    }

    /** The 图说 channel shows its focus pictures and the photographers. */
    @Test
    public void channelShowsFocusAndPhotographers() {
        PaikeTestSupport.boot(host);
        host.waitForText("图说", 10).tap("图说");
        host.waitForText("陈光", 10).waitForText("林影", 1);
        host.waitForText("图说：老街记忆", 1);          // focus picture title
        host.waitForText("进驻摄影师", 1);
        host.swipe("up");                                 // the list below the header
        picturesLoaded("photoweb/pic/ts162_720x480.jpg");   // the newest row's picture
    }

    /** A story opens on the tapped one, pages through its pictures, takes a like and a comment. */
    @Test
    public void photoStoryPagesLikesAndComments() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        // the 图说 list as the channel has it: the photoweb search named in the subject index
        String body = PaikeTestSupport.get(host.serverUrl + "photoweb/"
                + JSON.parseObject((String) SPUtils.get(host.app, "subject_config", "")).getJSONObject("index").getString("search_params_yjpic_image"));
        JSONArray list = JSON.parseObject(body).getJSONObject("data").getJSONObject("result").getJSONArray("page_data");
        int index = 0;
        while (!"161".equals(list.getJSONObject(index).getString("id"))) index++;
        host.start(new Intent(host.app, TuShuoDetailsActivityNew.class)
                .putExtra("dataListStr", JSON.toJSONString(list)).putExtra("index", String.valueOf(index)));
        host.waitForText("图说：老街记忆", 5).waitForText("1/2", 1);
        PaikeTestSupport.first(host.topWindow(), ViewPager.class).setCurrentItem(1);
        host.waitForText("2/2", 2);
        // the story's counts have come in (as the user sees them) before the heart is tapped
        for (int i = 0; i < 50 && NewsServer.shared().received("photoweb/articles/tj/0/0/161/161/index.json").isEmpty(); i++) host.waitFor(0.1);
        host.waitFor(0.5);

        host.tap("like_good").waitFor(1);
        Map<String, String> like = NewsServer.shared().received("photoweb/web/guest/like").get(0);
        assertEquals("161", like.get("id"));
        assertEquals("1", ((TextView) host.topWindow().findViewById(id("like_count"))).getText().toString());

        host.tap("写评论...");
        host.type("comment_edit", "老街很有味道");
        host.tap("comment_dialog_submit").waitFor(1);
        Map<String, String> comment = NewsServer.shared().received("photoweb/web/guest/save_comment").get(0);
        assertEquals("161", comment.get("id"));
        assertEquals("老街很有味道", comment.get("content"));
        host.tap("goto_comment").waitForText("老街很有味道", 10);     // the story's comment list shows it
        assertTrue(NewsServer.shared().received("comment/story/0/0/161/161/hot/index.json").isEmpty()   // hot ones from photoweb too
                && !NewsServer.shared().received("photoweb/comment/story/0/0/161/161/hot/index.json").isEmpty());
    }

    /** A photographer's page lists the works searched by photographerId. */
    @Test
    public void photographerWorks() throws Exception {
        PaikeTestSupport.startState(host);
        // as the photographer grid builds it
        host.start(new Intent(host.app, SheyingshiDetailsActivity.class).putExtra("code", "ph1").putExtra("title", "陈光")
                .putExtra("icon", "pic/ph1_120x120.png").putExtra("background", "pic/ph_bg_720x300.jpg"));
        host.waitForText("陈光", 5);
        host.waitForText("图说：渔家丰收", 5);             // ph1's newest work
        Map<String, String> q = NewsServer.shared().received("photoweb/apps/q_articles/").get(0);
        assertEquals("ph1", q.get("photographerId"));
        assertEquals("10", q.get("rows"));
        assertTrue(PaikeTestSupport.row(host.topWindow(), "图说：老街记忆") == null);    // ph2's work
        picturesLoaded("photoweb/pic/ts162_720x480.jpg");
    }

    /** The photographer search, used before any list has come in (no photoweb index kept yet), leaves the screen up. */
    @Test
    public void photographerSearchBeforeListLoads() {
        host.start(new Intent(host.app, SheyingshiActivity.class));
        host.type("search_edt", "陈光").enter();
        host.type("search_edt", "");
        host.top(SheyingshiActivity.class);
    }

    /** A full first page (10 rows) leaves loading more open: a pull at the end asks for the next page. */
    @Test
    public void aFullFirstPageLoadsMore() {
        openChannelOn("apps/q_articles/?rows=10&scroll=1");              // a search of more than 10 works
        assertTrue(pullUpUntilNextPageAsked());
    }

    /** A next page that fails (not found) ends the loading, so a later pull asks again. */
    @Test
    public void aFailedNextPageCanBeAskedAgain() {
        openChannelOn("apps/q_articles/?rows=10&scroll=1");
        tuShuoSearch("apps/none/?");                                     // the next page is not found
        for (int i = 0; i < 8 && NewsServer.shared().received("photoweb/apps/none/").isEmpty(); i++) host.swipe("up");
        host.waitFor(1);
        tuShuoSearch("apps/q_articles/?rows=10&scroll=1");
        assertTrue(pullUpUntilNextPageAsked());
    }

    /** After a first page that failed, a pull up that brings a page shows it. */
    @Test
    public void aNextPageAfterAFailedFirstPageIsShown() {
        openChannelOn("apps/none/?");                                    // page 1 is not found
        tuShuoSearch("apps/q_articles/?rows=10&scroll=1");
        assertTrue(pullUpUntilNextPageAsked());
        host.waitFor(1).swipe("up").waitForText("本地新闻第19条：社区活动丰富多彩", 5);   // a row of that page
    }

    /** A first page the server refuses (a non-success code) ends the loading screen, so a pull down asks again. */
    @Test
    public void aRefusedFirstPageCanBeAskedAgain() {
        openChannelOn("web/guest/like?");                                // answers "no_login" to a guest
        int asked = NewsServer.shared().received("photoweb/web/guest/like").size();
        host.swipe("down").waitFor(1);
        assertTrue(NewsServer.shared().received("photoweb/web/guest/like").size() > asked);
    }

    /** A work's comment page that comes in after the next work was picked in the strip is kept as the first work's, not the picked one's. */
    @Test
    public void aLateCommentPageIsKeptForItsOwnWork() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        String body = PaikeTestSupport.get(host.serverUrl + "apps/q_articles/?subjectCode=paike&rows=10&scroll=1");
        JSONArray works = JSON.parseObject(body).getJSONObject("data").getJSONObject("result").getJSONArray("page_data");
        int index = 0;
        while (!"150".equals(works.getJSONObject(index).getString("id"))) index++;    // 150 has a comment
        int other = index == 0 ? 1 : 0;
        host.start(new Intent(host.app, PaiKeDetailsActivity.class)
                .putExtra("dataListStr", works.toJSONString()).putExtra("index", String.valueOf(index))).waitFor(2);
        String picked = works.getJSONObject(other).getString("sourceId"), page = "/150/new/index.json";
        PaikeTestSupport.post(host, "mobile/api/user/save_story_comment", "token", com.raltetix.news.application.BaseApp.getToken(),
                "story_id", "150", "content", "渔船真美");                  // a new comment: the pull below gets a new page
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) host.top().findViewById(id("refreshLayout"))).autoRefresh();
        TestSupport.runMainUntil(() -> TestSupport.asking(page));   // one main-thread task at a time
        ((PaiKeDetailsActivity) host.top()).updateItem(String.valueOf(other));   // the strip's tap, while 150's page is on its way
        host.waitFor(2);
        assertEquals("", SPUtils.get(host.app, picked + "videoindex.json", ""));
    }

    /** The channel left before its focus pictures and its (refused) list come in: their answers reach a detached fragment without a crash. */
    @Test
    public void answersAfterTheChannelIsLeft() throws Exception {
        PaikeTestSupport.startState(host);
        tuShuoSearch("web/guest/like?");                                 // answers "no_login" to a guest
        android.support.v4.app.FragmentActivity a = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        TuShuoFragment f = new TuShuoFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        PaikeTestSupport.quiet(host);
        assertTrue(!NewsServer.shared().received("photoweb/web/guest/like").isEmpty());
    }

    /** The 图说 channel, its list coming from the given photoweb search. */
    private void openChannelOn(String search) {
        PaikeTestSupport.boot(host);
        tuShuoSearch(search);
        host.waitForText("图说", 10).tap("图说");
        host.waitForText("进驻摄影师", 10).waitFor(1);                    // page 1 is in
    }

    private void tuShuoSearch(String search) {
        com.alibaba.fastjson.JSONObject config = JSON.parseObject((String) SPUtils.get(host.app, "subject_config", ""));
        config.getJSONObject("index").put("search_params_yjpic_image", search);
        SPUtils.put(host.app, "subject_config", config.toJSONString());
    }

    private boolean pullUpUntilNextPageAsked() {
        for (int i = 0; i < 8; i++) {
            if (NewsServer.shared().received("photoweb/apps/q_articles/").stream().anyMatch(m -> m.containsKey("sid"))) return true;
            host.swipe("up");
        }
        return false;
    }

    /** The rows ask for their pictures, not for the bare photoweb address. */
    private void picturesLoaded(String path) {
        for (int i = 0; i < 50 && NewsServer.shared().received(path).isEmpty(); i++) host.waitFor(0.1);
        assertTrue(path, !NewsServer.shared().received(path).isEmpty());
        assertTrue(NewsServer.shared().received("photoweb/").isEmpty());
    }

    private int id(String name) {
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }
}
