// Stand-in for the Play Billing library (not available in this build): called on the main thread
// when a purchase flow ends; purchases is null unless the result is OK.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
