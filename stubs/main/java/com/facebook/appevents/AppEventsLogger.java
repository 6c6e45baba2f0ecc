// Stand-in for the Facebook SDK's event logger (not available in this build): logs each event
// with its parameters as "logEvent <name> {key=value, ...}" (keys sorted).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";
    /** Event name used for logPurchase, following the same rule as AppEventsConstants. */
    private static final String PURCHASE_EVENT = "fb_mobile_purchase";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * Only writes to logcat; the real logger queues events and sends them to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + toSortedMap(parameters));
    }

    /** Logged as PURCHASE_EVENT with the amount as "value" and the currency as "fb_currency". */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Map<String, String> params = toSortedMap(parameters);
        params.put("value", purchaseAmount.toPlainString());
        params.put("fb_currency", currency.getCurrencyCode());
        Log.i(TAG, "logEvent " + PURCHASE_EVENT + " " + params);
    }

    @SuppressWarnings("deprecation")
    private static Map<String, String> toSortedMap(Bundle bundle) {
        Map<String, String> params = new TreeMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return params;
    }
}
