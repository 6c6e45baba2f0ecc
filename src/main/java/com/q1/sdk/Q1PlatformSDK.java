/*
 * Static entry points for the game. setLogcat flips SdkCore's debug flag. init must run before the
 * report helpers, because they read the context that Q1Core.init stores. reportPayment records the
 * role in ReportStore before the payment report is sent.
 */
package com.q1.sdk;

import android.app.Activity;

import com.q1.sdk.a.report.LogReporter;
import com.q1.sdk.internal.PlatformMeta;
import com.q1.sdk.internal.Q1Core;
import com.q1.sdk.internal.ReportStore;
import com.q1.sdk.internal.SdkCore;

/**
 * The Q1 SDK's entry points called by the game.
 */
public final class Q1PlatformSDK {

    /**
     * Turns Logger output on or off. The same flag is the debug mode, which sends the reports to
     * the debug log host (see ReportUrls).
     */
    public static void setLogcat(boolean logcat) {
        SdkCore.getInstance().setDebug(logcat);
    }

    /**
     * Keeps the activity, counts this start and sends the start report.
     */
    public static void init(Activity activity) {
        // Q1Core.init runs first because countStart reads the preferences through the context it
        // stores.
        Q1Core.getInstance().init(activity);
        PlatformMeta.countStart();
        LogReporter.reportStart();
    }

    /**
     * Payment report. The role id and name become the report's ActorID and ActorName, the account
     * is its User and payment its ServerID; the VIP level is not known here and is sent as 0.
     *
     * @param amount the amount in currency units, for example "4.99"
     */
    public static void reportPayment(int payment, String orderId, String amount, String igId, String igName,
                                     String accountId, String currency) {
        ReportStore.setRecord(igId, igName);
        // The argument order differs from this method's own: accountId comes before amount, and
        // orderId comes after it.
        LogReporter.reportPayment(payment, accountId, amount, orderId, 0, currency);
    }
}
