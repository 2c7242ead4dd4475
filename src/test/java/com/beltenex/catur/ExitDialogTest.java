/*
 * Runs a headless game to the menu, opens the Exit dialog with Back and taps Yes; quitting is
 * observed as the application's dispose callback.
 */
package com.beltenex.catur;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.beltenex.catur.dialogs.ExitDialog;

import org.junit.Test;

/**
 * Yes in the menu's Exit dialog quits the app (in a JVM of its own, as it ends the game).
 */
public class ExitDialogTest {
    @Test
    public void yesInTheExitDialogQuitsTheApp() {
        HeadlessGame h = new HeadlessGame();
        boolean[] disposed = {false};
        // Registered through run, so the listener is added on the game thread.
        h.run(() -> Gdx.app.addLifecycleListener(new LifecycleListener() {
            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void dispose() {
                // dispose is called when the application shuts down, which is the signal that Yes
                // ended the game.
                disposed[0] = true;
            }
        }));
        h.key(Input.Keys.BACK);
        assertNotNull(h.onStage(ExitDialog.class));
        // The Yes button; in the same dialog 510,590 is No, as GameJobsTest uses it.
        h.tap(210, 590);
        // Polls up to 100 times at 30 ms, about three seconds, for the shutdown to happen.
        for (int i = 0; i < 100 && !disposed[0]; i++) HeadlessGame.sleep(30);
        assertTrue(disposed[0]);
    }
}
