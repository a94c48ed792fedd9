package com.android.billingclient.api;

/** Stand-in for Google Play Billing (not served here): told whether a purchase was acknowledged. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
