// Stand-in for Play Billing's purchase of one product.
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds one product, so getProducts always lists just it; a Play Billing purchase may hold
 * several.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String mProductId;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    boolean mAcknowledged;

    Purchase(String productId, String purchaseToken, int purchaseState) {
        mProductId = productId;
        mPurchaseToken = purchaseToken;
        mPurchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return List.of(mProductId);
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
