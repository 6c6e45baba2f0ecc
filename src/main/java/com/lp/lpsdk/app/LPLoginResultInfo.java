/*
 * Holder for one login result, set in a single setResultInfo call and read by the game through the
 * getters.
 */
package com.lp.lpsdk.app;

import android.text.TextUtils;

/**
 * The login result handed to the game. An empty passport means the login failed or was left.
 */
public class LPLoginResultInfo {
    private String passport;
    private String siteCode;
    private String ck;
    private String time;
    /**
     * Read only by toString; no getter returns it.
     */
    private int code;

    public void setResultInfo(String passport, String siteCode, String ck, String time, int code) {
        this.passport = passport;
        this.siteCode = siteCode;
        this.ck = ck;
        this.time = time;
        this.code = code;
    }

    public boolean isFailure() {
        // True for both null and "", so a result that was never set also counts as a failure.
        return TextUtils.isEmpty(passport);
    }

    public String getPassport() {
        return passport;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getCk() {
        return ck;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "LPLoginResultInfo{passport=" + passport + ", siteCode=" + siteCode + ", ck=" + ck
                + ", time=" + time + ", code=" + code + "}";
    }
}
