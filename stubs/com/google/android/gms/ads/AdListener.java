package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): told of an ad's load. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
