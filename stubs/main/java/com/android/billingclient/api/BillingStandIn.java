// Stand-in for the Play billing service (not available in this build): the purchases the local
// BillingClient stand-in holds, shared by every client in the process, plus hooks for tests.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Purchase flows end unpaid (USER_CANCELED) unless payNextFlow was called first. A paid flow
 * creates a Purchase whose original JSON holds, in this order: "orderId" ("GPA.1", "GPA.2", ...),
 * "productId", "purchaseTime" (millis), "purchaseState" (1, PurchaseState.PURCHASED),
 * "purchaseToken" (a random UUID) and "obfuscatedAccountId" (left out when the flow had none).
 * Its signature is the Base64 of the SHA-256 of that JSON. Purchases stay held until consumed.
 *
 * Price rule: a product's price is (floorMod(productId.hashCode(), 10) + 0.99) US dollars,
 * shown as "$0.99" up to "$9.99".
 */
public final class BillingStandIn {
    private static final List<Purchase> held = new ArrayList<>();
    private static boolean payNextFlow;
    private static int orderCounter;

    private BillingStandIn() {
    }

    /** Makes the next launched purchase flow (only that one) end paid. */
    public static synchronized void payNextFlow() {
        payNextFlow = true;
    }

    /** Holds a purchase as if an earlier session bought productId and never consumed it. */
    public static synchronized void addUnconsumedPurchase(String productId, String obfuscatedAccountId) {
        recordPurchase(productId, BillingClient.ProductType.INAPP, obfuscatedAccountId);
    }

    /** The purchases bought and not yet consumed, oldest first (a copy). */
    public static synchronized List<Purchase> heldPurchases() {
        return new ArrayList<>(held);
    }

    /** Forgets all purchases, the pending payNextFlow and the order counter. */
    public static synchronized void reset() {
        held.clear();
        payNextFlow = false;
        orderCounter = 0;
    }

    /** Whether the flow being launched now is paid; clears the payNextFlow request. */
    static synchronized boolean takePaidFlow() {
        boolean paid = payNextFlow;
        payNextFlow = false;
        return paid;
    }

    static synchronized boolean isHeld(String productId) {
        for (Purchase purchase : held) {
            if (purchase.productId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    static synchronized List<Purchase> heldOfType(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : held) {
            if (purchase.productType().equals(productType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    /** Removes the held purchase with this token; false when no such purchase is held. */
    static synchronized boolean consume(String purchaseToken) {
        Iterator<Purchase> it = held.iterator();
        while (it.hasNext()) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static synchronized Purchase recordPurchase(String productId, String productType,
            String obfuscatedAccountId) {
        orderCounter++;
        String purchaseToken = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + orderCounter);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", purchaseToken);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String originalJson = json.toString();
        Purchase purchase = new Purchase(productId, productType, purchaseToken,
                Purchase.PurchaseState.PURCHASED, originalJson, sign(originalJson));
        held.add(purchase);
        return purchase;
    }

    static String formattedPrice(String productId) {
        return "$" + Math.floorMod(productId.hashCode(), 10) + ".99";
    }

    /**
     * A plain SHA-256 digest, not a key signature: Google Play signs purchase data with the app's
     * RSA key, so checking these against the app's public key fails.
     */
    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
