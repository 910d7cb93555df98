package com.raltetix.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Shared test helpers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** PAUSED looper: the test thread is the main thread; keep idling it until the background callback has posted. */
    public static void idleMainUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for main-looper callback");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper one task at a time, the clock moving 1 ms while it is idle, until done (at most 20000 steps). */
    public static void runMainUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            if (!main.isIdle()) main.runOneTask();
            else { Thread.sleep(1); ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1)); }
        }
    }

    /** Whether a call of the app's OkHttp client to a path ending in path is under way. */
    public static boolean asking(String path) {
        return com.raltetix.news.https.Okhttp3Utils.getInstance().getHttpClient().dispatcher().runningCalls().stream()
                .anyMatch(c -> c.request().url().encodedPath().endsWith(path));
    }
}
