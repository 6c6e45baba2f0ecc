/*
 * Thin reader over AccountStore for the login entry screen. The context argument is not kept, so
 * an instance holds no state.
 */
package com.lp.lpsdk.helper.login;

import android.content.Context;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.db.AccountStore;

/**
 * Reads the stored accounts for the login entry screen.
 */
public class UserInfoManager {
    public UserInfoManager(Context context) {
    }

    /**
     * The account logged in last, or null when none is stored.
     */
    public LPUserInfo getLastUserInfo() {
        return AccountStore.getInstance().getLastUser();
    }
}
