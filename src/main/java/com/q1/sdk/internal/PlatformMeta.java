/*
 * Each getter reads the manifest meta-data bundle afresh. A start counter is kept in the SDK's
 * private preferences file. Both need the context stored by Q1Core.init, so nothing here works
 * before Q1PlatformSDK.init.
 */
package com.q1.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings, read from the meta-data of the manifest's application element, and the
 * count of starts.
 */
public final class PlatformMeta {

    static final String PREFS = "q1_sdk";
    private static final String START_COUNT = "start_count";

    /**
     * A numeric android:value is stored in the meta-data as an Integer, so the values are read as
     * objects and turned into text.
     */
    public static String getAppId() {
        // A missing key yields the text "null", since String.valueOf of a null object gives that.
        return String.valueOf(metaData().get("Q1_APPID"));
    }

    /**
     * @return the platform id, or 0 when the meta-data has none
     */
    public static int getPid() {
        return metaData().getInt("Q1_PID");
    }

    public static String getRadid() {
        return String.valueOf(metaData().get("Q1_RADID"));
    }

    public static String getRsid() {
        return String.valueOf(metaData().get("Q1_RSID"));
    }

    /**
     * @return how many times Q1PlatformSDK.init has run on this install, this run included
     */
    public static int getStartCount() {
        return prefs().getInt(START_COUNT, 0);
    }

    /**
     * Adds one to the start count. Called once by Q1PlatformSDK.init.
     */
    public static void countStart() {
        // Example: with 3 stored, 4 is written. apply updates the in-memory value at once, so a
        // following getStartCount already returns 4.
        prefs().edit().putInt(START_COUNT, getStartCount() + 1).apply();
    }

    static SharedPreferences prefs() {
        return Q1Core.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Bundle metaData() {
        Context context = Q1Core.getInstance().getContext();
        try {
            // Without GET_META_DATA the metaData field comes back null. It is also null when the
            // application element declares no meta-data.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
