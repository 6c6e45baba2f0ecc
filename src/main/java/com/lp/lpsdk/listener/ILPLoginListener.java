/*
 * Callback the game registers to receive the login result after an accepted login.
 */
package com.lp.lpsdk.listener;

import com.lp.lpsdk.app.LPLoginResultInfo;

public interface ILPLoginListener {
    void LPLoginInfo(LPLoginResultInfo loginResultInfo);
}
