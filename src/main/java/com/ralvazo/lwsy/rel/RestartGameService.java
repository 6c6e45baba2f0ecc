/*
 * Relaunches an app by package name on a background worker. onHandleIntent reads the "pkgName"
 * extra and starts that package's launch activity with CLEAR_TOP. It then stops the service and
 * kills the process it runs in.
 */
package com.ralvazo.lwsy.rel;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartGameService extends IntentService {

    private static final String Tag = "RGS";


    public RestartGameService() {

        super("RestartGameService");
        Log.d(Tag,"RestartGameService .ctr");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(Tag,"onHandleIntent");
        String pkgName = intent.getStringExtra("pkgName");
        Log.d(Tag,"Package Name:"+pkgName);

        Log.d(Tag,"Launch Application.");
        launchApp(this,pkgName);
        Log.d(Tag,"stopSelf");
        stopSelf();

        // The kill comes after startActivity, so the launch request is already sent when this
        // process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    private void launchApp(Context c, String pkgName) {
        Log.d(Tag,"launchApp:"+pkgName);
        Intent launchIntent = c.getPackageManager().getLaunchIntentForPackage(pkgName);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d(Tag,"startActivity");
        c.startActivity(launchIntent);

    }

}
