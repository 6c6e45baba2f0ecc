/*
 * Maps a report type code to its log API path, prefixed by the test base address in debug mode and
 * by the production address otherwise.
 */
package com.q1.sdk.a.report;

import com.q1.sdk.internal.SdkCore;

public final class ReportUrls {
    static String buildUrl(int reportType) {
        String url;
        final StringBuilder sb = new StringBuilder();
        final boolean isDebug = SdkCore.getInstance().isDebug();
        final String baseUrl = isDebug ? "http://log-test.example:800/api/" : "https://log.example/api/";
        switch (reportType) {
            case 9:
                // 启动
                url = "AppLog/AddAppStartLog";
                break;
            case 10:
                // 角色登陆
                url = "AppLog/AddAppLoginLog";
                break;
            case 11:
                // 等级提升
                url = "AppLog/AddAppUserLevelLog";
                break;
            case 14:
                // 支付
                url = "AddAppPayLog";
                break;
            default:
                url = null;
        }
        // An unknown type leaves url null, which StringBuilder appends as the text "null", so type
        // 12 yields the base address followed by "null".
        return sb.append(baseUrl).append(url).toString();
    }
}
