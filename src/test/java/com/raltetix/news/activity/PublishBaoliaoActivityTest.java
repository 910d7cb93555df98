package com.raltetix.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.raltetix.news.AppHost;
import com.raltetix.news.TestSupport;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.baoliao.activity.BaoliaoRecycleCommentDetailActivity2;
import com.raltetix.news.yangjiangrb.baoliao.activity.MineBaoliaoRecycleCommentDetailActivity;
import com.raltetix.news.yangjiangrb.baoliao.fragment.newVersion.TYBaoliaoLatestFragment;
import com.raltetix.news.yangjiangrb.baoliao.model.DiscloseBean;
import com.raltetix.news.yangjiangrb.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.yangjiangrb.subjectDB.SubjectBeanManager;
import com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Publishing a 爆料 from the Mine page's 爆料 entry; a 爆料's detail and the latest 爆料 list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishBaoliaoActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        NewsServer.shared().reset();
        host = new AppHost();
        PaikeTestSupport.login(host, "13800000002");
        host.start(new Intent(host.app, PublishBaoliaoActivity.class));
    }

    @After
    public void tearDown() {
        PaikeTestSupport.end(host);
    }

    /** Text, contact, the anonymous mark and one photo are accepted; the screen closes. */
    @Test
    public void textAndPhotoAccepted() throws Exception {
        PaikeTestSupport.pictures(1);
        host.type("feedback_content", "人民路的路灯坏了");
        host.type("baoliao_contact", "13800000002");
        host.tap("photo_pick_add").answerPermissions(true);    // the grid asks for storage and camera first
        host.tap("photo_pick_add").tap("选择图片");
        GridView grid = PaikeTestSupport.first(host.topWindow(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.tap("确定(1/9)");
        host.tap("匿名");
        host.tap("提交");
        for (int i = 0; i < 50 && !(host.top() == null || host.top().isFinishing()); i++) host.waitFor(0.1);

        Map<String, String> sent = NewsServer.shared().received("mobile/api/bl/save_bl").get(0);
        assertEquals("人民路的路灯坏了", sent.get("content"));
        assertEquals("13800000002", sent.get("contact"));
        assertEquals("1", sent.get("anonymous"));
        assertEquals("", sent.get("location_str"));
        assertFalse(sent.containsKey("type"));
        assertEquals(1, sent.values().stream().filter(v -> v.startsWith("file:")).count());
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
    }

    /** A confirm listener a caller gives the upload dialog runs on a tap of its button. */
    @Test
    public void uploadDialogTakesAConfirmListener() {
        com.raltetix.news.dialog.UploadDialog dialog = new com.raltetix.news.dialog.UploadDialog(host.top());
        dialog.setOnSureListener(v -> dialog.dismiss());
        dialog.show();
        host.settle();
        host.tap("确定");
        assertFalse(dialog.isShowing());
    }

    /** Empty text is refused before anything is sent. */
    @Test
    public void emptyTextRefused() throws Exception {
        host.tap("提交");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(NewsServer.shared().received("mobile/api/bl/save_bl").isEmpty());
        host.top(PublishBaoliaoActivity.class);
    }

    /** A 爆料 without comments (page_info counts no temp page) opens on its text, not behind the loading screen. */
    @Test
    public void detailWithoutCommentsHidesTheLoadingScreen() {
        host.start(new Intent(host.app, BaoliaoRecycleCommentDetailActivity2.class).putExtra("disclose", com.alibaba.fastjson.JSON.parseObject(
                "{id:'901',sourceId:'901',content:'路灯坏了',creator:{name:'陈光'},attachList:[]}", DiscloseBean.class))).waitFor(2);
        assertEquals(View.GONE, host.top().findViewById(R.id.loading).getVisibility());
    }

    /** The same for one's own 爆料 opened from the Mine page. */
    @Test
    public void mineDetailWithoutCommentsHidesTheLoadingScreen() {
        host.start(new Intent(host.app, MineBaoliaoRecycleCommentDetailActivity.class).putExtra("mineBaoliao", com.alibaba.fastjson.JSON.parseObject(
                "{contentId:'902',sourceId:'902',content:'路灯坏了',creator:{name:'陈光'},attachList:[]}", BaoliaoBean.class))).waitFor(2);
        assertEquals(View.GONE, host.top().findViewById(R.id.loading).getVisibility());
    }

    /** The latest 爆料 list left while its requests are in flight, which then fail: no crash on the detached fragment. */
    @Test
    public void latestListLeftWhileLoadingFails() throws Exception {
        SQLiteSubjectBean subject = new SQLiteSubjectBean();
        subject.setCode("baoliao");
        subject.setJsonUrl("subjects/yaowen/list/index.json");
        SubjectBeanManager.getInstance(host.app).delete(subject);                  // one per process
        SubjectBeanManager.getInstance(host.app).insert(subject);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TYBaoliaoLatestFragment f = new TYBaoliaoLatestFragment();
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {         // takes the requests, never answers
            System.setProperty("news.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            TestSupport.runMainUntil(() -> TestSupport.asking("list/index.json"));
            a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        } finally {
            System.setProperty("news.server", host.serverUrl);
        }
        PaikeTestSupport.quiet(host);                                               // the dropped requests fail
    }
}
