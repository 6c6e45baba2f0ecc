/*
 * Immutable record of one stored account, built by the login helpers after a server login.
 */
package com.lp.lpsdk.bean;

/**
 * One stored account: its name, password, login type (PT, SW, FB, G) and last login time.
 */
public class LPUserInfo {
    private String name;
    /**
     * Empty for guest and Google accounts; holds the access token for Facebook accounts.
     */
    private String pwd;
    private String type;
    private String time;

    public LPUserInfo(String name, String pwd, String type, String time) {
        this.name = name;
        this.pwd = pwd;
        this.type = type;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
