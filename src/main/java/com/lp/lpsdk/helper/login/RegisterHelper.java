/*
 * Registration request. The form's four fields go to the register endpoint, and an accepted answer
 * is handled exactly like a login: the new account is stored, the passport cached and the game
 * told. Only name and password go into the extra map, since the stored account needs nothing else.
 */
package com.lp.lpsdk.helper.login;

import android.content.Context;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a game-platform account; the server logs the new account in, and it is stored as
 * type PT.
 */
public class RegisterHelper extends LoginRequest {
    private static final int REQUEST_REGISTER = 803;

    public RegisterHelper(Context context) {
        super(context);
    }

    /**
     * No field is checked here, not even the repeat password; all four go to the server as given.
     */
    public void register(String userName, String password, String repeatPassword, String email, boolean showLoading) {
        HashMap<String, String> params = createBody();
        params.put("userName", userName);
        params.put("password", password);
        params.put("rePassword", repeatPassword);
        params.put("email", email);
        Map<String, Object> extra = new HashMap<>();
        extra.put("userName", userName);
        extra.put("password", password);
        send(ApiEndpoints.registerUrl, REQUEST_REGISTER, params, extra, showLoading);
    }

    @Override
    public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
        onLoginAccepted(requestType, code, data, new LPUserInfo((String) extraData.get("userName"),
                (String) extraData.get("password"), "PT", AppUtils.getTimestamp()));
    }
}
