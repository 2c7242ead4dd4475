package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up, which can't be reached here: it does nothing.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
