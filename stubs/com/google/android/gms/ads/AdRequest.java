package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdRequest (an ad service is not rebuilt here): what a Builder
 * makes and an AdView loads; the test devices the app adds change nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
