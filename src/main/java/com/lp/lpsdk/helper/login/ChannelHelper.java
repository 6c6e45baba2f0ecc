/*
 * Building this request also sends it: the constructor posts request 880 with the game code,
 * package name, OS and language, with no loading dialog. On success it stores the two switches in
 * LPStatusControllerInfo. It then publishes a successful 880 result to the request's observers.
 */
package com.lp.lpsdk.helper.login;

import android.content.Context;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.http.HttpBody;
import com.lp.lpsdk.request.BaseRequest;
import com.lp.lpsdk.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the SDK switches (which login channels are offered) as soon as it is built,
 * and keeps them in LPStatusControllerInfo.
 */
public class ChannelHelper extends BaseRequest {

    public ChannelHelper(Context context) {
        super(context);
        querySwitch();
    }

    private void querySwitch() {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.switchIosUrl).setRequestType(880).setShowLoading(false).build(), "1");
    }

    @Override
    public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
        // Only the exact text "1" turns a channel on. For example, "1" and "0" show the Facebook
        // button and hide the Google one, and a missing key counts as off.
        LPStatusControllerInfo.setIsFBEnable("1".equals(JsonUtils.getJsonString(data, "isFBEnable")));
        LPStatusControllerInfo.setIsGoogleLoginEnable("1".equals(JsonUtils.getJsonString(data, "isGoogleLoginEnable")));
        postResult(createParams(), requestType, true);
    }
}
