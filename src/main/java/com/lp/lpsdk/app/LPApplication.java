/*
 * Application class that stores itself and the application context in statics when the process
 * starts. It registers lifecycle callbacks that keep a list of the open LPBaseActivity screens,
 * which finishAllActivity walks to close them together, as LPLoginActivity does on back. LPAppInfo
 * is initialised after the callbacks are registered.
 */
package com.lp.lpsdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's Application. It keeps the application context for the SDK and tracks the open SDK
 * activities, so that finishAllActivity can close them together.
 */
public class LPApplication extends Application {
    /**
     * Set in onCreate; null before the Application has been created.
     */
    public static Context mContext;
    private static LPApplication instance;
    private final List<Activity> sdkActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof LPBaseActivity) {
                    // Only SDK screens are tracked, so the game's own activities are never
                    // finished by finishAllActivity.
                    sdkActivities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Called for every activity; removing one that was never added changes nothing.
                sdkActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // 初始化 sdk 信息
        LPAppInfo.getInstance().init();
    }

    public static LPApplication getApplicationInstance() {
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Finishes every SDK activity that is still open.
     */
    public void finishAllActivity() {
        // Loops over a copy so that removals from the list during the loop cannot break the
        // iteration, and skips screens already finishing.
        for (Activity activity : new ArrayList<>(sdkActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
