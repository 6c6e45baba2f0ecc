// Stand-in for the Play Billing library (not available in this build): a local billing client
// backed by BillingStandIn. Every listener is called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * startConnection connects at once and reports OK. Product queries answer one product per
 * queried id, priced by BillingStandIn's rule. A launched flow is decided when its result is
 * delivered: ITEM_ALREADY_OWNED if the product is still held, else a new Purchase (OK) if
 * BillingStandIn.payNextFlow was called before the launch, else USER_CANCELED.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Never fails and never reports a later disconnect; the library binds to the Play service and
     * can report an error or a drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return notConnected();
        }
        if (FeatureType.PRODUCT_DETAILS.equals(feature)) {
            return ok();
        }
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Unknown feature " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            final ProductDetailsResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onProductDetailsResponse(notConnected(),
                    new ArrayList<ProductDetails>()));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        // Gives one result for every id, known or not; the library leaves out products it can't
        // find.
        for (QueryProductDetailsParams.Product product : params.productList()) {
            found.add(new ProductDetails(product.productId(), product.productType(),
                    BillingStandIn.formattedPrice(product.productId())));
        }
        Log.d(TAG, "queryProductDetailsAsync " + found);
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(notConnected(), null));
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus()) {
            if (sku != null && !sku.isEmpty()) {
                found.add(new SkuDetails(sku, params.type(), BillingStandIn.formattedPrice(sku)));
            }
        }
        Log.d(TAG, "querySkuDetailsAsync " + found);
        mainHandler.post(() -> listener.onSkuDetailsResponse(ok(), found));
    }

    /** Returns OK once the flow is shown; its outcome goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return notConnected();
        }
        if (activity == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
                    "No activity to show the purchase flow in");
        }
        final String productId = params.productId();
        final String productType = params.productType();
        final String accountId = params.obfuscatedAccountId();
        final boolean paid = BillingStandIn.takePaidFlow();
        Log.d(TAG, "launchBillingFlow " + productId + " account=" + accountId + " paid=" + paid);
        mainHandler.post(() -> finishFlow(productId, productType, accountId, paid));
        return ok();
    }

    public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(notConnected(),
                    new ArrayList<Purchase>()));
            return;
        }
        final List<Purchase> purchases = BillingStandIn.heldOfType(productType);
        Log.d(TAG, "queryPurchasesAsync " + productType + " " + purchases.size() + " held");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok(), purchases));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken();
        if (!connected) {
            mainHandler.post(() -> listener.onConsumeResponse(notConnected(), token));
            return;
        }
        final BillingResult result = BillingStandIn.consume(token)
                ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No held purchase has this token");
        Log.d(TAG, "consumeAsync " + token + " -> " + result.getResponseCode());
        mainHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    private void finishFlow(String productId, String productType, String accountId, boolean paid) {
        if (BillingStandIn.isHeld(productId)) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED,
                    productId + " is bought and not consumed yet"), null);
        } else if (paid) {
            Purchase purchase = BillingStandIn.recordPurchase(productId, productType, accountId);
            Log.d(TAG, "purchase flow paid: " + purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(ok(), purchases);
        } else {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                    "The user left the purchase flow without paying"), null);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult notConnected() {
        return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE,
                "Not connected; call startConnection first");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The context is ignored here; the library needs it to bind the service.
         */
        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only returns the builder; the library's build throws if this was never called, while
         * this build checks neither this nor a null listener.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "productDetails";

        private FeatureType() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
