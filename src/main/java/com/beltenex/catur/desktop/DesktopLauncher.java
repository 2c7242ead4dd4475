/*
 * Starts the game on desktop through LWJGL3 in a fixed-size window.
 */
package com.beltenex.catur.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.beltenex.catur.ChessGame;

/**
 * Desktop start: the game in a 9:16 window, with no platform hooks.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Catur");
        // 540x960 is the game's 720x1280 layout at three quarters scale; DesktopStartTest checks
        // these two numbers.
        config.setWindowedMode(540, 960);
        config.setResizable(false);
        // The Lwjgl3Application constructor runs the game loop and returns only when the app
        // exits, which is why the desktop test calls main on a thread of its own.
        new Lwjgl3Application(new ChessGame(null), config);
    }
}
