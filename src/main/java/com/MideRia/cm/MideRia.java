/*
 * A bound service that lets a client relaunch the app. onBind hands out the one MyBinder held in a
 * field. Calling startRestart on that binder goes to ChangeActivity, which starts this package's
 * launch activity with CLEAR_TOP and then unbinds the given connection from the given activity.
 */
package com.MideRia.cm;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class MideRia extends Service {
    public static final String TAG = "YZService";


    private MyBinder mBinder = new MyBinder();

    /**
     * This inner binder is non-static, so it reaches the owning service through MideRia.this.
     */
    public class MyBinder extends Binder {
        public void startRestart(Activity maininst, ServiceConnection connection){
            Log.d("YZTag","startRestart() executed");
            MideRia.this.ChangeActivity(maininst,connection);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("YZTag","onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("YZTag","onBind");
        return mBinder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("YZTag","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public void ChangeActivity(Activity activity, ServiceConnection connection){
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext()
                .getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d("YZTag","Server  startActivity " + launchIntent);
        startActivity(launchIntent);

        try {

            // The connection is released through the activity passed in, which must be the context
            // that bound it. A null activity or connection throws a NullPointerException, which is
            // swallowed here.
            activity.unbindService(connection);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
         Log.d("YZTag","onDestroy() executed");
    }
}
