/*
 * Facebook login in two steps: the Facebook SDK's login screen gives a user id and access token,
 * then fbLogin sends them to the SDK server as request 805. The constructor registers success and
 * cancel callbacks on the shared LoginManager, which fire only when the hosting activity forwards
 * its results to onActivityResult. quickLogin skips the Facebook screen and resends stored values.
 * The server's answer reaches onLoginAccepted as a type FB account.
 */
package com.lp.lpsdk.helper.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook login: the Facebook account (user id and access token) is logged in on the SDK server.
 * Stored as type FB, with the user id as name and the token as password.
 */
public class FacebookHelper extends LoginRequest {
    private static final int REQUEST_FACEBOOK_LOGIN = 805;

    private final CallbackManager callbackManager;

    public FacebookHelper(Context context) {
        super(context);
        callbackManager = CallbackManager.Factory.create();
        // Registered once per helper on the LoginManager singleton; a cancel is only logged and
        // sends nothing.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // The true shows the loading dialog for the server login; the time sent is the
                // moment the token was received.
                fbLogin(accessToken.getUserId(), accessToken.getToken(), AppUtils.getTimestamp(), true);
            }

            @Override
            public void onCancel() {
                LogUtils.logVerbose("facebook login cancelled");
            }
        });
    }

    /**
     * Opens the Facebook login screen; its result arrives through onActivityResult.
     */
    public void login(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Logs the stored Facebook account in again with its stored token.
     */
    public void quickLogin(Activity activity, String userId, String token, String time, boolean showLoading) {
        // The activity is not used, and the stored time is sent as given.
        fbLogin(userId, token, time, showLoading);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void fbLogin(String userId, String token, String time, boolean showLoading) {
        HashMap<String, String> params = createBody();
        params.put("fbId", userId);
        params.put("accessToken", token);
        params.put("time", time);
        // The id and token travel in extra so that onSuccess can build the stored account without
        // reading them from the answer.
        Map<String, Object> extra = new HashMap<>();
        extra.put("fbId", userId);
        extra.put("accessToken", token);
        send(ApiEndpoints.fbLoginUrl, REQUEST_FACEBOOK_LOGIN, params, extra, showLoading);
    }

    @Override
    public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
        // The stored time is the moment of the answer, not the time sent with the request.
        onLoginAccepted(requestType, code, data, new LPUserInfo((String) extraData.get("fbId"),
                (String) extraData.get("accessToken"), "FB", AppUtils.getTimestamp()));
    }
}
