// Stand-in for the Play Billing library (not available in this build): called on the main thread
// when a connection finishes or drops.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
