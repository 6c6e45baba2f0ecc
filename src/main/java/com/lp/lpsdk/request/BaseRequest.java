/*
 * Base for requests that send an HttpBody through HttpManager.send, count attempts per request
 * type, and report outcomes to observers as LPData. A reply is parsed as JSON and its code is
 * matched against the caller's success codes. A match goes to the subclass's onSuccess; any other
 * code, or a reply that fails to parse, goes to notifyError. A transport failure resends the same
 * body until the per-type count reads 2, then shows a toast and calls notifyFailure. Both error
 * paths build their map from createParams and publish through postResult.
 */
package com.lp.lpsdk.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.http.HttpBody;
import com.lp.lpsdk.http.HttpManager;
import com.lp.lpsdk.util.JsonUtils;
import com.lp.lpsdk.util.LogUtils;
import com.lp.lpsdk.util.ToastHelper;
import com.lp.lpsdk.view.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends Observable {
    public HttpManager httpManager;
    /**
     * Bound to the main looper, so dialog work runs on the UI thread whichever thread calls
     * showLoading or hideLoading.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    /**
     * Attempt count per request type, keyed by the type as a string and shared by every request
     * this object sends, so two sends of the same type share one count.
     */
    private Map<String, Integer> requestCounts;

    public BaseRequest(Context context) {
        this.context = context;
        // context must be non-null, because getSharedPreferences is called on it next. Any
        // Activity passed in must be an LPBaseActivity, since it is cast and asked to observe this
        // request.
        if (null != context && context instanceof Activity) {
            ((LPBaseActivity) context).observeRequest(this);
        }
        this.context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        httpManager = HttpManager.getInstance();
        requestCounts = new HashMap<>();
    }

    /**
     * 请求参数构造，用户构造不同的请求参数
     */
    public Map<String, Object> createParams() {
        // Subclasses can override this to seed the maps that notifyError and notifyFailure
        // publish; the base returns a new empty map on each call.
        return new HashMap<>();
    }


    /**
     * 发起网络请求
     *
     * @param httpBody
     */
    public void sendRequest(HttpBody httpBody, String... successCodes) {
        // The same body and successCodes are reused on a retry, so the loading dialog and logging
        // happen again for each attempt.
        if (httpBody.isShowLoading()) {
            showLoading();
        }
        LogUtils.logVerbose("请求requestType:" + httpBody.getRequestType());
        LogUtils.logVerbose("请求url:" + httpBody.getUrl());
        // The body carries passwords and passports, so it is logged only in debug mode.
        LogUtils.logErrorIfDebug("请求mapBody:" + httpBody.getBodyMap());
        // The body map is cast to HashMap, so a body built with another Map type throws
        // ClassCastException here.
        LogUtils.logRequestUrl(httpBody.getUrl(), (HashMap<String, String>) httpBody.getBodyMap());
        // Counts this attempt before sending. An unseen type starts at 1, a count of 1 becomes 2,
        // and anything above 1 drops back to 1, so a new send after a finished retry cycle starts
        // over.
        updateRetryCount(httpBody.getRequestType());
        httpManager.send(httpBody, new HttpManager.HttpListener() {
            @Override
            public void onResult(int requestType, String data, String... successCodes) {
                if (httpBody.isShowLoading()) {
                    hideLoading();
                }
                try {
                    LogUtils.logVerbose("requestCode: " + requestType + "  " + data);
                    // 声明为引用数据类型为同步，相当于在调用部分加锁
                    synchronized (BaseRequest.class) {
                        JSONObject jsonObject = new JSONObject(data);
                        // Any reply that parses as JSON, whether success or error, puts the count
                        // back to 1, so the next transport failure of this type gets its resend
                        // again.
                        resetRetryCount(requestType);
                        String codeString = jsonObject.getString("code");
                        boolean isSuccess = false;
                        // successCodes lists the codes that mean success. With none, every response
                        // goes to notifyError.
                        for (int i = 0; i < successCodes.length; i++) {
                            if (successCodes[i].equals(codeString)) {
                                isSuccess = true;
                                break;
                            }
                        }
                        if (isSuccess) {
                            //成功
                            BaseRequest.this.onSuccess(requestType, codeString, data, httpBody.getDataMap());
                        } else {
                            //失败
                            LogUtils.logVerbose("onError: " + requestType + "  " + data);
                            BaseRequest.this.notifyError(requestType, data);

                        }
                    }

                } catch (JSONException e) {
                    // An answer that is not JSON or has no code is an error, so observers still hear.
                    e.printStackTrace();
                    BaseRequest.this.notifyError(requestType, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int requestType, String message) {
                if (httpBody.isShowLoading()) {
                    hideLoading();
                }
                // Example: the first attempt sets the count to 1, so its failure resends; the
                // resend raises the count to 2, so a second failure stops here. That allows at
                // most one resend per cycle.
                int retryCount = getRequestCount(httpBody.getRequestType());
                if (retryCount == 2) {
                    ToastHelper.showToast(context, message, false);
                    notifyFailure(requestType, message);
                    LogUtils.logError(" 响应结果:" + message);
                    return;
                }
                // Goes back through sendRequest, which counts the attempt again and shows the
                // loading dialog again if the body asks for it.
                retryRequest(httpBody, successCodes);
            }
        }, successCodes);
    }

    /**
     * Only updates types already counted. sendRequest always counts first, so after a send this
     * sets the value to 1.
     */
    private void resetRetryCount(int requestType) {
        String key = String.valueOf(requestType);
        if (requestCounts.containsKey(key)) {
            requestCounts.put(key, 1);
        }
    }

    /**
     * The result tells whether the type had been seen before; the count change is the same either
     * way apart from the first entry.
     */
    private boolean updateRetryCount(int requestType) {
        String key = String.valueOf(requestType);
        int retryCount;
        if (requestCounts.containsKey(key)) {
            retryCount = requestCounts.get(key);
            if (retryCount > 1) {
                retryCount = 1;
                requestCounts.put(key, retryCount);
            } else {
                retryCount++;
                requestCounts.put(key, retryCount);
            }
            return true;
        } else {
            retryCount = 1;
            requestCounts.put(key, retryCount);
        }
        return false;
    }

    /**
     * An unseen type defaults to 1, the same value a first attempt stores.
     */
    private int getRequestCount(int requestType) {
        String key = String.valueOf(requestType);
        if (requestCounts.containsKey(key)) {
            return requestCounts.get(key);
        } else {
            return 1;
        }
    }

    /**
     * Called inside the class-level lock with the matched code, the raw reply text and the body's
     * data map.
     */
    public abstract void onSuccess(int requestType, String code, String data, Map<String, Object> extraData);

    /**
     * Pulls the msg field out of the JSON reply text; notifyFailure passes the transport message
     * through unchanged.
     */
    protected void notifyError(int requestType, String error) {
        Map<String, Object> map = createParams();
        map.put("msg", JsonUtils.getJsonString(error, "msg"));
        postResult(map, requestType, false);
    }

    public void notifyFailure(int requestType, String error) {
        Map<String, Object> map = createParams();
        map.put("msg", error);
        postResult(map, requestType, false);
    }

    /**
     * Observable notifies nobody unless setChanged comes first. Observers run synchronously on the
     * calling thread, which for replies is inside the class-level lock.
     */
    public void postResult(Map<String, Object> map, int requestType, boolean isSuccess) {
        LPData baseData = new LPData();
        baseData.setRequestType(requestType);
        baseData.setSuccess(isSuccess);
        baseData.setData(map);
        setChanged();
        notifyObservers(baseData);
    }

    private void retryRequest(HttpBody httpBody, String... successCodes) {
        sendRequest(httpBody, successCodes);
    }

    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance(BaseRequest.this.context).show();
            }
        });
    }

    /**
     * The dialog instance is checked on the calling thread, but the dismiss is posted to the main
     * thread.
     */
    public void hideLoading() {
        if (null != LoadingDialog.getInstance(this.context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.getInstance(BaseRequest.this.context).dismiss();
                }
            });
        }
    }


    /**
     * Shows the dialog before the download starts and hides it before the caller's listener gets
     * the result. This path has no retry and does not notify observers.
     */
    public void download(String url, String savePath, HttpManager.DownloadListener listener, boolean showLoading) {
        if (showLoading)
            showLoading();
        LogUtils.logVerbose("请求url:" + url);
        httpManager.download(url, savePath, new HttpManager.DownloadListener() {
            @Override
            public void onFailure(String msg) {
                LogUtils.logError("下载失敗:" + msg);
                if (showLoading)
                    hideLoading();
                listener.onFailure(msg);
            }

            @Override
            public void onSuccess(File file) {
                LogUtils.logVerbose("下载成功:");
                if (showLoading)
                    hideLoading();
                listener.onSuccess(file);
            }
        });
    }
}
