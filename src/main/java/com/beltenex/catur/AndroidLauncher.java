/*
 * Hosts the libGDX chess game in an Android activity, with an AdMob banner pinned to the bottom of
 * the screen, and answers the platform calls the game makes for ads, billing, sharing, store pages
 * and analytics. Calls that touch views hop onto the UI thread with runOnUiThread. The one
 * video-ad result hops back to the game thread with Gdx.app.postRunnable. The game's no-ads
 * purchase status is the shared switch: adsOn reads it before the interstitial or banner is shown,
 * and onPurchasesUpdated and onInitializationComplete write it from billing's answers. onCreate
 * builds the game, ad views and billing client, so it must run before any hook is called.
 */
package com.beltenex.catur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.Collections;

/**
 * Phone start: the game view with a banner below it, and the platform hooks the game calls.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformInterface, BillingClient.PurchasesListener {
    /**
     * Product id used both to launch the purchase flow and to ask billing whether it is owned, so
     * the two calls always refer to the same item.
     */
    private static final String NO_ADS = "no_ads";

    /**
     * The test reads these four fields directly, so they stay package-visible.
     */
    ChessGame game;
    AdView adView;
    InterstitialAd interstitialAd;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The game receives this activity as its platform interface; each hook it calls lands in
        // one of the methods below.
        game = new ChessGame(this);

        RelativeLayout layout = new RelativeLayout(this);
        // The game's view is added first, so the banner, added later, draws on top of it.
        layout.addView(initializeForView(game, config));
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adView = new AdView(this, getString(R.string.admob_banner_id));
        // Starts hidden; only showBannerAds makes it visible, and only while ads are on.
        adView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the banner at the bottom edge whatever its height.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(adView, params);
        setContentView(layout);

        // Built once here; showInterstitialAds only shows it, after checking adsOn.
        interstitialAd = new InterstitialAd(this, getString(R.string.admob_interstitial_id));
        UnityAds.initialize(this, getString(R.string.unity_ad_id));
        // This activity is also the billing listener, so purchase results arrive in
        // onPurchasesUpdated.
        billingClient = new BillingClient(this, this);
    }

    /**
     * True while the no-ads item is not recorded as bought. It is read each time an ad is about to
     * show, so a purchase recorded later stops the next ad.
     */
    private boolean adsOn() {
        return !game.getNoAdsPurchaseStatus();
    }

    /**
     * Store page for this app's own package; the test expects it to contain
     * details?id=com.beltenex.catur.
     */
    private String storeLink() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    @Override
    public void showInterstitialAds() {
        // The game calls in from its render thread, and ad views must be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adsOn()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * The listener hears on the game's thread whether the video was skipped.
     */
    @Override
    public void showVideoAds(final VideoAdListener videoAdListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // completed is true when the video played to the end; the listener receives its
                // negation as "skipped", so a finished video gives onComplete(false).
                UnityAds.show(AndroidLauncher.this, new UnityAds.FinishListener() {
                    @Override
                    public void onFinish(final boolean completed) {
                        // Brings the result back to the game thread so the listener can change
                        // game state without racing the render loop.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                videoAdListener.onComplete(!completed);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void showBannerAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adsOn()) {
                    // A new ad request is made each time the banner is shown.
                    adView.loadAd();
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideBannerAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding is not gated by adsOn, so it also works right after a purchase.
                adView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isVideoAdsAvailable() {
        // Answered directly on the caller's thread, with no thread hop.
        return UnityAds.isReady();
    }

    @Override
    public void shareApp() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is the app name, a space, then the store link.
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + storeLink());
        startActivity(Intent.createChooser(send, getString(R.string.app_name)));
    }

    @Override
    public void showRateDialog(boolean content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AndroidLauncher.this)
                        .setTitle(R.string.app_name)
                        .setMessage("Enjoying the game? Please rate it on the store.")
                        .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button opens this app's store page; "Later" has no
                                // listener and only closes the dialog.
                                openIconsOnStore(storeLink());
                            }
                        })
                        .setNegativeButton("Later", null)
                        .show();
            }
        });
    }

    @Override
    public void showMoreApps() {
        openIconsOnStore("https://play.google.com/store/apps/developer?id=Beltenex");
    }

    @Override
    public void logEvent(String event, String status) {
        // The status goes in a one-entry map under the key "status"; logEvent("game_difficulty",
        // "hard") records game_difficulty {status=hard}.
        FlurryAgent.logEvent(event, Collections.singletonMap("status", status));
    }

    @Override
    public void logEvent(String event, boolean status) {
        // The boolean becomes "true" or "false" and goes through the string overload.
        logEvent(event, String.valueOf(status));
    }

    @Override
    public void noAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result of the flow comes back later through onPurchasesUpdated.
                billingClient.launchBillingFlow(AndroidLauncher.this, NO_ADS);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(boolean purchased) {
        // A false result changes nothing: a status already recorded as bought is never cleared
        // here.
        if (purchased) {
            game.setNoAdsPurchaseStatus(true);
            // Removes a banner that may already be showing; later show calls are blocked by adsOn.
            hideBannerAds();
        }
    }

    @Override
    public void openIconsOnStore(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The preferences are open from here on: billing's answer is recorded, and an owned purchase
     * hides the banner that the loading screen showed.
     */
    @Override
    public void onInitializationComplete() {
        // Billing's answer overwrites the stored status in either direction, so it can also turn
        // ads back on.
        game.setNoAdsPurchaseStatus(billingClient.isPurchased(NO_ADS));
        if (!adsOn()) {
            hideBannerAds();
        }
    }
}
