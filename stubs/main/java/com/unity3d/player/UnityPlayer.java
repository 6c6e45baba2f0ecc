// Stand-in for the Unity player library (not available in this build): a plain game view that
// logs and records every message sent to the Unity side.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "Unity";

    /** The activity hosting the game view; set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /**
     * Messages the game has received, oldest first, each as {gameObject, method, message}. Readers
     * may iterate while messages are added.
     */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + " " + message);
        sentMessages.add(new String[] {gameObject, method, message});
    }
}
