/*
 * Runs Google Play Billing for one-time products and reports each outcome to native code through
 * numbered CallJava codes. InitIap fills the product id list and connects. A successful setup
 * queries product details, which are cached and sent as JSON, and queries existing purchases.
 * Purchase launches the billing flow for a cached product. New and existing purchases both pass
 * through handlePurchase, which acknowledges two ids and consumes the rest before reporting
 * success and revenue. Lost connections are retried on the main thread with a doubling delay.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.singular.sdk.Singular;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapUtil implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {
    /**
     * Static and replaced by every constructor call, so all instances use the most recently given
     * activity.
     */
    private static AppActivity sAppActivity = null;
    /**
     * Bound to the main looper, so delayed reconnect attempts run on the main thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient mBillingClient = null;
    /**
     * Holds the details from the last successful query. It is null before that, after EndIap, and
     * after an empty or failed response; Purchase and SendRevenue depend on it.
     */
    private List<ProductDetails> mProductList = null;
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    /**
     * The backoff cap: 1000 × 60 × 15 = 900,000 ms, or fifteen minutes.
     */
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L;
    /**
     * The delay for the next retry. It doubles each time a retry is scheduled and is reset when
     * setup succeeds.
     */
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * Prices arrive in micros. Example: 1,990,000 micros / 1,000,000.0 = 1.99.
     */
    private static final double MICRO_UNIT = 1000000.0;

    /**
     * Filled once by InitIap; the isEmpty check stops repeated InitIap calls from adding
     * duplicates.
     */
    List<String> mSkuList = new ArrayList<>();

    // Inapp ids
    private static final String eIAP_STARTER = "starter_pack";
    private static final String eIAP_SPRING = "spring_dino";
    private static final String eIAP_SUMMER = "summer_dino";
    private static final String eIAP_FALL = "fall_dino";
    private static final String eIAP_WINTER = "winter_dino";
    private static final String eIAP_WEEKEND = "weekend_pack";
    private static final String eIAP_BRACHIO = "brachio_pack";
    private static final String eIAP_PTERO = "ptero_pack";
    private static final String eIAP_RAPTOR = "raptor_pack";
    private static final String eIAP_SPINO = "spino_pack";
    private static final String eIAP_T_REX = "t_rex_pack";
    private static final String eIAP_100_COIN = "100_coin";
    private static final String eIAP_240_COIN = "240_coin";
    private static final String eIAP_550_COIN = "550_coin";
    private static final String eIAP_1200_COIN = "1200_coin";
    private static final String eIAP_3000_COIN = "3000_coin";
    private static final String eIAP_6800_COIN = "6800_coin";
    /**
     * Together with eIAP_STARTER, the only ids handlePurchase acknowledges instead of consuming,
     * so they remain owned rather than buyable again.
     */
    private static final String eIAP_ADS_FREE = "remove_ad";
    private static final String eIAP_COIN_SAFE = "coin_safe";
    private static final String eIAP_HARD = "hard_package";
    private static final String eIAP_DONOT_GIVE_UP = "dont_give_up_package";
    private static final String eIAP_PREMIUM = "season_pass_premium_ticket";

    public IapUtil(AppActivity activity) {
        super();
        sAppActivity = activity;
    }

    public boolean isConnected() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    /**
     * Also clears the cached products, so Purchase reports failure until a new InitIap reloads
     * them. mSkuList is kept. A retry already posted finds a null client and does nothing.
     */
    public void EndIap() {
        if (isConnected()) {
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        mProductList = null;
    }

    public void InitIap() {
        if (mSkuList.isEmpty()) {
            // List of items to sell.
            mSkuList.add(eIAP_STARTER);
            mSkuList.add(eIAP_SPRING);
            mSkuList.add(eIAP_SUMMER);
            mSkuList.add(eIAP_FALL);
            mSkuList.add(eIAP_WINTER);
            mSkuList.add(eIAP_WEEKEND);
            mSkuList.add(eIAP_BRACHIO);
            mSkuList.add(eIAP_PTERO);
            mSkuList.add(eIAP_RAPTOR);
            mSkuList.add(eIAP_SPINO);
            mSkuList.add(eIAP_T_REX);
            mSkuList.add(eIAP_100_COIN);
            mSkuList.add(eIAP_240_COIN);
            mSkuList.add(eIAP_550_COIN);
            mSkuList.add(eIAP_1200_COIN);
            mSkuList.add(eIAP_3000_COIN);
            mSkuList.add(eIAP_6800_COIN);
            mSkuList.add(eIAP_ADS_FREE);
            mSkuList.add(eIAP_COIN_SAFE);
            mSkuList.add(eIAP_HARD);
            mSkuList.add(eIAP_DONOT_GIVE_UP);
            mSkuList.add(eIAP_PREMIUM);
        }

        // An existing client is reused. Enabling pending purchases lets handlePurchase receive the
        // PENDING state.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(sAppActivity).setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // The outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected.
        mBillingClient.startConnection(this);
    }

    /**
     * The posted runnable checks the client again, because EndIap or a successful connection may
     * happen before the delay ends.
     */
    private void RetryBillingServiceConnection() {
        // Reconnect with exponential backoff, capped at the maximum delay
        if (mBillingClient != null && !mBillingClient.isReady()) {
            mHandler.postDelayed(() -> {
                if (mBillingClient != null && !mBillingClient.isReady())
                    mBillingClient.startConnection(IapUtil.this);
            }, reconnectMilliseconds);
            // Doubling happens at scheduling time: 1000, 2000, 4000 … 512,000, then 900,000
            // instead of 1,024,000, and it stays at the cap.
            reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
        }
    }

    /**
     * One INAPP entry per id in mSkuList, sent as one request; the reply goes to
     * onProductDetailsResponse.
     */
    void GetProducts() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : mSkuList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Returns purchases the account still holds to onQueryPurchasesResponse. Any left unconsumed
     * or unacknowledged from earlier are then finished through handlePurchase.
     */
    void QueryPurchase() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, this);
    }

    /**
     * Linear search over the cache; returns null if the cache is not loaded or the id is absent.
     */
    ProductDetails GetProductDetails(String ItemId) {
        if (mProductList == null) {
            return null;
        }

        for (ProductDetails product : mProductList) {
            if (product.getProductId().equals(ItemId)) {
                return product;
            }
        }

        return null;
    }

    /**
     * Reports failure code 13 with the id when the client is not ready or product details have not
     * loaded. Otherwise the flow is built from the cached details whose id matches.
     */
    public void Purchase(String ItemId) {
        if (!isConnected()) {
            CallJava.JavaToCppChar1(13, ItemId);
            return;
        }
        if (mProductList == null) {
            CallJava.JavaToCppChar1(13, ItemId);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        for (ProductDetails product : mProductList) {
            if (product.getProductId().equals(ItemId)) {
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .build());
            }
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        mBillingClient.launchBillingFlow(sAppActivity, billingFlowParams);
    }

    /**
     * Only the first product id of the purchase is used. An already acknowledged non-consumable
     * reports code 16 directly and sends no revenue. PENDING reports 15, and any other state
     * reports 13.
     */
    void handlePurchase(Purchase purchase) {
        String purchasedSku = purchase.getProducts().get(0);
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            if (purchasedSku.equals(eIAP_STARTER) || purchasedSku.equals(eIAP_ADS_FREE)) {
                if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchasedSku, purchase);
                } else {
                    CallJava.JavaToCppChar1(16, purchasedSku);
                }
            } else {
                consumePurchase(purchasedSku, purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            CallJava.JavaToCppChar1(15, purchasedSku);
        } else {
            CallJava.JavaToCppChar1(13, purchasedSku);
        }
    }

    /**
     * After a successful consume the item can be bought again and success is reported. On failure,
     * code 15 is sent, the same code used for pending purchases.
     */
    private void consumePurchase(String purchasedSku, Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                PurchaseSuccess(purchasedSku, purchase);
            } else {
                CallJava.JavaToCppChar1(15, purchasedSku);
            }
        });
    }

    /**
     * Acknowledging keeps ownership while stopping Play Billing from treating the purchase as
     * unacknowledged. The result codes match consumePurchase.
     */
    void acknowledgePurchase(String purchasedSku, Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                PurchaseSuccess(purchasedSku, purchase);
            } else {
                CallJava.JavaToCppChar1(15, purchasedSku);
            }
        });
    }

    // Purchase Success
    void PurchaseSuccess(String itemId, Purchase purchase) {
        CallJava.JavaToCppChar1(12, itemId);
        // Runs after the success code. Revenue is skipped without notice if the product's details
        // or one-time offer are missing from the cache.
        SendRevenue(itemId, purchase);
    }

    void SendRevenue(String itemId, Purchase purchase) {
        ProductDetails productDetails = GetProductDetails(itemId);
        if (productDetails == null) return;
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
        if (oneTimePurchaseOfferDetails == null)
            return;

        String currency = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
        // Converts micros to the unit price that Singular.revenue receives along with the currency
        // code and purchase.
        double price = oneTimePurchaseOfferDetails.getPriceAmountMicros() / MICRO_UNIT;
        Singular.revenue(currency, price, purchase);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Purchases are handled only when the result is OK and the list is present. Cancellation
        // (14) and other errors (13) send an empty id because no purchase is known.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            CallJava.JavaToCppChar1(14, "");
        } else {
            CallJava.JavaToCppChar1(13, "");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Every disconnect schedules a retry, which also lengthens the backoff.
        RetryBillingServiceConnection();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // A successful connection restores the starting delay, so a later disconnect again
            // retries after one second.
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
            GetProducts();
            QueryPurchase();
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list.isEmpty()) {
                mProductList = null;
                return;
            }

            JSONObject jsonObject;
            JSONArray jsonArray = new JSONArray();

            try {
                for (ProductDetails productDetailsResult : list) {
                    jsonObject = new JSONObject();

                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetailsResult.getOneTimePurchaseOfferDetails();
                    if (oneTimePurchaseOfferDetails != null)
                        jsonObject.put("price", oneTimePurchaseOfferDetails.getFormattedPrice());
                    jsonObject.put("id", productDetailsResult.getProductId());
                    jsonArray.put(jsonObject);
                }
                // The cache is set before native code is notified, so a Purchase call made in
                // reaction to the list finds the details.
                mProductList = list;
                CallJava.JavaToCppChar1(11, jsonArray.toString());
            } catch (JSONException e) {
                mProductList = null;
            }
        } else {
            mProductList = null;
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // A non-OK result is ignored, and the purchases are checked again on the next successful
        // setup.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }
}
