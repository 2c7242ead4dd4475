package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up, which can't be reached here: it keeps the app id.
 */
public final class MobileAds {
    public static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }
}
