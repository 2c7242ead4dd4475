/*
 * Shows the end-of-game result over a full-screen background: a result image passed in by the
 * caller, an optional time-up badge, and four buttons for rematch, menu, rating and statistics.
 * The constructor also plays a sound chosen by which skin drawable the result image is. Each
 * button tap runs a fade pulse, after which the action is chosen by the tapped image's drawable.
 * Rematch and menu close the dialog, while rate and stats open something on top and leave this
 * dialog open. Every hide also requests an interstitial ad.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.beltenex.catur.ChessGame;

public class WinOrLoseDialog extends MyDialog {
    private ChessGame game;

    public WinOrLoseDialog(final ChessGame game, Drawable text, boolean isTimeUp) {
        this.game = game;

        Image bg = new Image(game.skin.getDrawable("board1"));
        bg.setPosition(360 - bg.getWidth() / 2, 640 - bg.getHeight() / 2);
        addActor(bg);

        Image resultText = new Image(text);
        resultText.setPosition(360 - resultText.getWidth() / 2, 750);
        addActor(resultText);

        // Compares references against skin drawables; any drawable other than the four named ones
        // falls through to the draw sound.
        if(text == game.skin.getDrawable("cpu-won")){
            game.playCpuWonSound();
        }else if(text == game.skin.getDrawable("you-won")){
            game.playYouWonSound();
        }else if(text == game.skin.getDrawable("player-1")){
            game.playPlayer1WonSound();
        }else if(text == game.skin.getDrawable("player-2")){
            game.playPlayer2WonSound();
        }else{
            game.playGameDrawSound();
        }

        // The four buttons form a 2 by 2 grid: the left column at x = 80, the right at x = 360,
        // and the rows at y = 600 and y = 480.
        final Image rematch = new Image(game.skin.getDrawable("rematch-button"));
        rematch.setPosition(80, 600);
        addActor(rematch);
        rematch.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(rematch);
            }
        });

        final Image menu = new Image(game.skin.getDrawable("Menu-button"));
        menu.setPosition(360, 600);
        addActor(menu);
        menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(menu);
            }
        });

        final Image rateUs = new Image(game.skin.getDrawable("rate-us-button"));
        rateUs.setPosition(80, 480);
        addActor(rateUs);
        rateUs.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(rateUs);
            }
        });
        final Image stats = new Image(game.skin.getDrawable("stats-button"));
        stats.setPosition(360, 480);
        addActor(stats);
        stats.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(stats);
            }
        });

        // Sized to 140 by 40 before positioning, so centring puts it at x = 360 - 70 = 290. It is
        // always built but only added when isTimeUp is true.
        Image timeUp = new Image(game.skin.getDrawable("time-up"));
        timeUp.setSize(140,40);
        timeUp.setPosition(360 - timeUp.getWidth() / 2, 700);
        if (isTimeUp)
            addActor(timeUp);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        game.drawBackground(batch, 0, 0, ChessGame.WIDTH, ChessGame.HEIGHT);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void hide() {
        super.hide();
        game.showInterstitialAds();
    }

    private void animateButtons(final Image target) {
        // Dims the button to 0.4 opacity and restores it over 0.25 seconds each, then runs the
        // matching action.
        SequenceAction sequence =
                Actions.sequence(
                        Actions.alpha(.4f, .25f),
                        Actions.alpha(1f, .25f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (target.getDrawable() == game.skin.getDrawable("rematch-button")) {
                                    // The game screen is restarted before the dialog closes, and
                                    // the close also triggers the interstitial ad.
                                    game.gameScreen.restart();
                                    hide();
                                } else if (target.getDrawable() == game.skin.getDrawable("Menu-button")) {
                                    game.setScreen(game.menuScreen);
                                    hide();
                                } else if (target.getDrawable() == game.skin.getDrawable("rate-us-button")) {
                                    // Rate and stats leave this dialog open beneath, so the player
                                    // comes back here afterwards.
                                    game.showRateDialog();
                                } else if (target.getDrawable() == game.skin.getDrawable("stats-button")) {
                                    // A new stats dialog is built on every tap and shown on the
                                    // game's shared stage.
                                    new StatsDialog(game).show(game.stage);
                                }
                            }
                        })
                );
        target.addAction(sequence);
    }

}
