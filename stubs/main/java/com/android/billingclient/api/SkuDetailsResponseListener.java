// Stand-in for the Play Billing library (not available in this build): called on the main thread
// with the SKUs found for a query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
