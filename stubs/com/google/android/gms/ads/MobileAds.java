package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for play-services-ads' MobileAds (an ad service is not rebuilt here): there is no ad
 * SDK to start, so initialize does nothing; AdView answers on its own.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
