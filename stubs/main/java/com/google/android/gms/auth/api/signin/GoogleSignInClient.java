// Stand-in for Google sign-in's GoogleSignInClient (not available in this build): its sign-in
// screen is an Intent with action GoogleSignIn.ACTION_SIGN_IN.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
