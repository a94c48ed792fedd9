package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): a request for one ad. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
