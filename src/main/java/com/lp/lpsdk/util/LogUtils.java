/*
 * Logging helpers that tag every line "LPSDK" and prefix it with the caller's file, method and
 * line, taken from a fresh stack trace. The caller position and the extra tag live in static
 * fields that are written just before formatting. Each public method also refreshes appContext
 * from the application singleton, and the debug switch uses it to reach preferences and show
 * toasts. Debug mode is a stored preference: it gates logErrorIfDebug and logRequestUrl, and
 * countDebugClick turns it on when the count reaches twenty calls.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lp.lpsdk.app.LPApplication;

import java.util.HashMap;

import com.lp.lpsdk.util.prefs.PrefsStore;

public class LogUtils {

    // 文件名、行数等
    private static String sourceFile;
    private static String sourceMethod;
    private static int sourceLine;

    private static int debugClickCount;//debug模式的点击计算器
    /**
     * Only the logging methods set this field. countDebugClick, isDebugEnabled and setDebugEnabled
     * read it, so a log call must come first or they receive a null context.
     */
    private static Context appContext;

    // 拼接的内容TAG
    private static String extraTag = "";

    // 消息的格式：文件名: [方法名:行数] msg
    private static String formatMessage(Object msg) {
        // For example, the output is "Foo.java: [bar:42] hello". The tag part appears only when
        // extraTag is non-empty, and every public method here sets it to null first.
        StringBuffer buffer = new StringBuffer();
        buffer.append(sourceFile);
        buffer.append(": [");
        buffer.append(sourceMethod);
        buffer.append(":");
        buffer.append(sourceLine);
        buffer.append("]");
        if (!TextUtils.isEmpty(extraTag)) {
            buffer.append(" " + extraTag + "："); // 添加TAG
        }
        buffer.append(" ").append(msg);
        return buffer.toString();
    }

    public static void logErrorIfDebug(Object msg) {
        appContext = LPApplication.getApplicationInstance().getContext();
        // Preferences are read on every call, so turning debug on takes effect without a restart.
        if (!isDebugEnabled()) { // 如果不是debug模式，后面的逻辑不走
            return;
        }
        extraTag = null; // 防止TAG对其他方法造成污染
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        captureCaller(stackTraceElements);
        Log.e("LPSDK", formatMessage(msg));
    }

    public static void logVerbose(Object msg) {
        appContext = LPApplication.getApplicationInstance().getContext();
        extraTag = null; // 防止TAG对其他方法造成污染
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        captureCaller(stackTraceElements);
        Log.v("LPSDK", formatMessage(msg));
    }

    public static void logError(Object msg) {
        appContext = LPApplication.getApplicationInstance().getContext();
        extraTag = null; // 防止TAG对其他方法造成污染
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        captureCaller(stackTraceElements);
        Log.e("LPSDK", formatMessage(msg));
    }

    /**
     * Produces the same output as logVerbose; neither checks the debug flag.
     */
    public static void logVerboseAlways(Object msg) {
        appContext = LPApplication.getApplicationInstance().getContext();
        extraTag = null; // 防止TAG对其他方法造成污染
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        captureCaller(stackTraceElements);
        Log.v("LPSDK", formatMessage(msg));
    }

    public static void countDebugClick() {
        debugClickCount += 1;
        // Hints appear on the 18th and 19th calls, showing 2 and then 1 remaining. The 20th call
        // resets the count to 0 and stores debug as enabled. The count is static, so it adds up
        // across screens for the life of the process.
        if (debugClickCount > 17 && debugClickCount < 20) {
            Toast.makeText(appContext, "再按" + (20 - debugClickCount) + "次开启debug模式", Toast.LENGTH_SHORT).show();
        }
        if (debugClickCount == 20) {
            debugClickCount = 0;
            setDebugEnabled(true);
            Toast.makeText(appContext, "debug模式开启", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回DEBUG状态
     */
    public static boolean isDebugEnabled() {
        // Creates a new PrefsStore on appContext for each call.
        PrefsStore prefsStore = new PrefsStore(appContext);
        return prefsStore.isSdkDebug();
    }

    /**
     * 记录调用方法的文件名、方法名、行数
     */
    private static void captureCaller(StackTraceElement[] stackTrace) {
        // Element 0 is the public log method that created the Throwable and element 1 is its
        // caller. The trace must therefore be taken directly inside the method the caller invoked;
        // an extra helper in between would be recorded instead.
        sourceFile = stackTrace[1].getFileName();
        sourceMethod = stackTrace[1].getMethodName();
        sourceLine = stackTrace[1].getLineNumber();
    }

    public static boolean setDebugEnabled(boolean debugEnabled) {
        PrefsStore prefsStore = new PrefsStore(appContext);
        // Returns whatever PrefsStore.setSdkDebug reports.
        return prefsStore.setSdkDebug(debugEnabled);
    }

    /**
     * 打印请求链接, only in debug mode, since the parameters carry passwords and passports
     */
    public static void logRequestUrl(String urlStr, HashMap<String, String> hashMap) {
        appContext = LPApplication.getApplicationInstance().getContext();
        if (!isDebugEnabled()) {
            return;
        }
        extraTag = null; // 防止TAG对其他方法造成污染
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        captureCaller(stackTraceElements);
        // Makes sure a '?' exists. For example, "/login" with {a=1, b=2} becomes "/login?a=1&b=2",
        // and "/login?x=0" with {a=1} becomes "/login?x=0&a=1".
        if (!urlStr.contains("?")) {
            urlStr = urlStr + "?";
        }
        StringBuilder requestUrl = new StringBuilder(urlStr);

        if (hashMap != null && hashMap.size() > 0) {
            int i = 0;
            // The '&' is left out only before the first pair, and only when the URL ends in '?'.
            // Pairs follow HashMap iteration order and are not encoded.
            for (Object key : hashMap.keySet()) {
                if (i != 0 || !urlStr.endsWith("?")) {
                    requestUrl.append("&");
                }
                requestUrl.append(key);
                requestUrl.append("=");
                requestUrl.append(hashMap.get(key));

                i += 1;
            }
        }

        Log.e("LPSDK", formatMessage("请求链接: " + requestUrl.toString()));
    }
}
