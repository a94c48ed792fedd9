package com.android.billingclient.api;

/** Stand-in for Google Play Billing (not served here): told when the connection is set up or lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
