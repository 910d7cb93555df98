/*
 * Checks that starting the application starts both DaemonService and PlayerMusicService. It does
 * this by draining Robolectric's queue of started-service intents into a set of class names. It
 * also checks that DaemonService, once created and sent a start command, posts a foreground
 * notification.
 */
package com.qualerio.keepappalive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qualerio.keepappalive.service.DaemonService;
import com.qualerio.keepappalive.service.PlayerMusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void theKeepAliveServicesStartWithTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Set<String> started = new HashSet<>();
        // getNextStartedService removes each intent it returns, so the loop ends when the queue is
        // empty, and the set ignores repeated starts.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(DaemonService.class.getName()));
        assertTrue(started.contains(PlayerMusicService.class.getName()));

        // startCommand(0, 1) delivers flags 0 and start id 1.
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(daemon).getLastForegroundNotification());
    }
}
