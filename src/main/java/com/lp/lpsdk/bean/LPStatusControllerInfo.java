/*
 * Static login switches, both false until ChannelHelper stores the server's answer;
 * LPLoginActivity reads them to show or hide the Facebook and Google buttons.
 */
package com.lp.lpsdk.bean;

/**
 * The SDK switches that the server sends at init: which login channels are offered.
 */
public class LPStatusControllerInfo {
    private static boolean isFBEnable;
    private static boolean isGoogleLoginEnable;

    public static boolean getIsFBEnable() {
        return isFBEnable;
    }

    public static void setIsFBEnable(boolean enable) {
        isFBEnable = enable;
    }

    public static boolean getIsGoogleLoginEnable() {
        return isGoogleLoginEnable;
    }

    public static void setIsGoogleLoginEnable(boolean enable) {
        isGoogleLoginEnable = enable;
    }
}
