/*
 * Google login in two steps: login opens the Google sign-in screen with the email scope under
 * request code 9001, and the activity's onActivityResult brings the result back here. A successful
 * sign-in sends the Google id and email to the SDK server as request 806; a cancelled or failed
 * one is only logged. The server's answer reaches onLoginAccepted as a type G account with an
 * empty password.
 */
package com.lp.lpsdk.helper.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Google login: the Google account from the sign-in screen is logged in on the SDK server. Stored
 * as type G, with the email as name.
 */
public class GoogleHelper extends LoginRequest {
    private static final int REQUEST_GOOGLE_LOGIN = 806;
    /** Request code of the Google sign-in screen. */
    private static final int RC_SIGN_IN = 9001;

    public GoogleHelper(Context context) {
        super(context);
    }

    /**
     * Opens the Google sign-in screen; its result arrives through onActivityResult.
     */
    public void login(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, options);
        // The result goes to the activity passed in, which must forward it to onActivityResult.
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Takes the signed-in account from the sign-in screen's result; without one nothing is sent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean showLoading) {
        // Results from other screens, such as Facebook's, are skipped, because the login screen
        // passes every result to this method.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (!task.isSuccessful()) {
            LogUtils.logVerbose("google sign-in cancelled");
            return;
        }
        GoogleSignInAccount account = task.getResult();
        HashMap<String, String> params = createBody();
        params.put("googleId", account.getId());
        params.put("email", account.getEmail());
        Map<String, Object> extra = new HashMap<>();
        // The email travels in extra so that onSuccess can name the stored account.
        extra.put("email", account.getEmail());
        send(ApiEndpoints.googleRequestUrl, REQUEST_GOOGLE_LOGIN, params, extra, showLoading);
    }

    @Override
    public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
        onLoginAccepted(requestType, code, data, new LPUserInfo((String) extraData.get("email"), "",
                "G", AppUtils.getTimestamp()));
    }
}
