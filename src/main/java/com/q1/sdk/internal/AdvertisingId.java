/*
 * Static helpers for the report fields: device ids from Settings, Build and TelephonyManager, an
 * install-wide UUID kept in PlatformMeta's preferences, MD5 hex for signing, and a seconds
 * timestamp. The readers get the context from Q1Core, so Q1PlatformSDK.init must have run first.
 * The IMEI readers turn any exception into an empty string, which leaves null only for a device
 * that reports none.
 */
package com.q1.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Device ids, the signing helpers and the permission check used by the reports.
 */
public final class AdvertisingId {

    /**
     * The default RADID. The reports append it to the signed fields as the salt of Sign.
     */
    private static final String DEFAULT_RADID = "0";
    /**
     * Key of the saved UUID in the preferences file that PlatformMeta.prefs opens.
     */
    private static final String DEVICE_UUID = "device_uuid";

    public static String getDefaultRadid() {
        return DEFAULT_RADID;
    }

    /**
     * @return the MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 so it prints as exactly two digits: 0x0a becomes
                // "0a" and -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are always present.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random UUID made on the first call and kept in the SDK's preferences, so it stays the same
     * for the install.
     */
    public static String getDeviceUuid() {
        SharedPreferences prefs = PlatformMeta.prefs();
        String uuid = prefs.getString(DEVICE_UUID, null);
        // apply updates the in-memory preferences at once, so a later call in the same process
        // reads the saved value instead of making a new UUID.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * @return the first slot's IMEI: null when the device gives none, "" when it can't be read
     * (no READ_PHONE_STATE, or Android 10 and later, where apps may not read it)
     */
    public static String getImei() {
        try {
            return telephony().getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the second slot's IMEI, or "" as for {@link #getImei()} and below Android 6
     */
    public static String getImei2() {
        try {
            // getDeviceId(int) needs API 23, hence the version check. Index 1 is the second slot.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? telephony().getDeviceId(1) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(Q1Core.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * @return the hardware serial number ("unknown" from Android 8 on)
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId2() {
        return Build.SERIAL;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Anything other than PERMISSION_GRANTED, such as a denied permission, gives false.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the current time in whole seconds since the epoch
     */
    public static long timestamp() {
        // Integer division drops the milliseconds, so 5999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    private static TelephonyManager telephony() {
        // Before Q1Core.init the context is null, so this call throws; the IMEI readers catch that
        // and return "".
        return (TelephonyManager) Q1Core.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
