/*
 * Builds a settings dialog, on a fixed layout, where the player picks a side, a board style, a CPU
 * difficulty, a game clock and a per-move clock, and then starts the game. The constructor reads
 * each current choice from the ChessGame and marks the matching slot with a highlight: a scale,
 * glow, tick, box or circle. It then attaches click listeners that write the new choice back to
 * the game and move that highlight. When humanVsCpu is false, the side and difficulty controls are
 * greyed and their listeners change nothing, while the board and timing controls stay active. The
 * play button runs a short fade whose last step hands humanVsCpu to the game screen, switches to
 * that screen and hides the dialog.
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

/**
 * Holds no selection state of its own: every choice is read from and written to the ChessGame, so
 * the values survive after the dialog is hidden.
 */
public class Settings extends MyDialog {

    /**
     * Kept as a field rather than a local because animatePlayButton attaches the press animation
     * to it, and the click listener checks its running actions.
     */
    private final Image playButton;

    /**
     * Takes skins, fonts and stored settings from game. Most headers are centred with x = 360 -
     * width/2, so 360 is the horizontal middle; a 200-wide image lands at x 260 and spans 260 to
     * 460.
     */
    public Settings(final ChessGame game, final boolean humanVsCpu){

        //Setups the settings UI
        final Image bg = new Image(game.skin.getDrawable("bg"));
        // Added first so it is drawn behind every other actor, since scene2d draws children in the
        // order they were added.
        bg.setPosition(0,0);
        addActor(bg);

        final Image settings_icon = new Image(game.skin.getDrawable("Settings"));
        // Header images keep their drawable's natural size, so the centring uses getWidth() of the
        // image as created.
        settings_icon.setPosition(360-(settings_icon.getWidth()/2), 1100);
        addActor(settings_icon);

        final Image play_as_text = new Image(game.skin.getDrawable("Play-as-a"));
        play_as_text.setPosition(360-(play_as_text.getWidth()/2), 1000);
        addActor(play_as_text);

        final Image play_as_strip = new Image(game.skin.getDrawable("strip"));
        play_as_strip.setPosition(360-(play_as_strip.getWidth()/2), 960);
        addActor(play_as_strip);

        final Image play_as_white = new Image(game.skin.getDrawable("small-white-king"));
        // The origin is placed 20 units below the image centre, so the 1.6 scale applied below
        // grows the king around that point rather than its lower-left corner.
        play_as_white.setOrigin(play_as_white.getWidth()/2,play_as_white.getHeight()/2-20);
        play_as_white.setPosition(20, 935);
        addActor(play_as_white);

        final Image play_as_black = new Image(game.skin.getDrawable("small-black-king"));
        play_as_black.setOrigin(play_as_black.getWidth()/2,play_as_black.getHeight()/2-20);
        play_as_black.setPosition(610, 935);
        addActor(play_as_black);

        // Exactly one king is enlarged, chosen from the stored side flag; the two listeners below
        // later swap the scales between 1.6 and 1.
        if(game.getPlayAsBlackStatus()){
            play_as_black.setScale(1.6f,1.6f);
        }
        else{
            play_as_white.setScale(1.6f,1.6f);
        }

        final Image play_as_glow = new Image(game.skin.getDrawable("play-as-a-glow"));
        // The glow x values 603 and 15 here must match the ones the side listeners use, or the
        // glow would jump on the first click.
        play_as_glow.setSize(104.00f,135);
        if(game.getPlayAsBlackStatus()) {play_as_glow.setPosition(603,930);}
        else {play_as_glow.setPosition(15,930);}
        addActor(play_as_glow);

        final Image play_as_tick_sign = new Image(game.skin.getDrawable("tick"));
        if(game.getPlayAsBlackStatus()){
            // Tick x positions 624 and 35 pair with the same values in the side listeners.
            play_as_tick_sign.setPosition(624, 948);
        }
        else{
            play_as_tick_sign.setPosition(35, 948);
        }
        addActor(play_as_tick_sign);

        // Only a grey tint is applied; clicks still reach these images, and it is the humanVsCpu
        // check inside each side listener that makes them change nothing.
        if(!humanVsCpu){
            play_as_text.setColor(Color.GRAY);
            play_as_strip.setColor(Color.GRAY);
            play_as_white.setColor(Color.GRAY);
            play_as_black.setColor(Color.GRAY);
            play_as_tick_sign.setColor(Color.GRAY);
            play_as_glow.setColor(Color.GRAY);
        }

        final Image select_your_board = new Image(game.skin.getDrawable("Select-your-board"));
        select_your_board.setPosition(360-(select_your_board.getWidth()/2), 865);
        addActor(select_your_board);

        final Image select_board_strip = new Image(game.skin.getDrawable("strip"));
        select_board_strip.setPosition(360-(select_board_strip.getWidth()/2), 820);
        addActor(select_board_strip);

        final Image brown_board = new Image(game.skin.getDrawable("small-brown-board"));
        brown_board.setPosition(20, 765);
        // The origin is the board's centre, so the 1.42 scale grows it evenly in all directions.
        brown_board.setOrigin(brown_board.getWidth()/2,brown_board.getHeight()/2);
        addActor(brown_board);

        final Image white_n_black_board = new Image(game.skin.getDrawable("small-black-n-white-board"));
        white_n_black_board.setPosition(575, 765);
        white_n_black_board.setOrigin(white_n_black_board.getWidth()/2,white_n_black_board.getHeight()/2);
        addActor(white_n_black_board);

        // The selected board is scaled up and the other is left at its default scale of 1; the
        // board listeners reset the other one to 1 explicitly.
        if(game.getplayOnBrownBoard()){
            brown_board.setScale(1.42f,1.42f);
        }
        else{
            white_n_black_board.setScale(1.42f,1.42f);
        }

        final Image board_glow = new Image(game.skin.getDrawable("board-glow"));
        // Glow x values 11 and 585 and tick x values 46 and 618 are repeated in the board
        // listeners and must stay in step with them.
        board_glow.setSize(131,136);
        if(game.getplayOnBrownBoard()){
            board_glow.setPosition(11,765);
        }
        else {
            board_glow.setPosition(585,765);
        }
        addActor(board_glow);

        final Image select_board_tick_sign = new Image(game.skin.getDrawable("tick"));
        if(game.getplayOnBrownBoard()){
            select_board_tick_sign.setPosition(46, 802);
        }
        else{
            select_board_tick_sign.setPosition(618, 802);
        }
        addActor(select_board_tick_sign);

        final Image difficulty_symbol = new Image(game.skin.getDrawable("Difficulty"));
        difficulty_symbol.setPosition(360-(difficulty_symbol.getWidth()/2),720);
        addActor(difficulty_symbol);

        final Image difficulty_strip = new Image(game.skin.getDrawable("strip"));
        // The strip height is forced to 35 here and in the two timing sections, while the side and
        // board strips keep their drawable height.
        difficulty_strip.setHeight(35);
        difficulty_strip.setPosition(360-(difficulty_strip.getWidth()/2),666);
        addActor(difficulty_strip);

        final Image difficulty_select_box = new Image(game.skin.getDrawable("difficulty"));
        difficulty_select_box.setSize(195,72);
        // Only "beginner", "easy" and "medium" are matched; any other stored string, not just
        // "hard", puts the box under the Hard slot.
        final String level = game.getDifficultyLevel();
        // The box sits at y 645 for the first two slots and 647 for the last two; the difficulty
        // listeners reuse these same coordinates.
        if(level.equals("beginner")) { difficulty_select_box.setPosition(33,645); }
        else if(level.equals("easy")) { difficulty_select_box.setPosition(203,645); }
        else if(level.equals("medium")) { difficulty_select_box.setPosition(365,647); }
        else { difficulty_select_box.setPosition(528,647); }
        addActor(difficulty_select_box);

        // The labels are also the click targets for difficulty. All four share one text colour,
        // and a new LabelStyle is built for each.
        final Label beginner = new Label("Beginner",new Label.LabelStyle(game.font35, Color.valueOf("4f1c0b")));
        beginner.setPosition(60,665);
        addActor(beginner);

        final Label easy = new Label("Easy",new Label.LabelStyle(game.font35, Color.valueOf("4f1c0b")));
        easy.setPosition(265,665);
        addActor(easy);

        final Label medium = new Label("Medium",new Label.LabelStyle(game.font35, Color.valueOf("4f1c0b")));
        medium.setPosition(395,665);
        addActor(medium);

        final Label hard = new Label("Hard",new Label.LabelStyle(game.font35, Color.valueOf("4f1c0b")));
        hard.setPosition(582,665);
        addActor(hard);

        // Only the symbol, strip and box are greyed here; the four labels keep their colour, but
        // their listeners still ignore clicks when humanVsCpu is false.
        if(!humanVsCpu){
            difficulty_symbol.setColor(Color.GRAY);
            difficulty_strip.setColor(Color.GRAY);
            difficulty_select_box.setColor(Color.GRAY);
        }


        //Setups timing settings UI
        final Image timing_icon = new Image(game.skin.getDrawable("game-timing-mint"));
        timing_icon.setPosition(360-(timing_icon.getWidth()/2),554);
        addActor(timing_icon);

        final Image game_timing_strip = new Image(game.skin.getDrawable("strip"));
        game_timing_strip.setHeight(35);
        game_timing_strip.setPosition(360-(game_timing_strip.getWidth()/2),505);
        addActor(game_timing_strip);

        final Image timing_circle = new Image(game.skin.getDrawable("time"));
        timing_circle.setSize(84,80);
        // Only 0, 5, 10 and 15 are matched; every other value, such as 20 or an unexpected 7, puts
        // the circle on the last slot.
        int m = game.getGameTimingInMinutes();
        if(m==0){ timing_circle.setPosition(48,482); }
        else if(m==5) { timing_circle.setPosition(168,482); }
        else if(m==10) { timing_circle.setPosition(318,482); }
        else if(m==15) { timing_circle.setPosition(458,482); }
        else { timing_circle.setPosition(595,482); }
        addActor(timing_circle);

        // Each number label is a click target. One-digit labels get width 50 and two-digit labels
        // width 60, and their x positions step by about 119 to 139 units to sit inside the circle
        // slots.
        final Label game_timing_0_min = new Label("0",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        game_timing_0_min.setSize(50,60);
        game_timing_0_min.setPosition(80,490);
        addActor(game_timing_0_min);

        final Label game_timing_5_min = new Label("5",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        game_timing_5_min.setSize(50,60);
        game_timing_5_min.setPosition(198.75f,490);
        addActor(game_timing_5_min);

        final Label game_timing_10_min = new Label("10",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        game_timing_10_min.setSize(60,60);
        game_timing_10_min.setPosition(337.5f,490);
        addActor(game_timing_10_min);

        final Label game_timing_15_min = new Label("15",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        game_timing_15_min.setSize(60,60);
        game_timing_15_min.setPosition(476.25f,490);
        addActor(game_timing_15_min);

        final Label game_timing_20_min = new Label("20",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        game_timing_20_min.setSize(60,60);
        game_timing_20_min.setPosition(615,490);
        addActor(game_timing_20_min);


        //Setups Move Timing UI
        final Image move_timing_symbol = new Image(game.skin.getDrawable("Move-Timing-sec"));
        move_timing_symbol.setPosition(360-(move_timing_symbol.getWidth()/2),394);
        addActor(move_timing_symbol);

        final Image move_timing_strip = new Image(game.skin.getDrawable("strip"));
        move_timing_strip.setHeight(35);
        move_timing_strip.setPosition(360-(move_timing_strip.getWidth()/2),345);
        addActor(move_timing_strip);

        final Image move_timing_circle = new Image(game.skin.getDrawable("time"));
        move_timing_circle.setSize(84,80);
        // The per-move clock uses the same slot layout as the game clock, only 160 units lower;
        // any second value outside 0, 5, 10 and 15 shows on the last slot.
        int s = game.getMoveTimingInSeconds();
        if(s==0){ move_timing_circle.setPosition(48,322); }
        else if(s==5) { move_timing_circle.setPosition(168,322); }
        else if(s==10) { move_timing_circle.setPosition(318,322); }
        else if(s==15) { move_timing_circle.setPosition(458,322); }
        else { move_timing_circle.setPosition(595,322); }
        addActor(move_timing_circle);

        final Label move_timing_0_sec = new Label("0",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        move_timing_0_sec.setSize(50,60);
        move_timing_0_sec.setPosition(80,330);
        addActor(move_timing_0_sec);

        final Label move_timing_5_sec = new Label("5",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        move_timing_5_sec.setSize(50,60);
        move_timing_5_sec.setPosition(198.75f,330);
        addActor(move_timing_5_sec);

        final Label move_timing_10_sec = new Label("10",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        move_timing_10_sec.setSize(60,60);
        move_timing_10_sec.setPosition(337.5f,330);
        addActor(move_timing_10_sec);

        final Label move_timing_15_sec = new Label("15",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        move_timing_15_sec.setSize(60,60);
        move_timing_15_sec.setPosition(476.25f,330);
        addActor(move_timing_15_sec);

        final Label move_timing_20_sec = new Label("20",new Label.LabelStyle(game.isk40, Color.valueOf("4f1c0b")));
        move_timing_20_sec.setSize(60,60);
        move_timing_20_sec.setPosition(615,330);
        addActor(move_timing_20_sec);


        //Adds a play button to the scene
        playButton = new Image(game.skin.getDrawable("Play-button"));
        // Centred like the headers, at y 170, below the move timing row.
        playButton.setPosition(360-(playButton.getWidth()/2),170);
        addActor(playButton);


        //All the listeners for settings
        play_as_white.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if (humanVsCpu) {
                    // The sound plays only when switching from black to white, because
                    // getPlayAsBlackStatus() is read before the new value is stored.
                    if(game.getPlayAsBlackStatus()) { game.playClickSound(); }
                    play_as_white.setScale(1.6f,1.6f);
                    play_as_black.setScale(1,1);
                    play_as_glow.setPosition(15/*For Play as white*/,930);
                    // The stored flag is updated between the visual changes; nothing here depends
                    // on that order, because all the positions used are constants.
                    game.setPlayAsBlackStatus(false);
                    play_as_tick_sign.setPosition(35/*Tick sign when playing as white*/, 948);
                }
            }});

        play_as_black.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if (humanVsCpu) {
                    // This mirrors the white listener; here the sound plays only when the stored
                    // side was white.
                    if (!game.getPlayAsBlackStatus()) { game.playClickSound(); }
                    play_as_black.setScale(1.6f, 1.6f);
                    play_as_white.setScale(1, 1);
                    play_as_glow.setPosition(603/*For Play as black*/,930);
                    game.setPlayAsBlackStatus(true);
                    play_as_tick_sign.setPosition(624/*Tick sign when playing as black*/, 948);
                }
            }});


        // Unlike the side and difficulty controls, the board listeners do not check humanVsCpu, so
        // the board can be changed in either mode.
        brown_board.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // The sound is decided by comparing with the stored flag before
                // setPlayOnBrownBoard(true) overwrites it.
                if(!game.getplayOnBrownBoard()) { game.playClickSound(); }
                brown_board.setScale(1.42f,1.42f);
                white_n_black_board.setScale(1,1);
                board_glow.setPosition(11/*For Brown Board*/,765);
                game.setPlayOnBrownBoard(true);
                select_board_tick_sign.setPosition(46/*Tick sign when Playing on Brown Board*/, 802);
            }});

        white_n_black_board.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // Sound only when leaving the brown board; this is the reverse check of the brown
                // listener.
                if(game.getplayOnBrownBoard()) { game.playClickSound(); }
                white_n_black_board.setScale(1.42f,1.42f);
                brown_board.setScale(1,1);
                board_glow.setPosition(585/*For Black and White Board*/,765);
                game.setPlayOnBrownBoard(false);
                select_board_tick_sign.setPosition(618/*Tick sign when Playing on Black and White Board*/, 802);
            }});


        // Difficulty is stored as one of four lowercase strings; the constructor's slot matching
        // depends on exactly these spellings.
        beginner.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(humanVsCpu) {
                    // String comparison against the stored level, so the sound plays only on an
                    // actual change, for example from "easy" to "beginner".
                    if (!game.getDifficultyLevel().equals("beginner")) { game.playClickSound(); }
                    game.setDifficultyLevel("beginner");
                    difficulty_select_box.setPosition(33, 645);
                }
            }});

        easy.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(humanVsCpu) {
                    if (!game.getDifficultyLevel().equals("easy")) { game.playClickSound(); }
                    game.setDifficultyLevel("easy");
                    difficulty_select_box.setPosition(203, 645);
                }
            }});

        medium.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(humanVsCpu) {
                    if (!game.getDifficultyLevel().equals("medium")) { game.playClickSound(); }
                    game.setDifficultyLevel("medium");
                    difficulty_select_box.setPosition(365, 647);
                }
            }});

        hard.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(humanVsCpu) {
                    // Writing "hard" explicitly keeps the stored value one of the four known
                    // strings, even though the constructor treats any unmatched string as Hard.
                    if (!game.getDifficultyLevel().equals("hard")) { game.playClickSound(); }
                    game.setDifficultyLevel("hard");
                    difficulty_select_box.setPosition(528, 647);
                }
            }});


        // The game clock listeners are not gated by humanVsCpu, so timing can be set in both
        // modes.
        game_timing_0_min.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // The stored minutes are read before setGameTimingInMinutes(0) so that reselecting
                // 0 stays silent.
                if(game.getGameTimingInMinutes()!=0) { game.playClickSound(); }
                game.setGameTimingInMinutes(0);
                timing_circle.setPosition(48/*For 0 min*/,482);
            }});

        game_timing_5_min.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getGameTimingInMinutes()!=5) { game.playClickSound(); }
                game.setGameTimingInMinutes(5);
                timing_circle.setPosition(168/*For 5 min*/, 482);
            }});

        game_timing_10_min.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getGameTimingInMinutes()!=10) { game.playClickSound(); }
                game.setGameTimingInMinutes(10);
                timing_circle.setPosition(318/*For 10 min*/, 482);
            }});

        game_timing_15_min.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getGameTimingInMinutes()!=15) { game.playClickSound(); }
                game.setGameTimingInMinutes(15);
                timing_circle.setPosition(458/*For 15 min*/, 482);
            }});

        game_timing_20_min.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getGameTimingInMinutes()!=20) { game.playClickSound(); }
                game.setGameTimingInMinutes(20);
                // x 595 is the same slot the constructor falls back to for any minute value it
                // does not match.
                timing_circle.setPosition(595/*For 20 min*/, 482);
            }});


        // The move clock listeners mirror the game clock ones, with y 322 for the circle instead
        // of 482.
        move_timing_0_sec.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // Compares the stored seconds with this slot's value before writing, as the game
                // clock listeners do.
                if(game.getMoveTimingInSeconds()!=0) { game.playClickSound(); }
                game.setMoveTimingInSeconds(0);
                move_timing_circle.setPosition(48/*For 0 sec*/,322);
            }});

        move_timing_5_sec.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getMoveTimingInSeconds()!=5) { game.playClickSound(); }
                game.setMoveTimingInSeconds(5);
                move_timing_circle.setPosition(168/*For 5 sec*/, 322);
            }});

        move_timing_10_sec.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getMoveTimingInSeconds()!=10) { game.playClickSound(); }
                game.setMoveTimingInSeconds(10);
                move_timing_circle.setPosition(318/*For 10 sec*/, 322);
            }});

        move_timing_15_sec.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getMoveTimingInSeconds()!=15) { game.playClickSound(); }
                game.setMoveTimingInSeconds(15);
                move_timing_circle.setPosition(458/*For 15 sec*/, 322);
            }});

        move_timing_20_sec.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                if(game.getMoveTimingInSeconds()!=20) { game.playClickSound(); }
                game.setMoveTimingInSeconds(20);
                // Writing 20 makes the stored value match the slot the constructor uses as its
                // fallback.
                move_timing_circle.setPosition(595/*For 20 sec*/, 322);
            }});


        // The sound plays on every press. Starting the game is deferred until the press animation
        // has finished, and a press during that animation starts no second one.
        playButton.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClickSound();
                // hasActions() covers any action on the button, so the start is blocked for as
                // long as any action is still attached to it, not only the press animation.
                if (!playButton.hasActions()) animatePlayButton(game, humanVsCpu);
            }});

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only delegates to MyDialog; the actors added in the constructor are drawn through it.
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBackPressed() {
        // Back only hides the dialog; choices already written to game by the listeners are kept,
        // and the game screen is not started.
        hide();
    }

    /**
     * The fade goes to 0.4 alpha over 0.25 seconds and back to 1 over another 0.25 seconds, so the
     * screen switch happens about half a second after the press.
     */
    private void animatePlayButton(final ChessGame game, final boolean humanVsCpu) {
        final SequenceAction sequenceAction = Actions.sequence(
                Actions.alpha(0.4f, 0.25f),
                Actions.alpha(1.00f, 0.25f),
                Actions.run(new Runnable() {
                    @Override public void run() {
                        // The mode is set before setScreen so that the game screen already holds
                        // it when it becomes the current screen.
                        game.gameScreen.isGameHumanVsCpu = humanVsCpu;
                        // The difficulty is logged on every start, including when humanVsCpu is
                        // false and the difficulty controls were inactive.
                        game.logEvent("game_difficulty", game.getDifficultyLevel());
                        game.setScreen(game.gameScreen);
                        // Settings.this is needed because plain this inside the Runnable refers to
                        // the Runnable. The dialog is hidden only after the screen switch.
                        Settings.this.hide();
                    }
                })
        );
        // The sequence stays attached until its run step has completed, which is what the
        // hasActions() check in the listener detects to ignore repeated presses.
        playButton.addAction(sequenceAction);
    }

}
