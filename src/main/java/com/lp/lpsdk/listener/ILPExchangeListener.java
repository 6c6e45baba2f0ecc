/*
 * Callback the game registers to hear that a payment succeeded.
 */
package com.lp.lpsdk.listener;

public interface ILPExchangeListener {
    void paymentSuccess();
}
