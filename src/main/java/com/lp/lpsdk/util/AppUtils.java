/*
 * Static helpers for app-level tasks: ending the process, building an SDK folder path on external
 * storage, checking the foreground task, reading manifest meta-data, and checking installed
 * packages and Google Play services. They share no state. getMetaData reads through the
 * LPApplication singleton's context, so that application object must be set up first; the other
 * helpers use the Context passed in.
 */
package com.lp.lpsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lp.lpsdk.ad.AdManager;
import com.lp.lpsdk.app.LPApplication;

import java.io.File;
import java.util.List;

public class AppUtils {

    /**
     * On any API above 7 this launches the home screen as a new task and then ends the process
     * with System.exit(0); nothing here starts the app again. Older versions call
     * ActivityManager.restartPackage instead.
     */
    public static void restartApp(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent closeIntent = new Intent(Intent.ACTION_MAIN);
            closeIntent.addCategory(Intent.CATEGORY_HOME);
            closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(closeIntent);
            System.exit(0);
        } else {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .restartPackage(context.getPackageName());
        }
    }

    /**
     * Builds <external storage>/.system/lpsdk/<gameCode>, with gameCode read as a string resource;
     * for example, a gameCode of abc gives /storage/emulated/0/.system/lpsdk/abc.
     */
    public static String getSdkDirPath(Context context) {
        String filePath = getExternalStoragePath() + File.separator + ".system" + File.separator + "lpsdk" + File.separator + ResourceUtils.getStringResource(context, "gameCode");
        if (TextUtils.isEmpty(filePath)) {
            AdManager.getInstance().trackEvent(context, "lp_file_Path_is_Empty");
        }
        return filePath;
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Asks for only the single most recent running task and compares the package of its top
     * activity with packageName; a null or empty task list gives false.
     */
    public static boolean isTopActivity(Context context, String packageName) {

        ActivityManager am = (ActivityManager) context
                .getSystemService(Activity.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

        if (tasks != null && tasks.size() > 0) {

            ComponentName topActivity = tasks.get(0).topActivity;

            if (topActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static String getExternalStoragePath() {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return sdcardPath;
    }

    /**
     * Reads one application meta-data entry from the manifest as a string, or returns an empty
     * string when it is absent.
     */
    public static String getMetaData(String key) {
        String value = "";
        String metaValue = "";
        PackageManager manager = LPApplication.getApplicationInstance().getContext().getPackageManager();
        String packageName = LPApplication.getApplicationInstance().getContext().getPackageName();
        ApplicationInfo info;
        try {
            info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String.valueOf turns both a missing metaData bundle and a missing key into the text
            // "null", which the next check maps to the empty result; a stored value whose text is
            // "null" is treated the same way.
            metaValue = String.valueOf(info.metaData == null ? null : info.metaData.get(key));
            if (!"null".equals(metaValue)) {
                value = metaValue;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the result is also the empty string.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Presence is tested by looking up ApplicationInfo: a successful lookup means true and
     * NameNotFoundException means false. A null or empty name returns false without any lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true only when Play services report SUCCESS; every other result returns false.
     */
    public static boolean checkGooglePlayServices(Activity context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            // For these four codes an error dialog from GoogleApiAvailability is shown on the
            // activity so the user can install, update or enable the services; other failure codes
            // return false without a dialog.
            if (result == ConnectionResult.SERVICE_MISSING ||
                    result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                    result == ConnectionResult.SERVICE_DISABLED ||
                    result == ConnectionResult.SERVICE_INVALID) {
                // Request code handed to the dialog for any activity it starts for a result.
                int requestCode = 0;
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(context,
                        result, requestCode);
                errorDialog.show();
            }
            return false;
        }
        return true;
    }

}
