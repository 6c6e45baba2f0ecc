/*
 * Runs the SDK's runtime-permission flow. requestPermissions keeps only the requested permissions
 * that are not yet granted and asks the system for them. onRequestPermissionsResult reads the
 * grant results and then reports success, reports failure, offers a retry, or sends the user to
 * the app's settings page. Both paths report through notifyCallback to one static callback, and
 * each requestPermissions call replaces it, so only the latest caller hears results. A denial that
 * includes a storage permission never reaches the callback directly: it goes to the retry dialog
 * or the settings prompt, and every button of that prompt ends by restarting the app.
 */
package com.lp.lpsdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lp.lpsdk.ad.AdManager;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.LogUtils;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    // 回调接口
    public interface PermissionCallback {
        /**
         * From this class, resultCode is 0 for success with a null list, or 1 for failure with the
         * list of denied permissions.
         */
        void onResult(int requestCode, int resultCode, List<String> permissions);
    }

    // 结果Code定义
    private static final int RESULT_SUCCESS_CODE = 0;
    private static final int RESULT_FAIL_CODE = 1;

    // context对象
    private static Context context = LPApplication.getApplicationInstance().getContext();

    // 回调
    private static PermissionCallback callback;


    /**
     * hasStoragePermission matches against these two entries.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public static void showPermissionTips(final Activity activity) {
        // In the first dialog, the settings button opens settings and restarts without tracking an
        // event. The cancel button shows a second, similar dialog instead of closing.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity).setMessage(ResourceUtils.getStringResource(activity, "lp_permission_tips_msg")).setButtons(ResourceUtils.getStringResource(activity, "lp_permission_tips_cancel"),
                ResourceUtils.getStringResource(activity, "lp_permission_tips_setting"), new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onNegative() {
                        new ConfirmDialog(activity).setMessage(ResourceUtils.getStringResource(activity, "lp_permission_tips_cancel_msg")).setButtons(ResourceUtils.getStringResource(activity, "lp_permission_tips_cancel"),
                                ResourceUtils.getStringResource(activity, "lp_permission_tips_setting"), new ConfirmDialog.ButtonListener() {
                                    @Override
                                    public void onNegative() {
                                        // In the second dialog both buttons report an event before
                                        // acting; leaving this way restarts the app without
                                        // opening settings.
                                        AdManager.getInstance().trackEvent(activity, "lp_permission_exit");
                                        AppUtils.restartApp(activity);
                                    }

                                    @Override
                                    public void onPositive() {
                                        AdManager.getInstance().trackEvent(activity, "lp_permission_setting");
                                        // Settings are launched first and the restart follows, on
                                        // the same path as the first dialog's settings button.
                                        openAppSettings(activity);
                                        AppUtils.restartApp(activity);
                                    }
                                }).show();
                    }

                    @Override
                    public void onPositive() {
                        openAppSettings(activity);
                        AppUtils.restartApp(activity);
                    }
                });
        confirmDialog.show();
    }

    /**
     * 跳转到应用的设置页面
     *
     * @param activity activity
     */
    private static void openAppSettings(Activity activity) {
        try {
            // Opens the system details page for this package through a package: URI. If starting
            // it throws, the exception is printed and swallowed, so the callers still go on to
            // restart the app.
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求权限
    public static void requestPermissions(Activity activity, PermissionCallback permissionCallback,
                                          int requestCode, String[] permissions) {
        // Same as the five-argument form with isTips set to false.
        requestPermissions(activity, permissionCallback, requestCode, permissions, false);
    }

    // 请求权限
    public static void requestPermissions(Activity activity, PermissionCallback permissionCallback,
                                          int requestCode, String[] permissions, boolean isTips) {
        // 初始化回调
        callback = permissionCallback;
        // SDK版本小于23直接执行
        List<String> needRequestPermissions = new ArrayList<String>();
        // Below API 23 (M), permissions are granted at install time, so success is reported at
        // once with a null list and no system request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.logVerbose(" 编译版本小于23，全部同意");
            notifyCallback(requestCode, RESULT_SUCCESS_CODE, null);
            return;
        } else {
            // Only ungranted permissions are kept. For example, [CAMERA, WRITE_EXTERNAL_STORAGE]
            // with camera already granted leaves [WRITE_EXTERNAL_STORAGE]. An empty input array
            // leaves the list empty and reports success below.
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(context, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logVerbose(" 不拥有此权限： " + permission);
                    needRequestPermissions.add(permission);
                }
            }
        }
        // Nothing is missing, so success is reported without any system dialog, and
        // onRequestPermissionsResult is never involved.
        if (needRequestPermissions.isEmpty()) {
            // 全部同意
            notifyCallback(requestCode, RESULT_SUCCESS_CODE, null);
            return;
        } else {
            for (int i = 0; i < needRequestPermissions.size(); i++) {
                LogUtils.logVerbose(" 申请权限： " + needRequestPermissions.get(i));
            }
            // All three branches pass the same array and request code to
            // ActivityCompat.requestPermissions; isTips only decides whether the method returns
            // right after. The user's answer arrives later and is handled by
            // onRequestPermissionsResult.
            if (hasStoragePermission(needRequestPermissions)) {
                if (!isTips) {
                    ActivityCompat.requestPermissions(activity, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), requestCode);
                    return;
                }
                ActivityCompat.requestPermissions(activity, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), requestCode);
            }
        }
    }

    /**
     * Does nothing when no callback has been set. Because it is public, other code can report
     * through the same shared callback.
     */
    public static void notifyCallback(int requestCode, int resultCode, List<String> reqPermissions) {
        if (callback != null) {
            callback.onResult(requestCode, resultCode, reqPermissions);
        }
    }

    /**
     * Expects the parallel permissions and grantResults arrays that the system delivers for a
     * request made by requestPermissions. An empty permissions array, which the platform sends
     * when a request is interrupted, produces no callback at all.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length > 0) {
            List<String> needRequestPermissions = new ArrayList<String>();
            List<String> noRemindPermissions = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                // 只要拒绝就添加到list中
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 添加到重新申请列表
                    LogUtils.logVerbose(" 用户拒绝此权限： " + permissions[i]);
                    needRequestPermissions.add(permissions[i]);
                }
            }
            // For example, [CAMERA, WRITE_EXTERNAL_STORAGE] with results [granted, granted] leaves
            // the list empty and reports success with a null list.
            if (needRequestPermissions.isEmpty()) {
                // 回调成功
                LogUtils.logVerbose(" 用户同意所有权限");
                notifyCallback(requestCode, RESULT_SUCCESS_CODE, null);
                return;
            }
            for (String permission : needRequestPermissions) {
                // 用户是否选择了不再询问
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if (!shouldShowRequestPermissionRationale) {
                    // 判断是否有存储权限，需要弹窗提示
                    LogUtils.logVerbose(" 用户选择不再询问此权限： " + permission);
                    noRemindPermissions.add(permission);
                    // The check runs after each addition, so the first permanently denied storage
                    // permission shows the settings prompt and ends handling without a callback.
                    // Permanently denied non-storage permissions just fall through.
                    if (hasStoragePermission(noRemindPermissions)) {
                        showPermissionTips(activity);
                        return;
                    }
                }
            }
            // A storage permission was denied but can still be asked for, so a retry is offered
            // instead of a report. For example, results [granted, denied] for [CAMERA,
            // WRITE_EXTERNAL_STORAGE] land here.
            if (hasStoragePermission(needRequestPermissions)) {
                // 需要重新请求[有存储权限]
                showRetryDialog(activity, permissions, requestCode);
                return;
            }
            if (!needRequestPermissions.isEmpty()) {
                // Only non-storage denials reach this point. For example, a denied CAMERA alone
                // gives failure code 1 with the list [CAMERA].
                notifyCallback(requestCode, RESULT_FAIL_CODE, needRequestPermissions);
            }
        }
    }

    // 判断集合中是否有存储权限
    public static boolean hasStoragePermission(List<String> list) {
        // Returns true if either storage permission is in the list; an empty list gives false.
        for (String permission : storagePermissions) {
            if (list.contains(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void showRetryDialog(final Activity activity, final String[] permissions, final int requestCode) {
        // A single-button dialog. Retrying re-requests the full original array with isTips true
        // and the callback current at that moment. requestPermissions again filters out anything
        // granted in the meantime.
        new ConfirmDialog(activity).setMessage(ResourceUtils.getStringResource(activity, "lp_permission_tips_retry_msg")).setPositiveButton(ResourceUtils.getStringResource(activity,
                "lp_permission_retry"), new ConfirmDialog.PositiveListener() {
            @Override
            public void onPositive() {
                LogUtils.logVerbose(" 重试请求 :" + permissions.toString());
                requestPermissions(activity, callback, requestCode, permissions, true);
            }
        }).show();
    }
}
