/*
 * Collects the SDK's endpoint URLs as interface constants, each formed by appending a path to one
 * of the HostConfig hosts. The values are computed once, when the interface is first used. Changes
 * made to HostConfig after that point do not reach these strings. The private static helper
 * methods produce the same kind of concatenation; private static methods in an interface need Java
 * 9 or later.
 */
package com.lp.lpsdk.http;

public interface ApiEndpoints {
    /**
     * Interface fields are implicitly public, static and final, so this and the others are fixed
     * at first use.
     */
    String     loginUrl             = buildLoginUrl();           /* 登入SDK */
    /**
     * The trailing "?" lets callers append query parameters directly.
     */
    String     switchIosUrl         = HostConfig.mobileAppsHost + "/switchIOS/getSwitch.do" + "?";
    String     saveParamsUrl        = HostConfig.payHost + "/GameParam/saveParams.do";
    String     googlePlayChangeUrl  = buildGooglePlayChangeUrl();
    String     serverProxyUrl       = buildServerProxyUrl();
    String     switchSdkUrl         = HostConfig.mobileAppsHost + "/switchSDK/index_customer.do";
    String     sendDataUrl          = buildSendDataUrl();
    String     payFeedbackUrl       = HostConfig.payHost + "/iapGc/googlePayFeedBack.do";
    String     passwdStep1Url       = HostConfig.loginHost + "/login/getPasswdStep1.do";
    String     roleIdUrl            = HostConfig.mobileAppsHost + "/sdkAnalyData/cleateRoleID.do";
    String     fbLoginUrl           = HostConfig.portHost + "/port/fbuserLoginForMobile.do";
    String     fastLoginUrl         = HostConfig.loginHost + "/login/userFastLogin.do";
    String     registerUrl          = HostConfig.loginHost + "/login/userRegister.do";
    String     changePasswordUrl    = HostConfig.loginHost + "/login/userChangePassword.do";
    String     upgradeAccountUrl    = HostConfig.loginHost + "/login/userUpgradeAccount.do";
    String     mobileAuthUrl        = HostConfig.loginHost + "/login/userMobileAuth.do";
    String     userInfoUrl          = HostConfig.loginHost + "/login/getUserInfo.do";
    String     openElseUrl          = HostConfig.mobileAppsHost + "/dist/openElse.do";
    String     productIdUrl         = HostConfig.payHost + "/iapGc/getProductID.do";
    String     googleRequestUrl     = HostConfig.portHost + "/google/mobile_request.jsp";
    String     initPayUrl           = HostConfig.payHost + "/iapGc/initPayToGameGooglePay.do";
    /**
     * Uses payBackupHost. By default it has the same value as payHost, but it can be changed
     * separately.
     */
    String     loseDataUrl          = HostConfig.payBackupHost + "/iapGc/sendLoseData.do";

   /**
    * Built through a method, but it gives the same result as an inline concatenation.
    */
   private static String buildLoginUrl() {
        return   HostConfig.loginHost + "/login/userLogin.do";
    }

    private static String buildGooglePlayChangeUrl() {
        return   HostConfig.mobileAppsHost + "/gpcc/googleplay_change.do";
    }

    private static String buildServerProxyUrl() {
        return   HostConfig.mobileAppsHost + "/serverPrxy/serverPoxy.html" + "?";
    }

    private static String buildSendDataUrl() {
        return   HostConfig.mobileAppsHost + "/sendFbData/sendDataNew.do";
    }
}
