/*
 * Extends the LP SDK's application class, runs its onCreate and then logs the application start.
 */
package com.ralvazo.lwsy.rel;

import android.util.Log;

import com.lp.lpsdk.app.LPApplication;

public class BCSDKApplication extends LPApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(MainActivity.LWTag,"On Application Create");
    }
}
