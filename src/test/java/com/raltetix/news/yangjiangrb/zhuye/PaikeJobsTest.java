package com.raltetix.news.yangjiangrb.zhuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.raltetix.news.AppHost;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.homenews.activity.PaiKeShangChuanActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaiKeActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaiKeDetailsActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The 拍客 list and detail with a like, the 拍客 upload, my works (with delete) and my likes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaikeJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        NewsServer.shared().reset();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        PaikeTestSupport.end(host);
    }

    private void click(android.view.View row, String idName) {
        row.findViewById(host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName())).performClick();
        host.settle();
        host.waitFor(0.3);
    }

    private Intent myPage() {
        // as the Mine page's 主页 entry builds it
        return new Intent(host.app, ZhuYeActivity.class).putExtra("isUser", true)
                .putExtra("name", "").putExtra("imageUrl", "").putExtra("id", "id");
    }

    /** The 拍客 channel lists the works; one opens in the detail, swipes on to the next, whose heart sends the like. */
    @Test
    public void listDetailAndLike() throws Exception {
        PaikeTestSupport.boot(host);
        PaikeTestSupport.login(host, "13800000001");
        host.tap("拍客").waitForText("拍客：街头舞狮", 10);
        PaikeTestSupport.row(host.topWindow(), "拍客：街头舞狮").performClick();
        host.settle();
        host.top(PaiKeDetailsActivityNew.class);
        host.waitForText("拍客：街头舞狮", 5);
        host.swipe("up").waitForText("拍客：雨后彩虹", 5).waitFor(0.5);   // the second-to-last work: the next page is asked for
        assertTrue(NewsServer.shared().received("apps/q_articles/").stream().anyMatch(m -> m.containsKey("sid")));
        host.tap("like_good").waitFor(1);
        assertEquals("151", NewsServer.shared().received("mobile/api/user/good_story").get(0).get("story_id"));
        assertEquals("1", ((android.widget.TextView) host.topWindow().findViewById(
                host.app.getResources().getIdentifier("like_count", "id", host.app.getPackageName()))).getText().toString());
        // the 图说 channel's 拍客 tile lists the works too, and a tap there opens one
        host.back();
        host.tap("图说").waitForText("进驻摄影师", 10).tap("paike");
        host.top(PaiKeActivity.class);
        host.waitForText("拍客：夕阳下的渔船", 10);
        PaikeTestSupport.row(host.topWindow(), "拍客：夕阳下的渔船").performClick();
        host.settle();
        host.top(PaiKeDetailsActivityNew.class);
        host.waitForText("拍客：夕阳下的渔船", 5);
    }

    /** From the 拍客 list, text, title, contact and two photos picked on the device reach save_bl as a 拍客 post. */
    @Test
    public void uploadWithTwoPhotos() throws Exception {
        PaikeTestSupport.boot(host);
        PaikeTestSupport.login(host, "13800000001");
        PaikeTestSupport.pictures(2);
        host.tap("拍客").waitForText("拍客：雨后彩虹", 10);
        click(host.topWindow(), "canyu");                  // the list's 参与 button
        host.top(PaiKeShangChuanActivity.class);
        host.type("feedback_content", "海边的日落");
        host.type("baoliao_title", "日落");
        host.type("contact", "阿明");
        host.type("baoliao_contact", "13800000001");
        host.tap("photo_pick_add").tap("选择图片");
        GridView grid = PaikeTestSupport.first(host.topWindow(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        host.tap("确定(2/9)");
        host.top(PaiKeShangChuanActivity.class);
        host.tap("提交");
        for (int i = 0; i < 50 && NewsServer.shared().received("mobile/api/bl/save_bl").isEmpty(); i++) host.waitFor(0.1);
        host.waitFor(1);

        Map<String, String> sent = NewsServer.shared().received("mobile/api/bl/save_bl").get(0);
        assertEquals("2", sent.get("type"));
        assertEquals("海边的日落", sent.get("content"));
        assertEquals("阿明   13800000001   日落", sent.get("contact"));
        assertEquals("0", sent.get("anonymous"));
        assertEquals(2, sent.values().stream().filter(v -> v.startsWith("file:")).count());
        assertEquals("提交成功,等待审核", ShadowToast.getTextOfLatestToast());

        // back in the 拍客 list, a pull brings the new post; it is under my works too
        host.back();
        host.swipe("down").waitForText("海边的日落", 10);
        host.start(myPage());
        host.waitForText("海边的日落", 10);
    }

    /** A 拍客 card without a background still has its rounded fill drawn. */
    @Test
    public void cardWithoutBackgroundIsDrawn() {
        assertFalse(new com.raltetix.news.widget.BottomRoundAngleLinearLayout(host.app, null).willNotDraw());
    }

    /** My works list my posts; deleting one removes it on the server and from the list. */
    @Test
    public void myWorksAndDelete() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        PaikeTestSupport.post(host, "mobile/api/bl/save_bl", "token", com.raltetix.news.application.BaseApp.getToken(),
                "type", "2", "content", "码头的清晨", "contact", "", "anonymous", "0", "location_str", "");
        host.start(myPage());
        host.waitForText("码头的清晨", 10);
        click(PaikeTestSupport.row(host.topWindow(), "码头的清晨"), "moreLy");
        host.tap("delete");
        host.waitFor(1);
        // my works are the 拍客 search narrowed to my cameraman id
        Map<String, String> q = NewsServer.shared().received("apps/q_articles/").get(0);
        assertEquals("paike", q.get("subjectCode"));
        assertEquals("1", q.get("cameramanId"));
        List<Map<String, String>> del = NewsServer.shared().received("mobile/api/app/deletePaike");
        assertEquals(1, del.size());
        for (int i = 0; i < 30 && PaikeTestSupport.row(host.topWindow(), "码头的清晨") != null; i++) host.waitFor(0.1);
        assertNull(PaikeTestSupport.row(host.topWindow(), "码头的清晨"));
        host.waitForText("拍客：夕阳下的渔船", 5);          // user 1's seeded work stays (now in the first row)
    }

    /** A work I liked on another 拍客's page shows under 喜欢 on my page. */
    @Test
    public void myLikes() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        // as the 拍客 list's author tap builds it for someone else's page
        host.start(new Intent(host.app, ZhuYeActivity.class).putExtra("isUser", false).putExtra("name", "小芳")
                .putExtra("imageUrl", "asset/user/0/0/2/2/avter.jpg").putExtra("id", "2"));
        host.waitForText("拍客：雨后彩虹", 10);
        PaikeTestSupport.quiet(host);                       // the rows' like states are in
        click(PaikeTestSupport.row(host.topWindow(), "拍客：雨后彩虹"), "dianzanLy");
        host.waitFor(1);
        assertEquals("151", NewsServer.shared().received("mobile/api/user/good_story").get(0).get("story_id"));
        // the like is remembered per user and item
        assertEquals(1, com.raltetix.news.utils.SPUtils.get(host.app, "good_like1151", 0));
        assertTrue(PaikeTestSupport.row(host.topWindow(), "拍客：雨后彩虹").findViewById(
                host.app.getResources().getIdentifier("dianzan", "id", host.app.getPackageName())).isSelected());
        host.back();
        host.start(myPage());
        host.tap("tv_two");
        host.waitForText("拍客：雨后彩虹", 10);
        // my likes are the 拍客 search narrowed to the ids the server lists for me
        List<Map<String, String>> qs = NewsServer.shared().received("apps/q_articles/");
        assertEquals("151", qs.get(qs.size() - 1).get("id"));
    }
}
