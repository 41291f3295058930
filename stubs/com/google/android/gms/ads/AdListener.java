package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdListener (an ad service is not rebuilt here): the AdView
 * stand-in calls onAdLoaded once its placeholder shows.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
