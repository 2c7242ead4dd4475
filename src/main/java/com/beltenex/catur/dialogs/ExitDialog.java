/*
 * Asks whether to leave the game, drawing a centred prompt over the full-screen game background
 * with yes and no image buttons. Each button plays a click sound and passes itself to
 * animateButtons. That method pulses the button and then either exits the application (yes) or
 * just hides the dialog (no).
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.beltenex.catur.ChessGame;

public class ExitDialog extends MyDialog {
    private ChessGame game;
    
	public ExitDialog(final ChessGame game) {
		this.game = game;
		
        final Image bg = new Image(game.skin.getDrawable("exit"));
		bg.setPosition(360 - bg.getWidth() / 2, 640 - bg.getHeight() / 2);
        this.addActor(bg);

        final Image yesButton = new Image(game.skin.getDrawable("yes-button"));
		yesButton.setPosition(110, 550);
		this.addActor(yesButton);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(yesButton);
            }
        });

        final Image noButton = new Image(game.skin.getDrawable("no-button"));
        // Mirrors the yes button: the right edge of this button sits 110 units in from
        // ChessGame.WIDTH, just as the yes button's left edge sits 110 units in from zero.
        noButton.setPosition(ChessGame.WIDTH - noButton.getWidth() - 110, 550);
        this.addActor(noButton);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(noButton);
            }
        });
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		game.drawBackground(batch, 0, 0, ChessGame.WIDTH, ChessGame.HEIGHT);
		super.draw(batch, parentAlpha);
	}

    private void animateButtons(final Image target) {
        // Runs the outcome only after the fade to 0.4 alpha and the return to full alpha, about
        // half a second in total. The button is matched by reference against the skin drawable of
        // the same name.
        SequenceAction sequence = Actions.sequence(Actions.alpha(0.4f, 0.25f),
                Actions.alpha(1, 0.25f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (target.getDrawable() == game.skin.getDrawable("yes-button")) {
                            // Gdx.app.exit() requests application shutdown, and the dialog is
                            // still hidden in the same call.
                            Gdx.app.exit();
                            hide();
                        } else if (target.getDrawable() == game.skin.getDrawable("no-button")) {
                            hide();
                        }
                    }
                }));
        target.addAction(sequence);
    }
	
}
