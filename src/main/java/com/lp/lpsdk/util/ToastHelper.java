/*
 * Shows short toasts and, in debug mode, appends a compact tag that names the calling source file
 * and line. showToast builds the message. getCallerTag asks getCallerElement to walk the current
 * thread's stack to the first frame outside ToastHelper, then shrinks that frame's file name and
 * line number to a few characters.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, String msg, boolean isDebug) {
        // A null context or a null or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        String finalMsg = isDebug ? msg + getCallerTag() : msg;
        Toast toast = Toast.makeText(context, finalMsg, Toast.LENGTH_SHORT);
        toast.show();
    }

    // First stack frame outside this class, i.e. the caller of showToast
    private static StackTraceElement getCallerElement() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        boolean found = false;
        // Frames before the first ToastHelper frame, such as Thread.getStackTrace, are skipped;
        // once a ToastHelper frame has been seen, the next frame from any other class is the
        // caller.
        for (StackTraceElement ste : stackTraceElements) {
            String className = ste.getClassName();
            if (className.equals(ToastHelper.class.getName())) {
                found = true;
                continue;
            }
            if (found) {
                return ste;
            }
        }
        return null;
    }

    // Short tag: first and last letter of the caller's file name (without "LP") plus the line number
    private static String getCallerTag() {
        StackTraceElement caller = getCallerElement();
        String fileName = caller.getFileName();
        // A frame without file name information produces no tag.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        fileName = fileName.replace("LP", "");
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append(fileName.charAt(0));
        tagBuilder.append(fileName.charAt(fileName.lastIndexOf(".") - 1));
        tagBuilder.append(caller.getLineNumber());
        return tagBuilder.toString();
    }

}
