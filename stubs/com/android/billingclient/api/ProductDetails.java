// Stand-in for Play Billing's product: a one-time product with its price.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class ProductDetails {
    private final String mProductId;
    private final OneTimePurchaseOfferDetails mOffer;

    ProductDetails(String productId, long priceAmountMicros, String currencyCode) {
        mProductId = productId;
        mOffer = new OneTimePurchaseOfferDetails(priceAmountMicros, currencyCode);
    }

    public String getProductId() {
        return mProductId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOffer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final long mPriceAmountMicros;
        private final String mCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String currencyCode) {
            mPriceAmountMicros = priceAmountMicros;
            mCurrencyCode = currencyCode;
        }

        public long getPriceAmountMicros() {
            return mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mCurrencyCode;
        }

        /**
         * Always formats in US style, so 4990000 micros in EUR give €4.99, unlike Play Billing,
         * whose string comes from the store for the user's locale.
         */
        public String getFormattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(mCurrencyCode));
            return format.format(mPriceAmountMicros / 1_000_000.0);
        }
    }
}
