/*
 * Wraps a single BillingClient for one-time in-app products: it connects, looks up product
 * details, launches the purchase sheet, acknowledges completed purchases and lists owned ones. A
 * purchase passes through startPurchaseFlow, then startConnection, then the single-product
 * getProductDetail on a background executor, then launchBillingFlow on the activity's UI thread.
 * Play reports the outcome to onPurchasesUpdated, which passes PURCHASED items to handlePurchase
 * for acknowledgement. Results reach callers only through the one PurchaseStatusCallback set by
 * setPurchaseStatusCallback, so it must be set before a flow starts. The shared state is the
 * connection flag and mSelectedProductDetails, which is set by the last started flow and carried
 * by every later success report.
 */
package com.gartaza.englishforkidsuk.inappbilling;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.FeatureType;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.Executors;

public class GooglePlayBilling {

    private static final String TAG = "GoogleBilling";
    private final BillingClient billingClient;

    /**
     * Set only by the constructor's connection observer and cleared on disconnect; startConnection
     * skips connecting while it is true.
     */
    private boolean isBillingServiceConnected;
    private PurchaseStatusCallback mPurchaseStatusCallback;
    /**
     * Product chosen by the most recent startPurchaseFlow; handlePurchase reports it together with
     * the acknowledged purchase. It is null until a flow has found its product.
     */
    private ProductDetails mSelectedProductDetails;
    private final ConnectionListener mConnectionListener;

    /**
     * Receives purchase outcomes; onPurchaseFail carries a readable reason and a
     * BillingResponseCode value.
     */
    public interface PurchaseStatusCallback {
        void onPurchaseSuccess(Purchase purchase, ProductDetails selectedProduct);

        void onPurchaseFail(String reason, int responseCode);
    }

    public interface PurchaseCallback {
        void onPurchasedList(List<Purchase> purchases);
    }

    public interface ConnectionListener {
        void connectionStatus(Boolean status, BillingResult result);
    }

    /**
     * Builds the client with onPurchasesUpdated as its purchase listener and pending purchases
     * enabled, then connects at once; the listener, if one is given, hears the setup result.
     */
    public GooglePlayBilling(Context context, ConnectionListener listener) {
        mConnectionListener = listener;
        billingClient = BillingClient.newBuilder(context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        startConnection(status -> {
            isBillingServiceConnected = status;
        });
    }

    /**
     * Calls the observer with true at once when already connected. Otherwise it starts a
     * connection and later calls the observer with whether setup returned OK. Only the
     * constructor's observer stores that status, so observers from the other methods only use it.
     */
    private void startConnection(Observer<Boolean> observer) {
        if (isBillingServiceConnected) {
            observer.onChanged(true);
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished() and BillingResult=" + billingResult);
                boolean status = billingResult.getResponseCode() == BillingResponseCode.OK;
                observer.onChanged(status);
                if (mConnectionListener != null) {
                    mConnectionListener.connectionStatus(status, billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next startConnection call connect again instead of
                // reporting true.
                isBillingServiceConnected = false;
            }
        });
    }

    /**
     * Checks subscription support, which the other methods use as an extra readiness check
     * alongside the connection flag.
     */
    public boolean isSubscriptionPurchaseSupported() {
        BillingResult response = billingClient.isFeatureSupported(FeatureType.SUBSCRIPTIONS);
        Log.d(TAG, "isSubscriptionPurchaseSupported(): response: " + response);
        return response.getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * Listener for the results of launchBillingFlow. Only PURCHASED items go on to
     * acknowledgement; PENDING ones are logged and get no callback now. A non-OK result, including
     * a user cancelling, is only logged, so PurchaseStatusCallback hears nothing of it.
     */
    private void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                    @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            Log.e(TAG, "onPurchasesUpdated() " + list);
            for (Purchase purchase : list) {
                Log.e(TAG, "onPurchasesUpdated()-loop " + purchase);
                Log.e(TAG, "onPurchasesUpdated()-loop 2 statue =" + purchase.getPurchaseState());
                switch (purchase.getPurchaseState()) {
                    case PurchaseState.PURCHASED:
                        handlePurchase(purchase);
                        break;
                    case PurchaseState.PENDING:
                        Log.e(TAG, "onPurchasesUpdated()-PENDING ");
                        break;
                    default:
                        Log.e(TAG, "Unexpected value: " + purchase.getPurchaseState());
                }
            }
        } else {
            Log.e(TAG, "Billing Result Not OK =" + billingResult);
        }
    }

    /**
     * Queries all given IDs as INAPP products in one request on a new background thread, and hands
     * the library's list to the observer without checking the result code. It returns without
     * calling the observer when the client is neither connected nor reports subscription support.
     * Example: three plan IDs become one query with three products.
     */
    public void getProductDetail(List<String> productIds, Observer<List<ProductDetails>> observer) {
        if (!isBillingServiceConnected && !isSubscriptionPurchaseSupported()) {
            return;
        }
        Executors.newSingleThreadExecutor().execute(() -> {
            ImmutableList.Builder products = new ImmutableList.Builder<>();
            for (String id : productIds) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(ProductType.INAPP).build());
            }
            ImmutableList aProducts = (ImmutableList) products.build();
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(aProducts).build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                Log.d(TAG, "getProductDetail() and list is" + (productDetailsList));
                Log.d(TAG, "getProductDetail() and matched products are =" + productDetailsList);
                observer.onChanged(productDetailsList);
            });
        });
    }

    /**
     * Single-product lookup for startPurchaseFlow. An empty result gives the observer null;
     * otherwise each entry whose ID equals productId is passed on, and a nonempty list with no
     * match never calls the observer.
     */
    private void getProductDetail(String productId, Observer<ProductDetails> observer) {
        Executors.newSingleThreadExecutor().execute(() -> {
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(ProductType.INAPP).build())).build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                Log.d(TAG, "getProductDetail() and list is" + (productDetailsList));
                if (productDetailsList.isEmpty()) {
                    observer.onChanged(null);
                    return;
                }
                for (ProductDetails it : productDetailsList) {
                    if (it.getProductId().equals(productId)) {
                        observer.onChanged(it);
                        Log.d(TAG, "getProductDetail() and matched products is =" + it);
                    }
                }
            });
        });
    }

    /**
     * Goes ahead when the client is connected or reports subscription support; otherwise the
     * callback gets FEATURE_NOT_SUPPORTED. The product is looked up and stored for handlePurchase,
     * then the Play sheet is launched on the activity's UI thread; a missing product gives
     * ITEM_UNAVAILABLE.
     */
    public void startPurchaseFlow(String productId, AppCompatActivity activity) {
        Log.d(TAG, "Product Id:" + productId);
        startConnection(status -> {
            if (status || isSubscriptionPurchaseSupported()) {
                Log.d(TAG, "startPurchaseFlow() " + status);
                getProductDetail(productId, selectedProduct -> {
                    mSelectedProductDetails = selectedProduct;
                    activity.runOnUiThread(() -> {
                        Log.d(TAG, "startPurchaseFlow() ->onChanged and " + selectedProduct);
                        showMessage("startPurchaseFlow() ->onChanged " + selectedProduct);
                        if (selectedProduct == null) {
                            if (mPurchaseStatusCallback != null) {
                                mPurchaseStatusCallback.onPurchaseFail("Product Not Configured on Play Store.", BillingResponseCode.ITEM_UNAVAILABLE);
                            }
                            return;
                        }
                        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(selectedProduct).build();
                        showMessage("startPurchaseFlow() ->before -1");
                        Log.d(TAG, "startPurchaseFlow and billingParams =" + productDetailsParams);
                        ImmutableList params = ImmutableList.of(productDetailsParams);
                        showMessage("startPurchaseFlow() ->after -1");
                        Log.d(TAG, "startPurchaseFlow and params =" + params);
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(params)
                                .build();
                        Log.d(TAG, "startPurchaseFlow and billingFlowParams =" + billingFlowParams);
                        showMessage("startPurchaseFlow() ->after -2");
                        // The purchase outcome does not come back here but through
                        // onPurchasesUpdated; a non-OK launch result is only logged.
                        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                        showMessage("startPurchaseFlow() ->after -3");
                        Log.d(TAG, "startPurchaseFlow(...), billingResult=" + billingResult);
                        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                            Log.d(TAG, "startPurchaseFlow(...), FLow Failed, billingResult=" + billingResult);
                        }
                    });
                });
            } else {
                if (mPurchaseStatusCallback != null) {
                    mPurchaseStatusCallback.onPurchaseFail("In APP Billing not supported on Device. Make sure you are logged in to Google Play App.", BillingResponseCode.FEATURE_NOT_SUPPORTED);
                }
            }
        });
    }

    /**
     * An already acknowledged purchase is reported at once. Otherwise success waits for Play to
     * confirm the acknowledgement, and a failure reports handleError's text with the result code.
     */
    private void handlePurchase(Purchase purchase) {
        // Acknowledge the purchase if needed, then report it as successful.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                // With no callback registered the acknowledgement still happens, but nothing is
                // told of it.
                if (mPurchaseStatusCallback == null) {
                    return;
                }
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    mPurchaseStatusCallback.onPurchaseSuccess(purchase, mSelectedProductDetails);
                } else {
                    Log.e(TAG, "acknowledgePurchase() failed, billingResult=" + billingResult);
                    mPurchaseStatusCallback.onPurchaseFail(handleError(billingResult), billingResult.getResponseCode());
                }
            });
        } else {
            if (mPurchaseStatusCallback != null) {
                mPurchaseStatusCallback.onPurchaseSuccess(purchase, mSelectedProductDetails);
            }
        }
    }

    /**
     * Lists owned INAPP purchases. Unlike startPurchaseFlow, it needs both a connection and
     * subscription support, or else the callback gets FEATURE_NOT_SUPPORTED. A non-OK query result
     * calls neither callback.
     */
    public void queryPurchases(PurchaseCallback purchaseCallback) {
        startConnection(status -> {
            if (status && isSubscriptionPurchaseSupported()) {
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                            purchaseCallback.onPurchasedList(purchases);
                        }
                    }
                });
            } else {
                if (mPurchaseStatusCallback != null) {
                    mPurchaseStatusCallback.onPurchaseFail("In APP Billing not supported on Device. Make sure you are logged in to Google Play App.", BillingResponseCode.FEATURE_NOT_SUPPORTED);
                }
            }
        });
    }

    private void showMessage(String s) {
    }

    /**
     * Turns a failed result into a message; codes not listed fall back to "Error " followed by the
     * result's own text.
     */
    private String handleError(BillingResult error) {
        String reason;
        switch (error.getResponseCode()) {
            case BillingResponseCode.USER_CANCELED:
                //User cancelled billing flow
                reason = "User cancelled out of Google Play";
                break;
            case BillingResponseCode.BILLING_UNAVAILABLE:
                reason = "Billing not available in your country";
                break;
            case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                reason = "Feature not supported on your device";
                break;
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                reason = "Service not available at the moment";
                break;
            default:
                reason = "Error " + error;
        }
        return reason;
    }

    /**
     * Single slot: each call replaces the previous callback, and null stops all reports.
     */
    public void setPurchaseStatusCallback(PurchaseStatusCallback purchaseStatusCallback) {
        this.mPurchaseStatusCallback = purchaseStatusCallback;
    }
}
