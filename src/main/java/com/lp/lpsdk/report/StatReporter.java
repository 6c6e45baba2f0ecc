/*
 * Gathers identifiers from the shared app, cache and game info holders into string maps and posts
 * them as statistics requests: one for a named event and one for the current role. Both methods
 * build an HttpBody with a fixed endpoint and request type and hand it to HttpManager with the
 * caller's listener. Every value is read at call time, so a report carries whatever server, role
 * and level the holders have at that moment.
 */
package com.lp.lpsdk.report;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.http.HttpBody;
import com.lp.lpsdk.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends statistics requests through HttpManager.post. Results go only to the caller's listener;
 * nothing here reads them.
 */
public class StatReporter {
    /**
     * Filled lazily by getInstance; being public, it can also be read or replaced directly.
     */
    public static StatReporter instance;

    /**
     * The event text becomes eventName and is posted to sendDataUrl with request type 868, next to
     * the shared app, passport and role fields plus the current level.
     */
    public void reportEvent(HttpManager.HttpListener httpListener, String event) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("passport", LPCacheInfo.getPassport());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("roleID", LPGameInfo.getRoleId());
        params.put("level", LPGameInfo.getLevel());
        params.put("version", LPAppInfo.getInstance().getAppVersion());
        params.put("eventName", event);
        params.put("language", LPAppInfo.getInstance().getLanguage());
        Map<String, Object> map = new HashMap<>();
        // The data map is always empty and showLoading is false for these reports.
        HttpBody httpBody = new HttpBody.HttpBodyBuilder()
                .setUrl(ApiEndpoints.sendDataUrl)
                .setBodyMap(params)
                .setDataMap(map)
                .setShowLoading(false)
                .setRequestType(868)
                .build();
        HttpManager.getInstance().post(httpBody, httpListener);

    }

    /**
     * Sends the same identity fields as reportEvent without level or eventName, to roleIdUrl with
     * request type 867. Call it after the server code and role ID are set in the game info, since
     * they are read here.
     */
    public void reportRoleInfo(HttpManager.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("version", LPAppInfo.getInstance().getAppVersion());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("passport", LPCacheInfo.getPassport());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("roleID", LPGameInfo.getRoleId());
        Map<String, Object> map = new HashMap<>();

        // As in reportEvent, the data map stays empty and no loading dialog is shown.
        HttpBody httpBody = new HttpBody.HttpBodyBuilder()
                .setUrl(ApiEndpoints.roleIdUrl)
                .setBodyMap(params)
                .setDataMap(map)
                .setShowLoading(false)
                .setRequestType(867)
                .build();
        HttpManager.getInstance().post(httpBody, httpListener);

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static StatReporter getInstance() {
        if (null == instance) {
            instance = new StatReporter();
        }
        return instance;
    }
}
