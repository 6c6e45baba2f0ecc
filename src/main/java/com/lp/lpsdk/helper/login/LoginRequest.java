/*
 * Shared base for requests to the login server. A subclass starts from createBody, adds its own
 * fields and calls send. send builds an HttpBody and hands it to BaseRequest.sendRequest with "1"
 * as the accepted answer code. When a login-like request is accepted, the subclass's onSuccess
 * passes the account to onLoginAccepted. That method runs a fixed order: store the account, cache
 * the passport, post the result, tell the game's login listener, then close every SDK activity.
 */
package com.lp.lpsdk.helper.login;

import android.content.Context;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.app.LPLoginResultInfo;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.db.AccountStore;
import com.lp.lpsdk.http.HttpBody;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.request.BaseRequest;
import com.lp.lpsdk.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the login helpers: the parameters every request to the login server carries, and what
 * an accepted login does (store the account, keep the passport, hand the result to the game and
 * close the SDK screens).
 */
abstract class LoginRequest extends BaseRequest {
    /** The answer code of an accepted request. */
    static final String CODE_SUCCESS = "1";

    LoginRequest(Context context) {
        super(context);
    }

    /**
     * The game and device fields of a request. A HashMap, as BaseRequest needs.
     */
    HashMap<String, String> createBody() {
        // Each value is read from the LPAppInfo singleton at call time, so a device number (onid)
        // filled in after init reaches the next request. Every call returns a new map that the
        // caller may extend.
        HashMap<String, String> params = new HashMap<>();
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("onid", LPAppInfo.getInstance().getMachineNumber());
        return params;
    }

    /**
     * Sends the request; extra comes back to onSuccess as its extraData.
     */
    void send(String url, int requestType, Map<String, String> params, Map<String, Object> extra, boolean showLoading) {
        // params become the body and extra the data map of the HttpBody. CODE_SUCCESS is passed
        // along as the code that marks an accepted answer.
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params).setDataMap(extra)
                .setUrl(url).setRequestType(requestType).setShowLoading(showLoading).build(), CODE_SUCCESS);
    }

    /**
     * The server accepted the login: the account is stored as the last one (which also sets the
     * logged-in flag), the passport is kept, the game gets the result and the SDK screens close.
     */
    void onLoginAccepted(int requestType, String code, String data, LPUserInfo user) {
        // The passport is read once, so the cache and the result info carry the same value.
        // saveUser runs before the listener is called, so the account is already stored when the
        // game hears of the login.
        String passport = JsonUtils.getJsonString(data, "passport");
        AccountStore.getInstance().saveUser(user);
        LPCacheInfo.setPassport(passport);

        LPLoginResultInfo info = new LPLoginResultInfo();
        // code is the accepted answer code, so with CODE_SUCCESS "1" it parses to the int 1. The
        // info object is complete before any listener sees it.
        info.setResultInfo(passport, JsonUtils.getJsonString(data, "siteCode"), JsonUtils.getJsonString(data, "ck"),
                JsonUtils.getJsonString(data, "timestamp"), Integer.parseInt(code));
        postResult(createParams(), requestType, true);
        LPSDKListenerManager.getInstance().handlerLoginResultSuccess(info);
        // This comes last, after the game's listener has run, so the SDK screens stay up until the
        // result has been handed over.
        LPApplication.getApplicationInstance().finishAllActivity();
    }
}
