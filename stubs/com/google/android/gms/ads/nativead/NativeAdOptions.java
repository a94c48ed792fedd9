package com.google.android.gms.ads.nativead;

/** Stand-in for the Google Mobile Ads SDK (not served here): options of a native ad. */
public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
