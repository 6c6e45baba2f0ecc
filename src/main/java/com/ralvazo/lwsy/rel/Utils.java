/*
 * Static device and app helpers. They read application meta-data by key and type, check runtime
 * permissions, find the current process name, and report model, brand, screen density and device
 * ID. They also probe vendor-specific notch support, mostly through reflection. The meta-data
 * reader underlies the Tea_AppName and Tea_AppID lookups, which turn missing values into an empty
 * string or 0. Each reflective probe returns false when its class, method or property can't be
 * reached.
 */
package com.ralvazo.lwsy.rel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class Utils {
    public static final int VIVO_FILLET = 0x00000008; // 是否有圆角
    /**
     * Passed as the argument to the reflective isFeatureSupport call in hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 0x00000020; // 是否有刘海


    public static boolean Tea_Enabled;

    /**
     * type picks the Bundle getter: 0 for string, 1 for int, any other value for boolean. Int and
     * boolean results are turned into text, so an absent key gives "0" or "false", while type 0
     * gives null. A null context or key, an unknown package, or missing meta-data also gives null.
     */
    public static String getMetaValue(Context context, String metaKey, int type) {
        String value = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (null != metaData) {
                    switch (type) {
                        case 0:
                            value = metaData.getString(metaKey);
                            break;
                        case 1:
                            value = "" + metaData.getInt(metaKey);
                            break;
                        default:
                            value = "" + metaData.getBoolean(metaKey);
                            break;

                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    /**
     * Below API 23 (M), permissions are granted at install time, so this reports true without
     * checking.
     */
    public static boolean isGrantPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Matches this process's pid against the running processes. The result is null when nothing
     * matches or the lookup throws, for example when getRunningAppProcesses returns null.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    Log.d("Process", "processName = " + appProcess.processName);
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String getAppName(Context context) {
        // Uses the string getter, so an absent key or missing meta-data is turned into an empty
        // string.
        String appName = Utils.getMetaValue(context, "Tea_AppName", 0);
        if (appName == null) {
            appName = "";
        }
        Log.d("LWTag", "Tea_AppName = " + appName);
        return appName;
    }

    /**
     * With type 1 an absent key already comes back as "0", so result is null only when the
     * meta-data can't be read. parseInt is always given a formatted int.
     */
    public static int getAppID(Context context) {
        String result = Utils.getMetaValue(context, "Tea_AppID", 1);
        int appId = 0;
        if (result != null) {
            appId = Integer.parseInt(result);
        }
        Log.d("LWTag", "Tea_AppID = " + appId);
        return appId;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }//获取手机机型

    public static String getDeviceBrand() {
        return Build.BRAND;
    }//获取手机品牌

    /**
     * Returns null when there is no TelephonyManager service. getDeviceId needs the phone-state
     * permission and throws SecurityException without it.
     */
    public static String getIMEI(Context context) {
        String result = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            result = tm.getDeviceId();
        }
        return result;
    }

    //获取手机屏幕密度
    public static float getDensity(Context context) {
        // context must be an Activity, because it is cast to reach the window manager.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * Vivo的刘海判断
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            // Loads the class by name and invokes its static isFeatureSupport with VIVO_NOTCH. The
            // return in finally makes any exception yield false.
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");

            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("LWTag", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("LWTag", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("LWTag", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * OPPO的刘海判断:
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // Answers from a package-manager system feature flag, without reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 获取华为手机刘海信息。
     *
     * @return 华为手机刘海信息
     */
    public static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            // Reflectively invokes a static, no-argument hasNotchInScreen; any failure is logged
            // and leaves the result false.
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e("LWTag", "hasNotchHw", e);
        }
        return ret;
    }

    /**
     * 小米手机刘海信息
     *
     * @return 小米手机刘海信息
     */
    public static boolean hasNotchXiaoMi(Activity activity) {
        int result = 0;
        try {
            // Reads the property named in valueArgs through the hidden
            // SystemProperties.getInt(String, int), with 0 as the default. Only a value of exactly
            // 1 reports a notch; a failure leaves 0 and reports false.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = "ro.miui.notch";
            valueArgs[1] = 0;

            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //想要获取的数据
            result = (int) get.invoke(SystemProperties, valueArgs);
        } catch (Exception e) {
            Log.e("LWTag", "hasNotchXiaoMi", e);
        }
        return result == 1;
    }

    /**
     * Ignores context and returns false.
     */
    public static boolean getTeaEnabled(Context context) {
        return false;
    }
}
