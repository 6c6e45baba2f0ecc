// Stand-in for the Play Billing library (not available in this build): what one purchase flow
// buys, either one ProductDetails or one SkuDetails, and for which obfuscated account.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    private final String productId;
    private final String productType;
    private final String obfuscatedAccountId;

    private BillingFlowParams(String productId, String productType, String obfuscatedAccountId) {
        this.productId = productId;
        this.productType = productType;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String productId() {
        return productId;
    }

    String productType() {
        return productType;
    }

    String obfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParamsList;
        private SkuDetails skuDetails;
        private String obfuscatedAccountId;

        private Builder() {
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** The stand-in sells one product per flow: the SkuDetails, else the first ProductDetails. */
        public BillingFlowParams build() {
            if (skuDetails != null) {
                return new BillingFlowParams(skuDetails.getSku(), skuDetails.type(), obfuscatedAccountId);
            }
            // An unset or empty list fails here with NullPointerException or
            // IndexOutOfBoundsException; the library's build throws IllegalArgumentException when
            // no product is given.
            ProductDetails details = productDetailsParamsList.get(0).productDetails();
            return new BillingFlowParams(details.productId(), details.productType(), obfuscatedAccountId);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        ProductDetails productDetails() {
            return productDetails;
        }

        public static final class Builder {
            private ProductDetails productDetails;

            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * Accepts missing ProductDetails, which the library's build rejects.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
