// Stand-in for Google sign-in's GoogleSignIn (not available in this build). The account comes
// from the extras of the Intent that the sign-in screen returns (EXTRA_ACCOUNT_ID, EXTRA_EMAIL);
// a result without an account id (a cancelled sign-in returns none) gives a failed task.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.standin.SIGN_IN";
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_EMAIL = "email";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (TextUtils.isEmpty(id)) {
            // A failed task has no exception here; the real task fails with an ApiException.
            return new Task<>(null);
        }
        return new Task<>(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_EMAIL)));
    }
}
