/*
 * Holds the base host addresses as mutable public static fields. ApiEndpoints appends paths to
 * them when it is first initialized, so any change must happen before that.
 */
package com.lp.lpsdk.http;

public class HostConfig {
    public static String updateConfigUrl = "https://cdn.sdk-host.example/gc_file/android/URL_ConfigVersion.xml";
    public static String loginHost       = "https://login.sdk-host.example";
    public static String portHost        = "https://port.sdk-host.example";
    public static String mobileAppsHost  = "https://appsmobile.sdk-host.example";
    public static String appsHost        = "https://apps.sdk-host.example";
    public static String analyzeHost     = "https://analyze.sdk-host.example";
    public static String payHost         = "https://pay.sdk-host.example";
    public static String gcHost          = "https://gc.sdk-host.example";
    /**
     * Starts equal to payHost and is kept as a separate field so it can be set on its own.
     */
    public static String payBackupHost   = "https://pay.sdk-host.example";

}
