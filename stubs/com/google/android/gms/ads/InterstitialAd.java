package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad, which can't be reached here: it counts its shows.
 */
public class InterstitialAd {
    public int showCount;

    public InterstitialAd(Context context, String adUnitId) {
    }

    public void show() {
        showCount++;
    }
}
