// Stand-in for the Play Billing library (not available in this build): called on the main thread
// with the products found for a query.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
