package com.peldadex.bwell;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host as a device behaves: SystemClock.sleep on a worker thread (the app's upload loop, the Google Fit
 * writers) waits for real; on the main thread it moves Robolectric's clock, as Robolectric's own shadow does.
 * Registered for every test in robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class WorkerSleepShadow extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // On the main thread Robolectric's clock moves at once, so looper messages fall due as
        // they would. Worker threads really block.
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and keeps the interrupted flag for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
