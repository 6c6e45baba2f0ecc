// Stand-in for Firebase Cloud Messaging (not available in this build): a service that never
// receives messages; onNewToken only logs the token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {

    /**
     * The real base method does nothing; this one logs.
     */
    public void onNewToken(String token) {
        Log.i("FirebaseMessaging", "onNewToken " + token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
