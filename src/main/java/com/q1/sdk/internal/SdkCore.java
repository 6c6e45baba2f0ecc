/*
 * Eager singleton with a plain debug flag, which Logger reads on every call, and an emulator check
 * built from Build constants.
 */
package com.q1.sdk.internal;

import android.os.Build;

/**
 * The SDK's debug mode and device checks.
 */
public final class SdkCore {

    private static final SdkCore INSTANCE = new SdkCore();

    private boolean debug;

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * Set by Q1PlatformSDK.setLogcat. It turns Logger output on and picks the debug log host.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * @return true when the build values are those of the Android emulator
     */
    public boolean isEmulator() {
        // One match is enough: a generic fingerprint, an emulator model name, or goldfish or
        // ranchu hardware.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}
