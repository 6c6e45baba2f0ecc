/*
 * Platform-account login. quickLogin puts the name and password in the request body and again in
 * the extra map, because onSuccess builds the stored account from that map and not from the
 * server's answer. login is quickLogin with the loading dialog on, and 802 is the request type
 * passed to send and postResult.
 */
package com.lp.lpsdk.helper.login;

import android.content.Context;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with a game-platform account and its password. Stored as type PT.
 */
public class PlatformHelper extends LoginRequest {
    private static final int REQUEST_PLATFORM_LOGIN = 802;

    public PlatformHelper(Context context) {
        super(context);
    }

    /**
     * Login from the platform login screen, with the loading dialog.
     */
    public void login(String userName, String password) {
        quickLogin(userName, password, true);
    }

    /**
     * Logs in with a stored account name and password.
     */
    public void quickLogin(String userName, String password, boolean showLoading) {
        HashMap<String, String> params = createBody();
        params.put("userName", userName);
        params.put("password", password);
        // This is a second copy beside the body, so onSuccess can recover the exact name and
        // password that were sent.
        Map<String, Object> extra = new HashMap<>();
        extra.put("userName", userName);
        extra.put("password", password);
        send(ApiEndpoints.loginUrl, REQUEST_PLATFORM_LOGIN, params, extra, showLoading);
    }

    @Override
    public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
        // The casts hold because quickLogin put Strings under both keys. The account is stored as
        // type PT, with the current timestamp as its time.
        onLoginAccepted(requestType, code, data, new LPUserInfo((String) extraData.get("userName"),
                (String) extraData.get("password"), "PT", AppUtils.getTimestamp()));
    }
}
