/*
 * Wraps one private SharedPreferences file, named lp_config unless the constructor is given
 * another name, with typed getters and setters for a few SDK flags and strings. Both constructors
 * open the file and create a single Editor that every setter reuses. Each setter writes one key
 * and commits synchronously, so the value is on disk when the call returns.
 */
package com.lp.lpsdk.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private String prefsName = "lp_config";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public PrefsStore(Context context, String prefsName) {
        this.prefsName = prefsName;
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public void setGaid(String gaid) {
        editor.putString("gaid", gaid);
        editor.commit();
    }

    public boolean isSdkDebug() {
        // Getters return a default for any key never written: false for flags and an empty string
        // for text.
        return prefs.getBoolean("sdk_debug", false);
    }

    public boolean setSdkDebug(boolean isSdkDebug) {
        editor.putBoolean("sdk_debug", isSdkDebug);
        // Only this setter returns the commit result; the other setters do not report it.
        return editor.commit();
    }

    public String getMachine() {
        return prefs.getString("machine", "");
    }

    public void setMachine(String machine) {
        editor.putString("machine", machine);
        editor.commit();
    }

    public boolean isLogin() {
        return prefs.getBoolean("isLogin", false);
    }

    public void setLogin(boolean loggedIn) {
        editor.putBoolean("isLogin", loggedIn);
        editor.commit();
    }

    public String getPayLog() {
        return prefs.getString("payLog", "");
    }

    public void setPayLog(String log) {
        editor.putString("payLog", log);
        editor.commit();
    }


}
