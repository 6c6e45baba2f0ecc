/*
 * One listener slot per event. The game fills the slots through the setters, and the handler
 * methods forward to the current listener or do nothing when the slot is empty. Setting a listener
 * replaces the previous one, and passing null silences that event.
 */
package com.lp.lpsdk.listener;

import com.lp.lpsdk.app.LPLoginResultInfo;

/**
 * Holds the game's listeners and hands the SDK's results on to them.
 */
public class LPSDKListenerManager {
    private static LPSDKListenerManager instance;
    private ILPInitListener initListener;
    private ILPLoginListener loginListener;
    private ILPExchangeListener exchangeListener;

    private LPSDKListenerManager() {
    }

    /**
     * The instance is created on the first call; every later call returns that same object.
     */
    public static LPSDKListenerManager getInstance() {
        if (instance == null) {
            instance = new LPSDKListenerManager();
        }
        return instance;
    }

    public void setLPInitListener(ILPInitListener listener) {
        this.initListener = listener;
    }

    public void setLPLoginListener(ILPLoginListener listener) {
        this.loginListener = listener;
    }

    public void setLPExchangeListener(ILPExchangeListener listener) {
        this.exchangeListener = listener;
    }

    public void handlerInitFinish() {
        if (initListener != null) {
            initListener.onInitFinish();
        }
    }

    /**
     * LoginRequest.onLoginAccepted calls this after the account and passport have been stored.
     */
    public void handlerLoginResultSuccess(LPLoginResultInfo info) {
        if (loginListener != null) {
            loginListener.LPLoginInfo(info);
        }
    }

    public void handlerLPExchangeSuccess() {
        if (exchangeListener != null) {
            exchangeListener.paymentSuccess();
        }
    }
}
