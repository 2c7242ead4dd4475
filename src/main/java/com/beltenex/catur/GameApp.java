/*
 * Android Application start-up that builds the FlurryAgent analytics library with the flurry_id
 * string resource.
 */
package com.beltenex.catur;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class GameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new FlurryAgent.Builder().build(GameApp.this, getString(R.string.flurry_id));
    }
}
