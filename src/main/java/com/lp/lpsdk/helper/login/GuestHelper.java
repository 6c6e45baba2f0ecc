/*
 * Guest login: both entry points send the same request 801 with only the common body from
 * createBody, and the answer's userName becomes a stored account of type SW.
 */
package com.lp.lpsdk.helper.login;

import android.content.Context;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.JsonUtils;

import java.util.Map;

/**
 * Guest login: the server keeps one guest account per machine number. Stored as type SW.
 */
public class GuestHelper extends LoginRequest {
    private static final int REQUEST_GUEST_LOGIN = 801;

    public GuestHelper(Context context) {
        super(context);
    }

    /**
     * Logs in as this device's guest account, which the server creates on the first call.
     */
    public void login(boolean showLoading) {
        fastLogin(showLoading);
    }

    /**
     * Logs the stored guest account in again.
     */
    public void quickLogin(boolean showLoading) {
        fastLogin(showLoading);
    }

    private void fastLogin(boolean showLoading) {
        // No extra data is passed, so onSuccess takes the account name from the server's answer
        // instead.
        send(ApiEndpoints.fastLoginUrl, REQUEST_GUEST_LOGIN, createBody(), null, showLoading);
    }

    @Override
    public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
        String userName = JsonUtils.getJsonString(data, "userName");
        onLoginAccepted(requestType, code, data, new LPUserInfo(userName, "", "SW", AppUtils.getTimestamp()));
    }
}
