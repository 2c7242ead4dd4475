/*
 * Starts AndroidLauncher under Robolectric and drives libGDX's render callbacks on a thread of its
 * own until the game reaches the menu screen. Each test then calls a platform hook through
 * ChessGame's wrappers and checks the result: the intents the activity started, the latest alert
 * dialog, the analytics events, the billing flows and the ad views. Because the test itself runs
 * on the main looper thread, hooks that use runOnUiThread take effect at once. Work posted to the
 * game is awaited with waitFor, which polls while draining the main looper.
 */
package com.beltenex.catur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.UnityAds;

import org.junit.After;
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

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * The phone start and the platform hooks, reached through ChessGame's wrappers as the screens call
 * them. libGDX's own loop runs the game on a thread that stands in for the phone's GL thread;
 * Robolectric has no EGL or GL, so the GL check of libGDX's backend is answered here and the GL
 * calls do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class,
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /**
     * Replaces the backend's GL 2.0 check with a plain yes, since Robolectric has no real GL to
     * ask.
     */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    private AndroidLauncher launcher;
    private ChessGame game;
    private Thread glThread;
    /**
     * Volatile so the render thread sees the stop request that stop() makes from the test thread.
     */
    private volatile boolean running = true;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so onCreate has built the
        // game, the ad views and the billing client.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = launcher.game;
        AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
        // The GL10 proxy answers any String query with an ES 2.0 version string and every other
        // call with null.
        GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
                (p, m, a) -> m.getReturnType() == String.class ? "OpenGL ES 2.0" : null);
        glThread = new Thread(() -> {
            graphics.onSurfaceCreated(gl10, null);
            // Set after onSurfaceCreated, so the no-op GL is the one left in Gdx.gl for all later
            // frames.
            Gdx.gl = Gdx.gl20 = HeadlessGame.noOpGL20();
            // The surface uses the game's own 720x1280 units, so positions in the game map one to
            // one.
            graphics.onSurfaceChanged(gl10, 720, 1280);
            while (running) {
                graphics.onDrawFrame(gl10);
                // About a hundred frames a second, enough for tweens and timers to advance while
                // tests wait.
                HeadlessGame.sleep(10);
            }
        });
        glThread.start();
        waitFor(() -> game.menuScreen != null && game.getScreen() == game.menuScreen);
        // The loading screen's last frame (banner, billing's answer) has ended when the next starts.
        boolean[] nextFrame = {false};
        Gdx.app.postRunnable(() -> nextFrame[0] = true);
        waitFor(() -> nextFrame[0]);
    }

    @After
    public void stop() throws InterruptedException {
        running = false;
        // Joining keeps this test's render thread from running on into the next test.
        glThread.join();
    }

    /** Runs the main thread's posted work until the condition holds. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        try {
            // At most 2000 rounds of 10 ms, about 20 seconds; each round drains the main looper so
            // work posted there from the render thread can run.
            for (int i = 0; i < 2000 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                HeadlessGame.sleep(10);
            }
            // One last drain, then the condition is checked once more so a timeout fails with a
            // message.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out waiting", condition.call());
        } catch (Exception e) {
            // Checked exceptions from the condition fail the test instead of being declared.
            throw new AssertionError(e);
        }
    }

    private Intent started() {
        // Robolectric hands out each started intent once, so every call returns the next one in
        // order.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theAppOpensAnalyticsWithItsKeyAndTheLauncherRunsTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertEquals(launcher.getString(R.string.flurry_id), FlurryAgent.apiKey);
        assertSame(game, Gdx.app.getApplicationListener());
        assertNotNull("the loading screen loaded the atlas", game.skin);
        assertEquals(R.drawable.ic_launcher, launcher.getApplicationInfo().icon);
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        game.shareApp();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.beltenex.catur"));
    }

    @Test
    public void rateDialogLeadsToTheStorePage() {
        game.showRateDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, including the activity start the positive button makes.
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
        // Cleared first so only the two events below are compared.
        FlurryAgent.events.clear();
        game.logEvent("game_against_cpu_or_not", true);
        game.logEvent("game_difficulty", "hard");
        // The boolean status arrives as the string "true".
        assertEquals("[game_against_cpu_or_not {status=true}, game_difficulty {status=hard}]", FlurryAgent.events.toString());
    }

    @Test
    public void billingAnswersUnpaidAndOnlyATestPurchaseStopsTheAds() {
        assertEquals("the loading screen showed the banner", View.VISIBLE, launcher.adView.getVisibility());
        game.noAds();
        // flows holds the product id of each billing flow launched.
        assertEquals("[no_ads]", launcher.billingClient.flows.toString());
        // Launching a flow does not by itself mark the item as bought.
        assertFalse(game.getNoAdsPurchaseStatus());
        game.showInterstitialAds();
        assertEquals(1, launcher.interstitialAd.showCount);

        // Only test code makes a purchase: billing reports it owned, as at the next start.
        launcher.billingClient = new BillingClient(launcher, launcher) {
            @Override
            public boolean isPurchased(String sku) {
                return true;
            }
        };
        game.onInitializationComplete();
        assertTrue(game.getNoAdsPurchaseStatus());
        assertEquals(View.GONE, launcher.adView.getVisibility());
        game.showInterstitialAds();
        game.showBannerAds();
        // Still one: the second interstitial request was blocked by the recorded purchase, and the
        // banner stays hidden.
        assertEquals(1, launcher.interstitialAd.showCount);
        assertEquals(View.GONE, launcher.adView.getVisibility());
    }

    @Test
    public void bannerIsShownAndHidden() {
        game.hideBannerAds();
        assertEquals(View.GONE, launcher.adView.getVisibility());
        game.showBannerAds();
        assertEquals(View.VISIBLE, launcher.adView.getVisibility());
    }

    @Test
    public void aFinishedVideoReachesTheListenerOnTheGameThread() {
        assertTrue(game.isVideoAdsAvailable());
        Object[] heard = new Object[2];
        // The listener records what it was told and which thread told it.
        game.showVideoAds(skipped -> {
            heard[0] = skipped;
            heard[1] = Thread.currentThread();
        });
        waitFor(() -> heard[1] != null);
        assertEquals(Boolean.FALSE, heard[0]);
        // The result came back on the render thread started in start(), not on the main thread.
        assertSame(glThread, heard[1]);
        assertEquals(1, UnityAds.showCount);
    }
}
