// Stand-in for the Play Billing library (not available in this build): one product as answered by
// BillingClient.queryProductDetailsAsync, priced by BillingStandIn's price rule.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String formattedPrice;

    ProductDetails(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
    }

    /**
     * Package-private here; the real class exposes getProductId and getProductType publicly.
     */
    String productId() {
        return productId;
    }

    String productType() {
        return productType;
    }

    @Override
    public String toString() {
        return "ProductDetails " + productId + " (" + productType + ") " + formattedPrice;
    }
}
