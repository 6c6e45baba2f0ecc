// Stand-in for the Play Billing library (not available in this build): one bought product, made
// by BillingStandIn (see there for the fields of its JSON).
package com.android.billingclient.api;

public final class Purchase {
    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private final int purchaseState;
    private final String originalJson;
    private final String signature;

    Purchase(String productId, String productType, String purchaseToken, int purchaseState,
            String originalJson, String signature) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * Package-private; the real class offers ids through public getProducts.
     */
    String productId() {
        return productId;
    }

    String productType() {
        return productType;
    }

    @Override
    public String toString() {
        return "Purchase " + originalJson;
    }

    /**
     * Only PURCHASED here; the real class also defines UNSPECIFIED_STATE (0) and PENDING (2).
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
