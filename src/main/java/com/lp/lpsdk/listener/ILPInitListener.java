/*
 * Callback the game registers to hear that SDK initialisation finished.
 */
package com.lp.lpsdk.listener;

public interface ILPInitListener {
    void onInitFinish();
}
