package com.android.billingclient.api;

/** Test code alone lists products in the billing stand-in's store and pays for them. */
public class TestStore {

    public static void sell(String productId, String title, String price) {
        BillingClient.products.add(new ProductDetails(productId, title, price));
    }

    public static void pay(String productId) {
        BillingClient.purchases.add(new Purchase(productId, "token-" + productId));
    }

    public static void clear() {
        BillingClient.products.clear();
        BillingClient.purchases.clear();
    }
}
