// Stand-in for the Play Billing library (not available in this build): called on the main thread
// when a consume request is answered.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
