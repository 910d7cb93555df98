/*
 * Robolectric tests drive the topic screen and its list fragment against the shared NewsServer,
 * then check what that server received. The first test saves the subject index fetched from the
 * server under "subject_config", starts ZhuanTiActivity, waits for the topic name and its child's
 * rows, taps back and checks the last collect/submit report. The second hosts ZhuanTiFragment in a
 * bare FragmentActivity, scrolls to the end until page requests appear, then reads the fragment's
 * private tbList by reflection. The third taps share before the detail may have come and checks
 * the topic stays on top. Each test resets the server before making its own AppHost.
 */
package com.raltetix.news.activity.zhuanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.raltetix.news.AppHost;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A topic (listType 5) shows its name and its first child's list; leaving it is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicJobTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.closeAll();
    }

    @Test
    public void topicShowsChildList() throws Exception {
        NewsServer.shared().reset();
        host = new AppHost();
        // the subject index, as the start has stored it
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host.serverUrl + "subjects/index.json").build()).execute()) {
            // The try-with-resources closes the OkHttp response once its body has been read into
            // preferences.
            SPUtils.put(host.app, "subject_config", r.body().string());
        }
        // as the lists open a listType 5 item
        host.app.startActivity(new Intent(host.app, ZhuanTiActivity.class).putExtra("jsonUrl", "topics/105/index.json")
                .putExtra("id", "105").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Lets the activity started from the application context come up before any text is looked
        // for.
        host.settle();
        // The topic name and the first row get up to 5 s each; the next row gets only 1 s because
        // it arrives in the same list.
        host.waitForText("美丽乡村建设", 5).waitForText("乡村道路全面硬化", 5).waitForText("村容村貌整治见成效", 1);
        host.tap("navi_back");
        // Only the last report is checked, so any reports sent earlier while the topic was open do
        // not matter.
        List<Map<String, String>> got = NewsServer.shared().received("mobile/api/collect/submit");
        assertEquals("close_special", got.get(got.size() - 1).get("action"));
        assertEquals("105", got.get(got.size() - 1).get("data_id"));
    }

    /** The topic list fragment, scrolled to its end, goes on to page 2 and the block; items on the del list are dropped. */
    @Test
    @SuppressWarnings("unchecked")
    public void theListFragmentPagesOnAndDropsDeletedItems() throws Exception {
        NewsServer.shared().reset();
        host = new AppHost();
        // setup() brings the bare activity to resumed, so the fragment added next gets its views
        // at once.
        org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> c =
                org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
        ZhuanTiFragment f = ZhuanTiFragment.newInstance("要闻", "yaowen", "subjects/yaowen/list/index.json");
        // commitNow adds the fragment synchronously, so the recycler view can be looked up right
        // after the wait.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        host.waitFor(2);
        com.jcodecraeer.xrecyclerview.XRecyclerView list = c.get().findViewById(com.raltetix.news.yangjiangrb.R.id.recyclerview);
        // At most 5 rounds, ending early once the request for 000000001.json has reached the
        // server.
        for (int i = 0; i < 5 && NewsServer.shared().received("subjects/yaowen/list/000000001.json").isEmpty(); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);                // the user scrolls to the last row
            host.waitFor(0.2);
            // The idle state is reported directly, as a finished user scroll would report it.
            list.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
            host.waitFor(1);
        }
        // This checks a separate path from the loop's condition: 00000002.json must also have been
        // asked for.
        assertFalse(NewsServer.shared().received("subjects/yaowen/list/00000002.json").isEmpty());
        // The test reads the private field tbList by name, so renaming that field breaks it.
        java.lang.reflect.Field items = ZhuanTiFragment.class.getDeclaredField("tbList");
        items.setAccessible(true);
        List<String> ids = new java.util.ArrayList<>();
        for (com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean b
                : (List<com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean>) items.get(f)) ids.add(b.getId());
        // The id list is the failure message, so a wrong count shows which ids came.
        assertEquals(ids.toString(), 27, ids.size());                                  // 28 items, one deleted
        assertFalse(ids.contains("136"));
        // Runs the activity down so the fragment is torn down before the next test.
        c.pause().stop().destroy();
    }

    /** A share tapped before the topic's detail has come keeps the topic open. */
    @Test
    public void shareBeforeTheDetailHasCome() throws Exception {
        NewsServer.shared().reset();
        host = new AppHost();
        host.start(new Intent(host.app, ZhuanTiActivity.class).putExtra("jsonUrl", "topics/999/index.json").putExtra("id", "999"));
        host.waitFor(1);
        // Share is tapped after one second, whatever the request for topic 999 has returned by
        // then.
        host.tap("navi_share");
        // share_wx is tapped only when the sheet actually appeared; either way the topic must
        // still be the top activity.
        if (com.raltetix.news.ViewDump.find(host.topWindow(), "share_wx") != null) host.tap("share_wx");
        host.top(ZhuanTiActivity.class);
    }
}
