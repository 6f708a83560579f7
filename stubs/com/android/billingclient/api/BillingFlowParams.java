// Stand-in for Play Billing's purchase flow parameters; each class is its own builder.
package com.android.billingclient.api;

import java.util.List;

/**
 * Each builder call returns this same object, unlike Play Billing, whose newBuilder returns a
 * separate Builder.
 */
public class BillingFlowParams {
    List<ProductDetailsParams> mProducts;

    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> products) {
        mProducts = products;
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }

    public static class ProductDetailsParams {
        ProductDetails mProductDetails;

        public static ProductDetailsParams newBuilder() {
            return new ProductDetailsParams();
        }

        public ProductDetailsParams setProductDetails(ProductDetails productDetails) {
            mProductDetails = productDetails;
            return this;
        }

        public ProductDetailsParams build() {
            return this;
        }
    }
}
