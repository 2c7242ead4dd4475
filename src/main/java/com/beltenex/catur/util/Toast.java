package com.beltenex.catur.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.TimeUtils;
import com.beltenex.catur.ChessGame;

/**
 * A short message over the game, on a dark box near the bottom of the board. One toast shows at a
 * time; update draws it each frame until its time is up.
 */
public class Toast {
    private static BitmapFont defaultFont;
    private static Toast current;

    private final String text;
    private final long millis;
    private long hideAt;
    private GlyphLayout layout;

    private Toast(String text, long millis) {
        this.text = text;
        this.millis = millis;
    }

    public static Toast makeText(String text, long millis) {
        return new Toast(text, millis);
    }

    public static void setDefaultFont(BitmapFont font) {
        defaultFont = font;
    }

    public void show() {
        hideAt = TimeUtils.millis() + millis;
        layout = new GlyphLayout(defaultFont, text);
        current = this;
    }

    /**
     * Needs the batch begun, in the game camera's 720x1280 units.
     */
    public static void update(Batch batch) {
        Toast toast = current;
        if (toast == null) {
            return;
        }
        if (TimeUtils.millis() >= toast.hideAt) {
            current = null;
            return;
        }
        GlyphLayout layout = toast.layout;
        float x = (ChessGame.WIDTH - layout.width) / 2;
        float y = 420;
        ((ChessGame) Gdx.app.getApplicationListener()).drawBackground(batch, x - 20, y - layout.height - 20,
                layout.width + 40, layout.height + 40);
        defaultFont.setColor(Color.WHITE);
        defaultFont.draw(batch, toast.text, x, y);
    }
}
