/*
 * First password-recovery step: the account name and email go to the server. No extra map is
 * passed, so onSuccess ignores extraData. On acceptance the server's msg is shown as a toast and
 * posted in the result under "msg". No account is stored and the game's login listener is not
 * called.
 */
package com.lp.lpsdk.helper.login;

import android.content.Context;

import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.util.JsonUtils;
import com.lp.lpsdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of a password recovery: the server checks the account against its email and answers
 * with a message, which is shown.
 */
public class RetrieveHelper extends LoginRequest {
    private static final int REQUEST_RETRIEVE_PASSWORD = 804;

    public RetrieveHelper(Context context) {
        super(context);
    }

    public void retrievePassword(String userName, String email, boolean showLoading) {
        HashMap<String, String> params = createBody();
        params.put("userName", userName);
        params.put("email", email);
        send(ApiEndpoints.passwdStep1Url, REQUEST_RETRIEVE_PASSWORD, params, null, showLoading);
    }

    @Override
    public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
        String msg = JsonUtils.getJsonString(data, "msg");
        ToastHelper.showToast(context, msg, false);
        Map<String, Object> map = createParams();
        map.put("msg", msg);
        postResult(map, requestType, true);
    }
}
