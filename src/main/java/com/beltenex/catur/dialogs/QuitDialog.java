/*
 * Quit confirmation overlay: a centred prompt image over the game background with yes and no image
 * buttons. A click on either button plays the click sound and fades that button to 40% and back.
 * Only when the fade ends does the dialog act: yes switches to the menu screen and then hides, and
 * no just hides. Every hide shows an interstitial ad after the base dialog hides.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.beltenex.catur.ChessGame;

public class QuitDialog extends MyDialog {
	private ChessGame game;
	
	public QuitDialog(final ChessGame game){
		super();
		this.game = game;
		
		Image quit = new Image( game.skin.getDrawable("quit") );
		// Centres the prompt on the point (360, 640) by offsetting it by half its own width and
		// height.
		quit.setPosition(360 - quit.getWidth()/2, 640 - quit.getHeight()/2);
		this.addActor(quit);
		
		final Image yesButton = new Image( game.skin.getDrawable("yes-button") );
		yesButton.setPosition(110, 550);
		this.addActor(yesButton);
		yesButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				game.playClickSound();
				animateButtons(yesButton);
			}
		});
		
		final Image noButton = new Image( game.skin.getDrawable("no-button") );
		// Mirrors the yes button: 110 units in from the right edge instead of the left, on the
		// same row at y 550.
		noButton.setPosition(ChessGame.WIDTH - noButton.getWidth() - 110, 550);
		this.addActor(noButton);
		noButton.addListener(new ClickListener(){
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
		// The background covers the whole game area and is drawn before the dialog's actors, so
		// they render on top of it.
		game.drawBackground(batch, 0, 0, ChessGame.WIDTH, ChessGame.HEIGHT);
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void hide() {
		super.hide();
		game.showInterstitialAds();
	}
	
	private void animateButtons(final Image target){
		final SequenceAction sequence = Actions.sequence(Actions.alpha(.4f, .25f), Actions.alpha(1, .25f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// The button is identified by comparing its drawable by reference with the
						// skin's named drawables. A target matching neither branch leaves the
						// dialog open.
						if(target.getDrawable() == game.skin.getDrawable("yes-button")){
							game.setScreen(game.menuScreen);
							hide();
						}
						else if(target.getDrawable() == game.skin.getDrawable("no-button"))
							hide();
					}
				})
				);
		target.addAction(sequence);
	}
}
