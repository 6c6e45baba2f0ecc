// Stand-in for the Adjust SDK (not available in this build): logs each tracked event.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        if (event == null) {
            Log.w(TAG, "trackEvent called with a null event");
            return;
        }
        // Only logs the event; the real SDK queues it and sends it.
        Log.i(TAG, "logEvent " + event.getEventToken() + " " + event.getParams());
    }
}
