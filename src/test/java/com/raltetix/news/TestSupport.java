package com.raltetix.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
}
