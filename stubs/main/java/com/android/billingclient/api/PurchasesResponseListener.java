// Stand-in for the Play Billing library (not available in this build): called on the main thread
// with the purchases still held (not consumed).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
