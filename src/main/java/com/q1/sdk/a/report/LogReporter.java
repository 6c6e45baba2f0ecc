/*
 * Builds parameter maps for start, login, level-up and payment reports and hands each one, with a
 * numeric report type, to ReportUploader.post on one shared background thread. Resume, pause and
 * custom events reuse type 9 with different parameter builders. Level-up and payment build their
 * maps here, each signed with an MD5 over selected fields plus the default radid.
 */
package com.q1.sdk.a.report;

import com.q1.sdk.a.tasks.Task;
import com.q1.sdk.internal.AdvertisingId;
import com.q1.sdk.internal.Logger;
import com.q1.sdk.internal.PlatformMeta;
import com.q1.sdk.internal.SdkCore;
import com.q1.sdk.internal.ReportStore;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogReporter {
    /**
     * One worker thread runs the queued reports one at a time, in the order they were submitted,
     * so callers never wait on an upload.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    // 上报类型：9 启动，10 登录，11 等级，14 支付
    public static void reportStart() {
        final HashMap<String, Object> params = ReportUploader.buildOnCreateParams();
        submitReport(9, params);
    }

    public static void reportStartOnResume() {
        final HashMap<String, Object> params = ReportUploader.buildOnResumeParams();
        submitReport(9, params);
    }

    public static void reportStartEvent(String eventSubType, String ext) {
        final HashMap<String, Object> params = ReportUploader.buildEventParams(eventSubType, ext);
        submitReport(9, params);
    }

    public static void reportStartOnPause() {
        final HashMap<String, Object> params = ReportUploader.buildOnPauseParams();
        submitReport(9, params);
    }

    /**
     * 用户等级上报
     *
     * @param server    服务器id
     * @param roleId    角色id
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     * @param openId    用户
     */
    public static void reportLevelUp(int server, int roleId, String roleName, int roleLevel, String openId) {
        final String appId = PlatformMeta.getAppId();
        final String pid = String.valueOf(PlatformMeta.getPid());
        // Fields are joined with underscores in a fixed order: app 1001, server 3, user u1, name
        // Bob, level 20 gives "1001_3_u1_Bob_20_" followed by the radid.
        final String signStr = appId + "_" + server + "_" + openId + "_" + roleName + "_" + roleLevel + "_" + AdvertisingId.getDefaultRadid();
        final String sign = AdvertisingId.md5(signStr);

        final HashMap<String, Object> params = new HashMap<>();
        params.put("APPID", appId);
        params.put("ServerID", server);
        params.put("User", openId);
        params.put("ActorName", roleName);
        params.put("ActorLevel", roleLevel);
        params.put("ActorID", roleId);
        params.put("PID", pid);
        params.put("Sign", sign);
        submitReport(11, params);
    }

    // 在单线程池中异步上报
    private static void submitReport(int reportType, HashMap<String, Object> params) {
        // The task captures the map and reads it on the worker thread after this method returns,
        // so each caller builds a fresh map.
        Task.callOn(() -> {
            ReportUploader.post(reportType, params);
            // The callable form needs a return value, and the result is discarded here.
            return null;
        }, executor);
    }

    public static void reportLogin(int serverId, int roleId, String roleName, int roleLevel, String openId, String token, String timestamp) {
        final HashMap<String, Object> params = ReportUploader.buildRoleParams(token, serverId, roleId, roleName, roleLevel, openId, timestamp);
        submitReport(10, params);
    }

    public static void reportPayment(int server, String openId, String amountStr, String cpOrderId, int vipLevel, String currencyType) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("APPID", PlatformMeta.getAppId());
        params.put("OS", "android");
        params.put("PID", PlatformMeta.getPid());
        params.put("OrderID", cpOrderId);
        params.put("UUID", AdvertisingId.getDeviceUuid());
        params.put("ServerID", server);
        params.put("User", openId);
        params.put("ActorName", ReportStore.getRecordName());
        params.put("ActorID", ReportStore.getRecordId());
        params.put("ActorLevel", vipLevel);
        params.put("IP", ReportUploader.getLocalIp(true));
        params.put("CurrencyType", currencyType);
        try {
            // Converts the amount to hundredths, so "12.34" becomes 1234. Extra digits are cut off
            // rather than rounded: "1.239" becomes 123. A non-numeric string throws here.
            int price = new BigDecimal(amountStr).movePointRight(2).intValue();
            Logger.debugTagged("Casey", "payNum: " + price);
            params.put("Amount", price);
        } catch (Exception e) {
            // An amount that is not a number is sent as given, so the payment is still reported.
            params.put("Amount", amountStr);
        }

        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("_imei", AdvertisingId.getImei());
            extInfo.put("_androidid", AdvertisingId.getAndroidId());
            extInfo.put("_deviceid", AdvertisingId.getDeviceId2());

            //时区
            Calendar cal = Calendar.getInstance();
            // Turns the raw millisecond offset into whole hours and ignores daylight saving. UTC+8
            // gives 28800000/1000/3600 = 8, sent as "+8". UTC+5:30 truncates to 5, and negative
            // offsets keep their own minus sign.
            int min = cal.getTimeZone().getRawOffset() / 1000 / 3600;
            extInfo.put("_tz", min > 0 ? "+" + min : String.valueOf(min));
            //是否是模拟器
            if (SdkCore.getInstance().isEmulator()) {
                extInfo.put("simulator", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put above failed, the keys added before the failure are still sent.
        params.put("ExtInfo", extInfo.toString());
        // Unlike the level-up sign, these three parts are joined with no separator.
        final String sign = AdvertisingId.md5(PlatformMeta.getAppId() + cpOrderId + AdvertisingId.getDefaultRadid());
        params.put("Sign", sign);
        submitReport(14, params);
    }
}
