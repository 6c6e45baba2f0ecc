/*
 * Process-wide passport, empty until set, that openRedirectPage sends as the passport parameter.
 */
package com.lp.lpsdk.bean;

/**
 * The passport of the account logged in now.
 */
public class LPCacheInfo {
    private static String passport = "";

    public static String getPassport() {
        return passport;
    }

    public static void setPassport(String passport) {
        LPCacheInfo.passport = passport;
    }
}
