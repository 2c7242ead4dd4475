package com.beltenex.catur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The phone start and the platform hooks, reached through ChessGame's wrappers as the screens call
 * them. Robolectric has no EGL, so the GL check of libGDX's backend is answered here; the game's
 * GL loop does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class,
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    private AndroidLauncher launcher;
    private ChessGame game;

    @Before
    public void start() throws Exception {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = launcher.game;
        // Opened as ChessGame.create() opens them, which needs the GL loop.
        Field pref = ChessGame.class.getDeclaredField("pref");
        pref.setAccessible(true);
        pref.set(game, Gdx.app.getPreferences("my_chess_game_preferences"));
    }

    private Intent started() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theAppOpensAnalyticsWithItsKeyAndTheLauncherRunsTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertEquals(launcher.getString(R.string.flurry_id), FlurryAgent.apiKey);
        assertSame(game, Gdx.app.getApplicationListener());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        game.shareApp();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.beltenex.catur"));
    }

    @Test
    public void rateDialogLeadsToTheStorePage() {
        game.showRateDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.beltenex.catur", view.getDataString());
    }

    @Test
    public void moreAppsAndStoreLinksOpenTheirPages() {
        game.showMoreApps();
        assertTrue(started().getDataString().contains("/store/apps/developer"));
        game.openIconsOnStore("https://play.google.com/store/apps/details?id=com.example.unogame");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.unogame", started().getDataString());
    }

    @Test
    public void eventsReachAnalyticsWithTheirStatus() {
        FlurryAgent.events.clear();
        game.logEvent("game_against_cpu_or_not", true);
        game.logEvent("game_difficulty", "hard");
        assertEquals("[game_against_cpu_or_not {status=true}, game_difficulty {status=hard}]", FlurryAgent.events.toString());
    }

    @Test
    public void initializationRecordsTheUnpaidAnswerAndShowsAdsUntilATestPurchase() {
        assertEquals(View.GONE, launcher.adView.getVisibility());
        game.onInitializationComplete();
        assertEquals(View.VISIBLE, launcher.adView.getVisibility());
        assertFalse(game.getNoAdsPurchaseStatus());

        game.noAds();
        assertEquals("[no_ads]", launcher.billingClient.flows.toString());
        assertFalse(game.getNoAdsPurchaseStatus());
        game.showInterstitialAds();
        assertEquals(1, launcher.interstitialAd.showCount);

        // Only test code makes a purchase.
        launcher.onPurchasesUpdated(true);
        assertTrue(game.getNoAdsPurchaseStatus());
        assertEquals(View.GONE, launcher.adView.getVisibility());
        game.showInterstitialAds();
        game.showBannerAds();
        assertEquals(1, launcher.interstitialAd.showCount);
        assertEquals(View.GONE, launcher.adView.getVisibility());
    }

    @Test
    public void bannerIsShownAndHidden() {
        game.showBannerAds();
        assertEquals(View.VISIBLE, launcher.adView.getVisibility());
        game.hideBannerAds();
        assertEquals(View.GONE, launcher.adView.getVisibility());
    }

    @Test
    public void aFinishedVideoReachesTheListenerOnTheGameThread() {
        assertTrue(game.isVideoAdsAvailable());
        Boolean[] skipped = {null};
        game.showVideoAds(result -> skipped[0] = result);
        assertNull(skipped[0]);
        for (Runnable r : launcher.getRunnables()) {
            r.run();
        }
        assertEquals(Boolean.FALSE, skipped[0]);
        assertEquals(1, UnityAds.showCount);
    }
}
