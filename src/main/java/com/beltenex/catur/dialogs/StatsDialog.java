/*
 * Shows a full-screen statistics panel with two tables: games against the computer, and two-player
 * games. Each table has a total and three outcome counts. The constructor lays out the images and
 * caption labels once. draw then reads the eight counts from the shared ChessGame on every frame,
 * so the numbers stay current without rebuilding the dialog. Closing the panel through hide also
 * asks the game to show an interstitial ad.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.beltenex.catur.ChessGame;

public class StatsDialog extends MyDialog {
    /**
     * Kept so that draw can read the current counts and fonts, and hide can request an ad.
     */
    private ChessGame game;

    public StatsDialog(final ChessGame game) {
        this.game = game;
        // Added first so it sits beneath every later actor, because scene2d draws children in the
        // order they were added.
        Image bg = new Image(game.skin.getDrawable("bg"));
        bg.setPosition(0, 0);
        addActor(bg);

        Image stats = new Image(game.skin.getDrawable("stats"));
        stats.setPosition(15, 1050);
        addActor(stats);

        // Each section heading is centred on x = 360 by subtracting half the image width, so a 300
        // wide image lands at x = 210.
        Image vscpu = new Image(game.skin.getDrawable("cpu (2)"));
        vscpu.setPosition(360 - vscpu.getWidth() / 2, 850);
        addActor(vscpu);

        Image twoplay = new Image(game.skin.getDrawable("2-player (2)"));
        twoplay.setPosition(360 - twoplay.getWidth() / 2, 450);
        addActor(twoplay);

        // The upper box at y = 680 holds the computer counts and the lower box at y = 280 holds
        // the two-player counts; the columns drawn in draw line up inside them.
        Image cpubox = new Image(game.skin.getDrawable("stats-box"));
        cpubox.setPosition(10, 680);
        addActor(cpubox);

        Image twoplaybox = new Image(game.skin.getDrawable("stats-box"));
        twoplaybox.setPosition(10, 280);
        addActor(twoplaybox);

        // The two-line first-column caption uses the smaller font25, and the one-word column
        // captions use font31.
        Label header1 = new Label("Number of", new Label.LabelStyle(game.font25, Color.valueOf("e1d09d")));
        header1.setPosition(30, 795);
        addActor(header1);

        Label header2 = new Label("Games", new Label.LabelStyle(game.font25, Color.valueOf("e1d09d")));
        header2.setPosition(45, 770);
        addActor(header2);

        Label header3 = new Label("Win", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
        header3.setPosition(235, 780);
        addActor(header3);

        Label header4 = new Label("Loose", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
        header4.setPosition(400, 780);
        addActor(header4);

        Label header5 = new Label("Draw", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
        header5.setPosition(580, 780);
        addActor(header5);

        // The same caption layout is repeated 400 units lower for the two-player table, with White
        // and Black winners in place of win and loss.
        Label header6 = new Label("Number of", new Label.LabelStyle(game.font25, Color.valueOf("e1d09d")));
        header6.setPosition(30, 395);
        addActor(header6);

        Label header7 = new Label("Games", new Label.LabelStyle(game.font25, Color.valueOf("e1d09d")));
        header7.setPosition(45, 370);
        addActor(header7);

        Label header8 = new Label("White", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
        header8.setPosition(225, 380);
        addActor(header8);

        Label header9 = new Label("Black", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
        header9.setPosition(403, 380);
        addActor(header9);

        Label header10 = new Label("Draw", new Label.LabelStyle(game.font31, Color.valueOf("e1d09d")));
        header10.setPosition(580, 380);
        addActor(header10);

        Label header11 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header11.setPosition(65, 290);
        addActor(header11);

        Label header12 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header12.setPosition(260, 290);
        addActor(header12);

        Label header13 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header13.setPosition(425, 290);
        addActor(header13);

        Label header14 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header14.setPosition(605, 290);
        addActor(header14);

        Label header15 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header15.setPosition(65, 690);
        addActor(header15);

        Label header16 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header16.setPosition(260, 690);
        addActor(header16);

        Label header17 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header17.setPosition(425, 690);
        addActor(header17);

        Label header18 = new Label("", new Label.LabelStyle(game.font51, Color.valueOf("e1d09d")));
        header18.setPosition(605, 690);
        addActor(header18);

    }

    @Override
    protected void onBackPressed() {
        // Goes through the overridden hide, so backing out also triggers the interstitial ad.
        hide();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The actors are drawn first so the numbers drawn below appear on top of the boxes.
        super.draw(batch, parentAlpha);
        // The colour is set on the shared font40 object and stays there after this call, so other
        // code drawing with font40 sees it unless it sets its own.
        game.font40.setColor(Color.valueOf("#f9e79f"));
        // Each count is centred in a 190 wide column starting at the given x; this one spans 0 to
        // 190, so its centre is x = 95. Wrapping is off.
        game.font40.draw(batch, "" + game.getTotalGamesWithCpu(), 0, 735, 190, Align.center, false);
        game.font40.draw(batch, "" + game.getTotalGamesWinFromCpu(), 175, 735, 190, Align.center, false);
        game.font40.draw(batch, "" + game.getTotalGamesLoseFromCpu(), 352, 735, 190, Align.center, false);
        game.font40.draw(batch, "" + game.getTotalGamesDrawWithCpu(), 530, 735, 190, Align.center, false);
        // The two-player row uses the same column layout 400 units lower, at y = 335.
        game.font40.draw(batch, "" + game.getTotalGamesWith2Player(), 0, 335, 190, Align.center, false);
        game.font40.draw(batch, "" + game.getTotalGamesForWhiteWon(), 170, 335, 190, Align.center, false);
        game.font40.draw(batch, "" + game.getTotalGamesForBlackWon(), 350, 335, 190, Align.center, false);
        game.font40.draw(batch, "" + game.getTotalGamesDraw2Player(), 530, 335, 190, Align.center, false);
    }

    @Override
    public void hide() {
        super.hide();
        // Runs after the base hide, so every close requests an ad, including when this dialog was
        // opened from the end-of-game dialog.
        game.showInterstitialAds();
    }
}
