// Stand-in for the Unity player activity (not available in this build): shows an empty
// UnityPlayer view as the game view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer gameView = new UnityPlayer(this);
        setContentView(gameView);
        UnityPlayer.currentActivity = this;
    }
}
