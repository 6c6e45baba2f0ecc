// Stand-in for the Facebook SDK's LoginManager (not available in this build). The Facebook login
// screen is an Intent (action ACTION_LOGIN) started for a result; the account comes from the
// result Intent's extras EXTRA_USER_ID and EXTRA_TOKEN. RESULT_CANCELED or a result without a
// user id is a cancelled login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    /** The request code of the login screen, as the real SDK's login request-code offset. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                // Every failure counts as a cancel here; the real SDK reports errors through
                // onError.
                if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(userId)) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId)));
                }
                return true;
            }
        });
    }

    /**
     * The permissions are ignored here; the real SDK asks Facebook's login dialog for them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
    }
}
