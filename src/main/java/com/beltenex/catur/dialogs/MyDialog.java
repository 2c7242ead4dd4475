package com.beltenex.catur.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.beltenex.catur.ChessGame;

/**
 * Base of the game's dialogs: a modal scene2d Dialog that covers the whole 720x1280 stage, so the
 * children are placed in stage coordinates. Back and Escape call onBackPressed.
 */
public class MyDialog extends Dialog {

    public MyDialog() {
        this(((ChessGame) Gdx.app.getApplicationListener()).font25, Color.WHITE);
    }

    /**
     * The font and colour style the dialog's title.
     */
    public MyDialog(BitmapFont font, Color color) {
        super("", new Window.WindowStyle(font, color, null));
        setMovable(false);
        addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    onBackPressed();
                }
                return true;
            }
        });
    }

    @Override
    public Dialog show(Stage stage) {
        show(stage, null);
        setBounds(0, 0, stage.getWidth(), stage.getHeight());
        return this;
    }

    /**
     * Takes the dialog off at once; does nothing when the stage was already cleared.
     */
    @Override
    public void hide() {
        hide(null);
    }

    protected void onBackPressed() {
    }
}
