// Stand-in for the Play Billing library (not available in this build): one SKU as answered by
// BillingClient.querySkuDetailsAsync, priced by BillingStandIn's price rule.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;

    SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    /** The formatted price, such as "$3.99". */
    public String getPrice() {
        return price;
    }

    /**
     * Package-private here; the real class offers this publicly as getType.
     */
    String type() {
        return type;
    }

    @Override
    public String toString() {
        return "SkuDetails " + sku + " (" + type + ") " + price;
    }
}
