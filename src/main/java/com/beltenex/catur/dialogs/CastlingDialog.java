/*
 * Shows a one-screen explanation of castling over the game background, with two image buttons that
 * each play a click sound, pulse briefly and then close the dialog. The "dont-show-again" button
 * also calls setDontShowCastlingDialogStatus(true) on the game before hiding. Both buttons go
 * through animateButtons, which chooses the outcome only after the fade animation finishes.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.beltenex.catur.ChessGame;

public class CastlingDialog extends MyDialog {
    private ChessGame game;

    public CastlingDialog(final ChessGame game) {
        this.game = game;

        final Image bg = new Image(game.skin.getDrawable("castling-2"));
        // Centres the background image on the point (360, 640) by subtracting half its width and
        // half its height.
        bg.setPosition(360 - bg.getWidth() / 2, 640 - bg.getHeight() / 2);
        this.addActor(bg);

        Label label = new Label("When Castling, the King moves two squares\ntowards the Rook, and the Rook moves over\nthe King to the next square.", new Label.LabelStyle(game.font25, Color.WHITE));
        label.setPosition(105,515);
        addActor(label);

        final Image continueButton = new Image(game.skin.getDrawable("continue"));
        continueButton.setPosition(100, 418);
        this.addActor(continueButton);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(continueButton);
            }
        });

        final Image dontShow = new Image(game.skin.getDrawable("dont-show-again"));
        dontShow.setPosition(388, 418);
        this.addActor(dontShow);
        dontShow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(dontShow);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Paints the full-screen game background first, so the dialog's own actors, drawn by
        // super.draw, appear on top of it.
        game.drawBackground(batch, 0, 0, ChessGame.WIDTH, ChessGame.HEIGHT);
        super.draw(batch, parentAlpha);
    }

    private void animateButtons(final Image target) {
        // Dims the tapped button to 0.4 alpha over 0.25 s and restores it over another 0.25 s.
        // Only then does it run the outcome, so the dialog stays visible for about half a second
        // after the tap.
        SequenceAction sequence = Actions.sequence(Actions.alpha(0.4f, 0.25f),
                Actions.alpha(1, 0.25f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The button is identified by comparing its drawable by reference with the
                        // skin's drawable of the same name. This matches only if the skin returns
                        // the same Drawable object for that name each time.
                        if (target.getDrawable() == game.skin.getDrawable("continue")) {
                            hide();
                        } else if (target.getDrawable() == game.skin.getDrawable("dont-show-again")) {
                            game.setDontShowCastlingDialogStatus(true);
                            hide();
                        }
                    }
                }));
        target.addAction(sequence);
    }
}
