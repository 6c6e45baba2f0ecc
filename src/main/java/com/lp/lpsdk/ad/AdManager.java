/*
 * Sends the SDK's tracking events and purchases to Facebook app events, Adjust and Firebase
 * Analytics from one shared instance. trackEvent and trackPurchase are the public entry points,
 * and each calls the per-network helpers one after another inside a single try block, so an
 * exception in one helper skips the helpers after it. Event data is read from the static holders
 * LPAppInfo, LPGameInfo, LPCacheInfo and LPPayInfo, which must be filled before tracking. Further
 * Facebook events are chosen by a server reply that StatReporter delivers asynchronously. In debug
 * mode, each tracked event is also shown in a popup over the game activity.
 */
package com.lp.lpsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lp.lpsdk.report.StatReporter;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.http.HttpManager;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.JsonUtils;
import com.lp.lpsdk.util.LogUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Set on the first getInstance call and then reused, so every caller shares the same
     * popupWindow state.
     */
    private static AdManager instance;


    /**
     * Shared debug popup. getPopupWindow builds it and clearPopup drops it when it is dismissed,
     * so events tracked while it is open add lines to the same window.
     */
    private PopupWindow popupWindow;


    /**
     * facebook
     * 支付成功
     *
     * @param context
     */
    private void logFacebookPurchase(final Context context, String amount) {
        // Reports a USD purchase to Facebook with the player's passport, game, server, role and
        // current order id in the parameters. new BigDecimal(amount) throws NumberFormatException
        // for a non-numeric amount such as "1,99". This is the first step of trackPurchase, so
        // that exception also stops the Adjust and Firebase purchase reports.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());//用户passport
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());//游戏gamecode
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());//服务器code
        params.putString("fb_max_rating_value", LPGameInfo.getRoleId());//用户roleid
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, LPPayInfo.getInstance().getLPOrderId());//订单id
        logger.logPurchase(new BigDecimal(amount), Currency.getInstance("USD"), params);
        Log.d("lpSDK", "支付成功");
    }

    /**
     * facebook
     *
     * @param context
     */
    private void sendFacebookEvents(final Context context, final String eventName) {
        // Asks the server, through StatReporter, which Facebook events to send for eventName, then
        // sends them in onResult once the reply arrives. The reply comes later, after trackEvent
        // has returned.
        StatReporter.getInstance().reportEvent(new HttpManager.HttpListener() {

            @Override
            public void onResult(int errorcode, String content, String... successCodes) {

                // Only a reply whose "code" is "1001" is acted on. Its "sendData" must be a JSON
                // array of objects, each with a "type" that selects a Facebook event and a "data"
                // value.
                String code = JsonUtils.getJsonString(content, "code");
                if (!TextUtils.isEmpty(code) && code.equals("1001")) {
                    try {
                        String sendData = JsonUtils.getJsonString(content, "sendData");
                        JSONArray array = new JSONArray(sendData);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each element is turned back into a string so that JsonUtils can
                                // read it the same way it reads the whole reply.
                                String fb_type = JsonUtils.getJsonString(object.toString(), "type");
                                String fb_data = JsonUtils.getJsonString(object.toString(), "data");
                                // A local order id made of the current time in milliseconds, an
                                // underscore and the role id, for example 12345_r9. It is rebuilt
                                // for each element and is not the order id held in LPPayInfo.
                                String fb_orderID = String.valueOf(Calendar.getInstance().getTimeInMillis())
                                        + "_" + LPGameInfo.getRoleId();
                                //付费
                                if (fb_type.equals("Purchase")) {
                                    AppEventsLogger logger1 = AppEventsLogger.newLogger(context);
                                    Bundle fb_params = new Bundle();
                                    fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());//用户passport
                                    fb_params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());//游戏gamecode
                                    fb_params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());//服务器code
                                    fb_params.putString("fb_max_rating_value", LPGameInfo.getRoleId());//用户roleid
                                    fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, fb_orderID);//订单号
                                    logger1.logPurchase(new BigDecimal(fb_data), Currency.getInstance("TWD"), fb_params);
                                    Log.d("lpSDK", "fb_Purchase");
                                }
                                //等级达到
                                else if (fb_type.equals("Level")) {
                                    final AppEventsLogger logger2 = AppEventsLogger.newLogger(context);
                                    Bundle params2 = new Bundle();
                                    params2.putString(AppEventsConstants.EVENT_PARAM_LEVEL, LPGameInfo.getLevel()); //角色等级
                                    logger2.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params2);
                                    Log.d("lpSDK", "fb_Level");
                                }
                                //注册
                                else if (fb_type.equals("CompleteRegistration")) {
                                    final AppEventsLogger logger3 = AppEventsLogger.newLogger(context);
                                    Bundle params3 = new Bundle();
                                    params3.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());//用户passport
                                    params3.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());//服务器code
                                    params3.putString("fb_max_rating_value", LPGameInfo.getRoleId());//用户roleid
                                    params3.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());//游戏gamecode
                                    params3.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "facebook");
                                    logger3.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params3);
                                    Log.d("lpSDK", "fb_CompleteRegistration");
                                }
                                //完成教程
                                else if (fb_type.equals("TutorialCompletion")) {
                                    final AppEventsLogger logger4 = AppEventsLogger.newLogger(context);
                                    Bundle params4 = new Bundle();
                                    params4.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());//用户passport
                                    params4.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());//游戏gamecode
                                    params4.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());//服务器code
                                    params4.putString("fb_max_rating_value", LPGameInfo.getRoleId());//用户roleid
                                    logger4.logEvent(AppEventsConstants.EVENT_NAME_TUTORIAL_COMPLETION, params4);
                                    Log.d("lpSDK", "fb_TutorialCompletion");
                                }
                                //添加支付信息
                                else if (fb_type.equals("AddInfo")) {
                                    Bundle params5 = new Bundle();
                                    final AppEventsLogger logger5 = AppEventsLogger.newLogger(context);
                                    params5.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());//用户passport
                                    params5.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());//游戏gamecode
                                    params5.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());//服务器code
                                    params5.putString("fb_max_rating_value", LPGameInfo.getRoleId());//用户roleid
                                    params5.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, fb_orderID);//订单号
                                    logger5.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, params5);
                                    Log.d("lpSDK", "fb_AddInfo");
                                }
                                //启用结账
                                else if (fb_type.equals("InitiatedCheckout")) {
                                    final AppEventsLogger logger6 = AppEventsLogger.newLogger(context);
                                    Bundle params6 = new Bundle();
                                    params6.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());//用户passport
                                    params6.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());//游戏gamecode
                                    params6.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());//服务器code
                                    params6.putString("fb_max_rating_value", LPGameInfo.getRoleId());//用户roleid
                                    params6.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, fb_orderID);//订单号
                                    logger6.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, params6);
                                    Log.d("lpSDK", "fb_InitiatedCheckout");
                                }
                                //解锁成就
                                else if (fb_type.equals("UnlockedAchievement")) {
                                    // Sent without parameters. A type that matches none of these
                                    // branches is skipped without a log line.
                                    final AppEventsLogger logger7 = AppEventsLogger.newLogger(context);
                                    logger7.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT);
                                    Log.d("lpSDK", "fb_UnlockedAchievement");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            // A failed request sends no server-driven Facebook events for this call.
            @Override
            public void onFailure(int errorcode, String content) {
            }
        }, eventName);
    }

    private void reportError(Context context, String content) {
        HashMap<String,String> paramMap = new HashMap<>();
        paramMap.put("error", content);
    }

    /**
     * Reports one purchase to Facebook, then Adjust, then Firebase, in that order. amount must be
     * a numeric string. trackData must not be null, because logEcommercePurchase reads it, and a
     * null trackData throws after the Facebook and Adjust reports have already gone out. Any
     * exception is handed to reportError.
     */
    public void trackPurchase(Context context, String amount, Map<String, String> trackData) {
        try {
            LogUtils.logVerbose(" lPpurchaseEvent " + amount);
            logFacebookPurchase(context, amount);
            logAdjustRevenue(context, amount);
            logEcommercePurchase(context, amount, trackData);
        } catch (Exception e) {
            reportError(context, e.toString());
        }
    }

    /**
     * Passes null trackData, which logFacebookEvent does not read.
     */
    public void trackFacebookEvent(Context context, String eventName) {
        logFacebookEvent(context, eventName, null);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Sends eventName to the four event sinks in this order: Adjust, the fixed Facebook mapping,
     * Firebase, and the server-driven Facebook events. It then logs the name and shows the debug
     * popup. An exception in an earlier step skips every later step, including the popup.
     */
    public void trackEvent(Context context, String eventName, Bundle params) {
        try {
            trackAdjustEvents(context, eventName, params);
            trackFacebookEvent(context, eventName);
            logFirebaseEvent(context, eventName, params);
            sendFacebookEvents(context, eventName);
            LogUtils.logVerboseAlways("lPEvent :  " + eventName);
            // A null params bundle becomes null in bundleToJson, so the popup then shows "null" as
            // the parameters.
            showDebugPopup(context, eventName, bundleToJson(params));
        } catch (Exception e) {
            reportError(context, e.toString());
        }
    }

    /**
     * firebase的电子商务事件
     *
     * @param context
     */
    private void logEcommercePurchase(Context context, String amount, Map<String, String> trackData) {
        // Throws for a non-numeric amount. Within trackPurchase, though, logFacebookPurchase has
        // already rejected that amount before this line is reached.
        double amountValue = Double.parseDouble(amount);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putDouble(FirebaseAnalytics.Param.VALUE, amountValue);
        // The transaction id is taken from the "lunplayOrderId" entry of trackData. It is null
        // when that key is absent.
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, trackData.get("lunplayOrderId"));
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);
        // Sets the user property of the same name to null, which Firebase treats as clearing it.
        // The switch in logFirebaseEvent does the same for its events.
        FirebaseAnalytics.getInstance(context)
                .setUserProperty(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, null);
    }

    /**
     * adjust 支付收益
     *
     * @param context
     * @param amount
     */
    private void logAdjustRevenue(Context context, String amount) {
        // Fixed Adjust event token for revenue. Double.valueOf throws on a non-numeric amount, as
        // in the Facebook step.
        AdjustEvent adjustEvent = new AdjustEvent("6sp9ql");
        adjustEvent.setRevenue(Double.valueOf(amount), "USD");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * firebase
     *
     * @param context
     */
    public void logFirebaseEvent(Context context, String eventName, Bundle params) {
        try {
            // When LPEventsConstants.eventsMap maps eventName to a Firebase event name, the event
            // is logged under the mapped name and the method returns. Otherwise it falls through
            // to log under eventName itself. For example, an entry mapping "lp_x" to LEVEL_UP logs
            // LEVEL_UP and clears the LEVEL_UP user property.
            if (LPEventsConstants.eventsMap != null && LPEventsConstants.eventsMap.containsKey(eventName)) {

                // A key mapped to null makes this String switch throw NullPointerException. The
                // catch swallows it, and the event is then logged under the raw eventName.
                switch (LPEventsConstants.eventsMap.get(eventName)) {
                    case FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, null);
                        break;
                    case FirebaseAnalytics.Event.ADD_TO_CART:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.ADD_TO_CART, null);
                        break;
                    case FirebaseAnalytics.Event.PRESENT_OFFER:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.PRESENT_OFFER, null);
                        break;
                    case FirebaseAnalytics.Event.SHARE:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.SHARE, null);
                        break;
                    case FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, null);
                        break;
                    case FirebaseAnalytics.Event.JOIN_GROUP:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.JOIN_GROUP, null);
                        break;
                    case FirebaseAnalytics.Event.LEVEL_UP:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.LEVEL_UP, null);
                        break;
                    case FirebaseAnalytics.Event.TUTORIAL_COMPLETE:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
                        break;
                    case FirebaseAnalytics.Event.POST_SCORE:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.POST_SCORE, null);
                        break;
                    case FirebaseAnalytics.Event.SELECT_CONTENT:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.SELECT_CONTENT, null);
                        break;
                    case FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY:
                        FirebaseAnalytics.getInstance(context).
                                setUserProperty(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, null);
                        break;
                }
                // Mapped names that are not listed in the switch are still logged here. They just
                // have no user property cleared.
                String firebaseEventName = LPEventsConstants.eventsMap.get(eventName);
                FirebaseAnalytics.getInstance(context).logEvent(firebaseEventName, params);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for unmapped names, when eventsMap is null, or when the mapped branch threw.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

    /**
     * Overload for calls with no parameter bundle.
     */
    private void trackAdjustEvents(Context context, String eventName) {
        trackAdjustEvents(context, eventName, null);
    }

    /**
     * Same as the three-argument trackEvent with null params.
     */
    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, null);
    }

    /**
     * 上报角色信息
     */
    private void sendRoleMessage(final Context context) {
        StatReporter.getInstance().reportRoleInfo(new HttpManager.HttpListener() {
            @Override
            public void onFailure(int errorcode, String content) {
                AdManager.this.trackAdjustEvents(context, "error_sendRoleMsgBack");
            }

            @Override
            public void onResult(int errorcode, String content, String... successCodes) {
                LogUtils.logError("sendRoleMsgBack onSuccess ");
            }
        });
    }

    /**
     * The params bundle is not read. The Adjust events chosen below depend only on eventName,
     * which must not be null because equals is called on it.
     */
    private void trackAdjustEvents(Context context, String eventName, Bundle params) {
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("os", LPAppInfo.getInstance().getOs());
        reportInfo.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        reportInfo.put("gameCode", LPAppInfo.getInstance().getGameCode());
        reportInfo.put("androidID", LPAppInfo.getInstance().getAndroidID(context));
        reportInfo.put("appVersion", LPAppInfo.getInstance().getAppVersion());
        reportInfo.put("roleId", LPGameInfo.getRoleId());
        reportInfo.put("serverCode", LPGameInfo.getServerCode());
        reportInfo.put("level", LPGameInfo.getLevel());
        reportInfo.put("roleName", LPGameInfo.getRoleName());
        reportInfo.put("passPort", LPCacheInfo.getPassport());
        reportInfo.put("itemCode", LPPayInfo.getInstance().getItemCode());
        reportInfo.put("orderID", LPPayInfo.getInstance().getLPOrderId());


        // "sign_up" and "login" each send their own Adjust token first. The generic token below is
        // then sent on every call, so a "login" call produces two Adjust events and any other name
        // produces one.
        if (eventName.equals("sign_up")) {
            Adjust.trackEvent(new AdjustEvent("i0l1dn"));
        } else if (eventName.equals("login")) {
            Adjust.trackEvent(new AdjustEvent("mqlq5u"));
        }
        Adjust.trackEvent(new AdjustEvent("fb1ixz"));
    }

    /**
     * 调试模式下弹窗显示事件
     *
     * @param eventName
     * @param params
     */
    private void showDebugPopup(Context context, final String eventName, final String params) {
        try {
            if (LogUtils.isDebugEnabled()) {
                if (AppUtils.isTopActivity(context, LPAppInfo.getInstance().getPackageName())) {
                    final Activity activity = LPAppInfo.getInstance().getGameActivity();
                    if (activity != null) {
                        final View decorView = activity.getWindow().getDecorView();
                        decorView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reuses the open window if there is one, so events tracked while
                                // it stays up stack as extra red lines in its vertical layout.
                                PopupWindow window = getPopupWindow();
                                TextView tv = new TextView(activity);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tv.setLayoutParams(layoutParams);
                                tv.setTextSize(17);
                                tv.setTextColor(Color.RED);
                                String tempStr = "";
                                // The Firebase name is added only when the event has an entry in
                                // eventsMap, matching the mapping used by logFirebaseEvent.
                                if (LPEventsConstants.eventsMap.containsKey(eventName)) {
                                    tempStr = " firebase事件名: " + LPEventsConstants.eventsMap.get(eventName);
                                }
                                tv.setText("触发事件名 : " + eventName + tempStr + "  参数 : " + params);
                                ((LinearLayout) window.getContentView()).addView(tv);
                                window.showAtLocation(decorView, Gravity.TOP, 0, 0);
                                // On dismiss, the window reference is dropped, so the next event
                                // builds a new window with an empty list.
                                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        clearPopup();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 事件更新
     * facebook
     *
     * @param context
     */
    public void logFacebookEvent(final Context context, final String eventName, Map<String, String> trackData) {
        // Maps the SDK's own event names to Facebook's standard event names and logs any other
        // name unchanged through the default branch. "lp_complete_registration" also sends the
        // role info to the server before it is logged. A null eventName throws
        // NullPointerException in this switch.
        switch(eventName) {
            case "lp_unlock_achievement":
                AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT);
                break;
            case "lp_tutorial_complete":
                AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_TUTORIAL_COMPLETION);
                break;
            case "lp_complete_registration":
                sendRoleMessage(context);
                AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
                break;
            case "lp_add_payment_info":
                AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO);
                break;
            case "lp_initiated_checkout":
                AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT);
                break;
            case "level_up":
                AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL);
                break;
            default:
                AppEventsLogger.newLogger(context).logEvent(eventName);
                break;
        }
    }

    /**
     * Lets getPopupWindow build a new window on the next debug event.
     */
    private void clearPopup() {
        popupWindow = null;
    }

    /**
     * Builds the popup once, against the game activity, as a full-width window whose content is a
     * vertical LinearLayout. showDebugPopup casts the content view to LinearLayout, so the content
     * must stay one. The transparent background together with outside-touch makes a tap outside
     * close the window, which fires the dismiss listener.
     */
    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            Activity activity = LPAppInfo.getInstance().getGameActivity();
            popupWindow = new PopupWindow(activity);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            popupWindow.setContentView(linearLayout);
        }
        return popupWindow;
    }

    /**
     * Returns null for a null bundle. Otherwise each key is copied with JSONObject.wrap, so a
     * bundle holding "level" set to 5 gives {"level":5}. On Android versions below KitKat every
     * key is skipped and the result is "{}".
     */
    private String bundleToJson(Bundle bundle) {
        if (bundle == null) return null;
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
