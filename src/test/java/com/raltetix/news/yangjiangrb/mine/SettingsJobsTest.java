/*
 * These tests cover the settings screen's entries against the shared NewsServer. Each starts from
 * a reset server and a config fetched through AccountJobsTest. One walks through the entries in a
 * single screen and checks stored preferences, the URLs loaded into the help screen, the about
 * version and the update toast. The other offers newer versions with setAppUpdate and fetches the
 * config again after each offer, before settings opens. tearDown puts the offered version back to
 * 1.0.0, because reset leaves it as it was.
 */
package com.raltetix.news.yangjiangrb.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetix.news.AppHost;
import com.raltetix.news.activity.AboutUsActivity;
import com.raltetix.news.activity.AccountJobsTest;
import com.raltetix.news.activity.HelpDocumentActivity;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.mine.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settings entries AccountJobsTest leaves out: reading mode, push switch, help, agreement, about, update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {
    /**
     * A new host is built for each test in setUp.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        NewsServer.shared().reset();
        host = new AppHost();
        // The settings screen takes defaults such as the push switch from this config, so it is
        // fetched before any screen opens.
        AccountJobsTest.configFromServer(host);
    }

    @After
    public void tearDown() {
        // Without this, the forced 1.0.2 from updateCheckRules would still be offered to later
        // tests.
        NewsServer.shared().setAppUpdate("1.0.0", false);             // reset() keeps the offered version
    }

    private SettingsActivity openSettings() {
        host.start(new Intent(host.app, SettingsActivity.class));
        return host.top(SettingsActivity.class);
    }

    /**
     * Help and the user agreement both open HelpDocumentActivity, so this one read serves both
     * checks.
     */
    private String loadedUrl() {
        WebView web = host.top(HelpDocumentActivity.class).findViewById(R.id.webv);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void settingsEntries() {
        SettingsActivity settings = openSettings();
        host.tap("阅读模式").tap("文本（无图）").back();
        // Text mode is stored as "2"; the default "1" applies only when nothing was written.
        assertEquals("2", SPUtils.get(host.app, "readType", "1"));
        assertEquals("文本", ((TextView) settings.findViewById(R.id.reading_state)).getText().toString());

        CheckBox push = settings.findViewById(R.id.push_msg_cb);
        assertTrue(push.isChecked());                                  // the config's default: on
        host.tap("push_msg_cb");
        // Turning push off stores 2, and the default 0 applies when nothing was stored, so reading
        // 2 proves the tap wrote it.
        assertEquals(2, SPUtils.get(host.app, "isPush", 0));

        host.tap("帮助文档");
        // Help comes from the test server, while the agreement below comes from a fixed address.
        assertEquals(host.serverUrl + "pages/protocol.html", loadedUrl());
        host.waitForText("隐私政策", 1).back().tap("用户协议");
        assertEquals("https://app.news.example/asset/readme/useragreement.html", loadedUrl());
        host.back().tap("关于我们");
        host.top(AboutUsActivity.class);
        host.waitForText("版本：1.0.0", 1).back();

        host.tap("检查更新");
        // With no newer version offered, the check ends in a toast and no dialog.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** A newer version is offered with 取消 / 立即更新; a forced one can only be taken. */
    @Test
    public void updateCheckRules() throws Exception {
        NewsServer.shared().setAppUpdate("1.0.1", false);
        // The config is fetched again so the newly offered version reaches the app.
        AccountJobsTest.configFromServer(host);
        openSettings();
        host.tap("检查更新").waitForText("立即更新", 1).tap("取消");
        host.back();

        NewsServer.shared().setAppUpdate("1.0.2", true);
        AccountJobsTest.configFromServer(host);
        openSettings();
        host.tap("检查更新").waitForText("更新", 1);
        // The forced offer has no 取消, so the dialog can only be taken.
        assertFalse(host.texts().contains("取消"));
    }
}
