// Stand-in for the Facebook SDK's AccessToken (not available in this build): the token and the
// Facebook user id that the login screen returned.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
