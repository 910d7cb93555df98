/*
 * This test follows an app update from the config to the installer. It makes the shared server
 * offer 1.0.1, reads the APK address from config/index.json, and puts back 1.0.0 in finally so
 * later tests see no update. It then starts the download task, finds TaskService's intent among
 * the started services, and runs that service by hand, since Robolectric only records
 * startService. One notification shows during the download. Once the install view intent is
 * started, the file must start with the ZIP signature "PK", and the notification must be gone.
 */
package com.raltetix.news.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.raltetix.news.TestSupport;
import com.raltetix.news.server.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @Test
    public void anUpdateOfferedByTheConfigIsDownloadedAndHandedToTheInstaller() throws Exception {
        NewsServer server = NewsServer.shared();
        server.setAppUpdate("1.0.1", false);
        String apkUrl;
        try (InputStream in = new URL(server.url() + "config/index.json").openStream()) {
            apkUrl = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("app_update").getJSONObject("android").getString("androidUpdateUrl");
        } finally {
            server.setAppUpdate("1.0.0", false);
        }
        Application app = RuntimeEnvironment.getApplication();

        // the update dialog's button (MainActivity / SettingsActivity.startServiceTask)
        TaskService.startDownloadTask(app, apkUrl);
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        // Services started earlier by the application are skipped until the intent naming
        // TaskService comes up.
        while (!TaskService.class.getName().equals(serviceIntent.getComponent().getClassName())) {
            serviceIntent = shadowOf(app).getNextStartedService();
        }
        // Creates the service from the recorded intent and delivers it with flags 0 and start id
        // 1.
        Robolectric.buildService(TaskService.class, serviceIntent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // Waits up to 10 000 ms on the main looper for the download to finish and the installer to
        // be started.
        TestSupport.idleMainUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.raltetix.news.yangjiangrb.fileprovider/zbyj/news-1.0.1.apk", install.getData().toString());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(Environment.getExternalStorageDirectory(), "ZBYJ/news-1.0.1.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1).startsWith("PK"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
