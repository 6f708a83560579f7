// Stand-in for Play Billing's client: a plain in-memory store for one user. Its catalogue, the next
// flow's outcome and a dropped connection are a test's own calls; a flow is unpaid unless one says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, ProductDetails> sCatalogue = new LinkedHashMap<>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    private static int sNextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private static BillingClient sLastClient;

    private PurchasesUpdatedListener mPurchasesListener;
    private BillingClientStateListener mStateListener;
    private boolean mReady;

    public static void reset() {
        sCatalogue.clear();
        sOwned.clear();
        sNextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        sLastClient = null;
    }

    public static void addProduct(String productId, long priceAmountMicros, String currencyCode) {
        sCatalogue.put(productId, new ProductDetails(productId, priceAmountMicros, currencyCode));
    }

    /** The next flow ends paid (Purchase.PurchaseState.PURCHASED) or pending (PENDING). */
    public static void setNextFlow(int purchaseState) {
        sNextFlowState = purchaseState;
    }

    /** The store's connection drops, as when the store's service dies. */
    public static void dropConnection() {
        if (sLastClient != null && sLastClient.mReady) {
            sLastClient.mReady = false;
            sLastClient.mStateListener.onBillingServiceDisconnected();
        }
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        mPurchasesListener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return sLastClient = this;
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Marks the client ready and reports success before returning, unlike Play Billing, which
     * binds to the store's service and calls back later.
     */
    public void startConnection(BillingClientStateListener listener) {
        mStateListener = listener;
        mReady = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        mReady = false;
    }

    /**
     * Answers on the calling thread before returning, unlike Play Billing, which answers
     * asynchronously.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.mProducts) {
            if (sCatalogue.containsKey(product.mProductId)) {
                found.add(sCatalogue.get(product.mProductId));
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(sOwned.values()));
    }

    /**
     * Reports the outcome to the purchases listener before returning and shows no screen, unlike
     * Play Billing, whose result arrives after the user leaves the store's purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int state = sNextFlowState;
        sNextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        BillingResult result;
        List<Purchase> bought = null;
        if (params.mProducts.isEmpty()) {
            result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        } else if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED);
        } else {
            String productId = params.mProducts.get(0).mProductDetails.getProductId();
            Purchase purchase = new Purchase(productId, UUID.randomUUID().toString(), state);
            sOwned.put(purchase.getPurchaseToken(), purchase);
            bought = List.of(purchase);
            result = new BillingResult(BillingResponseCode.OK);
        }
        mPurchasesListener.onPurchasesUpdated(result, bought);
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase consumed = sOwned.remove(params.mPurchaseToken);
        listener.onConsumeResponse(answer(consumed), params.mPurchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = sOwned.get(params.mPurchaseToken);
        if (purchase != null) {
            purchase.mAcknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(answer(purchase));
    }

    private static BillingResult answer(Purchase owned) {
        return new BillingResult(owned == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK);
    }
}
