/*
 * Offers the player a reward video: declining closes the dialog, and watching a video to the end
 * grants five extra undos on the game screen. Both buttons share one click path: a short fade
 * pulse, then an action chosen by which skin drawable the tapped image shows. The chosen action
 * therefore runs only after the pulse ends.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.beltenex.catur.ChessGame;
import com.beltenex.catur.VideoAdListener;

public class WatchVideoDialog extends MyDialog {
    private ChessGame game;

    public WatchVideoDialog(final ChessGame game) {

        this.game = game;
        Image bg = new Image(game.skin.getDrawable("watch--video-box"));
        // Centred on the point (360, 640) by subtracting half the image's own width and height.
        bg.setPosition(360 - bg.getWidth() / 2, 640 - bg.getHeight() / 2);
        addActor(bg);

        Image text = new Image(game.skin.getDrawable("watch-video-text"));
        text.setPosition(360 - text.getWidth() / 2, 665);
        addActor(text);

        final Image notNow = new Image(game.skin.getDrawable("notnow1"));
        notNow.setPosition(90, 550);
        addActor(notNow);
        notNow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(notNow);
            }
        });
        final Image watch = new Image(game.skin.getDrawable("watch1"));
        watch.setPosition(430, 550);
        addActor(watch);
        watch.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                animateButtons(watch);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The full-screen background is drawn before the dialog's own actors so that it covers
        // whatever lies behind the dialog.
        game.drawBackground(batch, 0, 0, ChessGame.WIDTH, ChessGame.HEIGHT);
        super.draw(batch, parentAlpha);
    }

    private void animateButtons(final Image target) {
        // Fades the tapped image to 0.4 opacity over 0.25 seconds and back to full over another
        // 0.25, so the button's action runs half a second after the tap.
        SequenceAction sequence =
                Actions.sequence(
                        Actions.alpha(.4f, .25f),
                        Actions.alpha(1f, .25f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Identifies the button by comparing drawable references, which
                                // relies on the skin returning the same Drawable instance for a
                                // name on each call.
                                if (target.getDrawable() == game.skin.getDrawable("notnow1")) {
                                    hide();
                                } else if (target.getDrawable() == game.skin.getDrawable("watch1")) {
                                    // If no video is ready, the dialog just closes and no reward
                                    // is given.
                                    if (game.isVideoAdsAvailable()) {
                                        game.showVideoAds(new VideoAdListener() {
                                            @Override
                                            public void onComplete(boolean isSkipped) {
                                                // The reward applies only when the video was not
                                                // skipped; the event is logged with true or false
                                                // either way.
                                                if (!isSkipped) {
                                                    game.logEvent("watched_complete_video", true);
                                                    game.gameScreen.undoCount += 5;
                                                    // Sets the game screen's watch video button back to
                                                    // full opacity.
                                                    game.gameScreen.watchVideo.setAlpha(1f);
                                                } else {
                                                    game.logEvent("watched_complete_video", false);
                                                }
                                                // Closes the dialog once the ad reports completion,
                                                // whether it was skipped or not.
                                                hide();
                                            }
                                        });
                                    } else {
                                        hide();
                                    }
                                }
                            }
                        })
                );
        target.addAction(sequence);
    }


}
