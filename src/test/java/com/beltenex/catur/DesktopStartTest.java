package com.beltenex.catur;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.beltenex.catur.desktop.DesktopLauncher;
import com.beltenex.catur.screen.MenuScreen;

import org.junit.Test;

/**
 * The desktop start opens its window and runs the game to the menu (under Xvfb on CI).
 */
public class DesktopStartTest {
    @Test(timeout = 60000)
    public void theDesktopWindowRunsTheGameToTheMenu() throws Exception {
        // The preferences go under target/, not the user's home.
        System.setProperty("user.home", new java.io.File("target").getAbsolutePath());
        Thread start = new Thread(() -> DesktopLauncher.main(new String[0]));
        start.start();
        int[] size = new int[2];
        boolean[] menu = {false};
        while (!menu[0]) {
            Thread.sleep(100);
            if (Gdx.app != null) {
                Gdx.app.postRunnable(() -> {
                    menu[0] = ((ChessGame) Gdx.app.getApplicationListener()).getScreen() instanceof MenuScreen;
                    size[0] = Gdx.graphics.getWidth();
                    size[1] = Gdx.graphics.getHeight();
                });
            }
        }
        assertEquals(540, size[0]);
        assertEquals(960, size[1]);
        Gdx.app.postRunnable(() -> Gdx.app.exit());
        start.join(20000);
    }
}
