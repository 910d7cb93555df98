/*
 * Two tests drive the collection list against the shared NewsServer. Each resets the server,
 * builds a host, registers and logs in a phone number of its own, and collects stories through the
 * API before opening CollectionListActivity. The first deletes its one story in edit mode and
 * checks both the cancel request and the server's list. The second collects twelve, deletes one
 * and checks that the next load-more asks for page 2.
 */
package com.raltetix.news.yangjiangrb.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppHost;
import com.raltetix.news.activity.AccountJobsTest;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.server.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** A collected article lists under 我的收藏 and is cancelled there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectionJobsTest {
    @Test
    public void collectedArticleListsAndCancels() throws Exception {
        // The reset clears received(), so the cancel_collection count below holds only this test's
        // requests.
        NewsServer.shared().reset();
        AppHost host = new AppHost();
        JSONObject data = AccountJobsTest.registeredLogin(host, "13900000021", "abc12345");
        // Collecting by API rather than through the UI means story 101 is already on the list when
        // the screen opens.
        AccountJobsTest.post(host, "mobile/api/user/collection_story", "token", data.getString("token"), "story_id", "101");

        host.start(new Intent(host.app, CollectionListActivity.class));
        host.waitForText("市政府召开全市经济工作会", 10);                 // the list shows the short title
        host.tap("编辑").tap("市政府召开全市经济工作会").tap("删除 ( 1 )");
        host.waitForText("暂无收藏", 10);
        // One row was selected, so exactly one cancel request goes out.
        assertTrue(NewsServer.shared().received("mobile/api/user/cancel_collection").size() == 1);
        // Page 1 of the server's own list is empty: the story was cancelled there, not only hidden
        // on screen.
        assertEquals(0, AccountJobsTest.post(host, "mobile/api/user/get_collection_list?token=" + data.getString("token") + "&page=1")
                .getJSONObject("data").getJSONArray("data").size());
    }

    /** A delete reloads page 1, so the next load more asks for page 2 and shows the rest. */
    @Test
    public void loadMoreAfterDeleteAsksPageTwo() throws Exception {
        NewsServer.shared().reset();
        AppHost host = new AppHost();
        JSONObject data = AccountJobsTest.registeredLogin(host, "13900000022", "abc12345");
        // Stories 120 to 131 make twelve, enough that the rest sit on a second page.
        for (int id = 120; id <= 131; id++) {
            AccountJobsTest.post(host, "mobile/api/user/collection_story", "token", data.getString("token"), "story_id", String.valueOf(id));
        }
        host.start(new Intent(host.app, CollectionListActivity.class));
        host.waitForText("本地新闻第12条：社区活", 10);
        host.tap("编辑").tap("本地新闻第12条：社区活").tap("删除 ( 1 )");
        // Lets the delete and the reload of page 1 finish before the pulls.
        host.waitFor(2);
        host.swipe("up").swipe("up").swipe("up");
        List<Map<String, String>> got = NewsServer.shared().received("mobile/api/user/get_collection_list");
        // The last list request asks page 2, so the page count restarted at 1 after the delete.
        assertEquals("2", got.get(got.size() - 1).get("page"));
        host.waitForText("本地新闻第1条：社区活动", 5);
    }
}
