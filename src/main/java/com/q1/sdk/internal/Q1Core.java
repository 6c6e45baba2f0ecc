/*
 * Eagerly created singleton. init stores the activity and its application context, and the other
 * SDK classes read the context from here. The static fields and loggedIn are plain fields, set
 * from outside this class with no synchronisation.
 */
package com.q1.sdk.internal;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the SDK's state: the game's activity and context, and the values the reports send.
 */
public final class Q1Core {

    private static final Q1Core INSTANCE = new Q1Core();

    /**
     * Google advertising id; an empty id is sent while this is unset.
     */
    public static String gadId;

    /**
     * Online times sent with the onPause and onDestroy reports.
     */
    public static long appOnlineTime;
    public static long gameOnlineTime;

    /**
     * True while a player is logged in; the start reports then carry ActorID.
     */
    public boolean loggedIn;

    private Context context;
    private Activity activity;

    private Q1Core() {
    }

    public static Q1Core getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the activity and its application context.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // The application context lives as long as the process, so preferences and system services
        // read through it keep working after this activity is gone.
        this.context = activity.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Same answer as {@link SdkCore#isEmulator()}.
     */
    public boolean isEmulator() {
        return SdkCore.getInstance().isEmulator();
    }
}
