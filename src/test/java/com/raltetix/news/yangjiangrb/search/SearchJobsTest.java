/*
 * Drives the news search screen through its search box and checks four things: a title match, the
 * empty result, a failed next page that a later pull recovers, and the order and cap of the saved
 * search history. Each test gets a freshly reset shared server and a new host showing
 * SearchNewsActivity. The search helper types a word, fires the keyboard's search action, then
 * lets the main thread settle before any assertion.
 */
package com.raltetix.news.yangjiangrb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.raltetix.news.AppHost;
import com.raltetix.news.ViewDump;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.search.activity.SearchNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Search from the news tab's search box; the history and its order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {
    private AppHost host;

    @Before
    public void setUp() {
        // The server is shared across tests, so it is reset before each host is built.
        NewsServer.shared().reset();
        host = new AppHost();
        host.start(new Intent(host.app, SearchNewsActivity.class));
    }

    private void search(String word) {
        EditText edit = host.top(SearchNewsActivity.class).findViewById(R.id.search_edt);
        edit.setText(word);
        // Fires the same editor action the keyboard's search key sends, so the screen runs its
        // search as it would for a user.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }

    @Test
    public void findsArticleByTitleWordAndKeepsHistory() {
        search("海陵岛");
        host.waitForText("海陵岛迎来旅游旺季", 10);
        assertEquals(Arrays.asList("海陵岛"), SearchHistoryHelp.getSearchHistoryList(host.app, 10));
    }

    @Test
    public void wordMatchingNothingShowsEmptyResult() {
        search("不存在的词");
        host.waitForText("没有找到相关内容", 10);
        View list = host.top().findViewById(R.id.recyclerview);
        assertTrue(ViewDump.visibleTexts(list).isEmpty());
    }

    /** A next page that fails ends the load-more, so a later pull up brings that page. */
    @Test
    public void failedNextPageLoadsOnTheNextPull() throws Exception {
        search("本地新闻");                                     // 18 items: pages of 10 and 8
        host.waitFor(2);
        android.support.v7.widget.RecyclerView list = host.top().findViewById(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        // Connections to port 1 on loopback are refused, so every next-page request made while the
        // property points here fails.
        System.setProperty("news.server", "http://127.0.0.1:1/");   // the network fails
        try {
            for (int i = 0; i < 5; i++) host.swipe("up");
        } finally {
            // Restored even if a swipe throws, so the retries below and later tests reach the
            // working server again.
            System.setProperty("news.server", host.serverUrl);
        }
        // Pulls until the count moves off 10, at most five times; the 8-item second page then
        // gives 10 + 8 = 18.
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() == 10; i++) host.swipe("up");
        assertEquals(18, list.getAdapter().getItemCount());
    }

    /** Newest first, a repeated word moves to the front, ten words at most. */
    @Test
    public void historyOrder() {
        // Eleven words plus a repeat of 词5: the cap of ten drops 词1, and the repeat moves 词5 to
        // the newest end, so the reversed list starts 词5, 词11 and skips 词5 among 词6 to 词4.
        for (int i = 1; i <= 11; i++) SearchHistoryHelp.saveSearchHistory(host.app, "词" + i);
        SearchHistoryHelp.saveSearchHistory(host.app, "词5");
        java.util.List<String> history = SearchHistoryHelp.getSearchHistoryList(host.app, 10);
        java.util.Collections.reverse(history);               // as the default page shows it
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"), history);
    }
}
