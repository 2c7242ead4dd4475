package com.beltenex.catur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's jobs, played through the screens' input as a player would.
 */
public class GameJobsTest {
    private static HeadlessGame h;

    @BeforeClass
    public static void start() {
        h = new HeadlessGame();
    }

    @Test
    public void loadingEndsOnTheMenuWithEveryAsset() {
        assertEquals(1f, h.call(() -> h.game.manager.getProgress()), 0f);
        assertEquals(130, h.call(() -> h.game.manager.get("graphics/graphics.atlas", TextureAtlas.class).getRegions().size).intValue());
        assertNotNull(h.game.font51);
        assertNotNull(h.game.turnSound);
        assertTrue(h.platformCalls.contains("showBannerAds"));
        assertTrue(h.platformCalls.contains("onInitializationComplete"));
    }
}
