package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the rewarded-video ad service, which can't be reached here: once initialized a
 * video is ready, and each shown video reports a finished view.
 */
public final class UnityAds {
    public static String gameId;
    public static int showCount;

    private UnityAds() {
    }

    public interface FinishListener {
        void onFinish(boolean completed);
    }

    public static void initialize(Context context, String gameId) {
        UnityAds.gameId = gameId;
    }

    public static boolean isReady() {
        return gameId != null;
    }

    public static void show(Activity activity, FinishListener listener) {
        showCount++;
        listener.onFinish(true);
    }
}
