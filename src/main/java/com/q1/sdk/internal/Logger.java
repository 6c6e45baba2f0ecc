/*
 * Wrappers over android.util.Log that check SdkCore's debug flag on every call, so a setLogcat
 * change applies from the next message. info always uses the Q1SDK tag.
 */
package com.q1.sdk.internal;

import android.util.Log;

/**
 * Logcat output of the SDK, written only while logcat is on (Q1PlatformSDK.setLogcat).
 */
public final class Logger {

    private static final String TAG = "Q1SDK";

    public static void info(String msg) {
        infoTagged(TAG, msg);
    }

    public static void infoTagged(String tag, String msg) {
        if (SdkCore.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void debugTagged(String tag, String msg) {
        if (SdkCore.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }
}
