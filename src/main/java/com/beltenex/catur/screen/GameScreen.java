/*
 * Runs one chess game on a libGDX screen. The constructor builds the fixed sprites, and show()
 * registers input, chooses skin images and search depth, then calls restart(). restart() creates a
 * new Board actor, the top side (a MinimaxAI2) and the bottom side (a Player), and starts the
 * endless tween loops. Each frame, render() draws the HUD, starts at most one pending engine move,
 * ticks the clocks and stores highlight drawables on board cells. A ClickListener on the board
 * selects pieces and commits moves, touchUp handles the undo, video and settings icons, and
 * animateSpriteWithZoom ends a game once and records its statistics.
 */
package com.beltenex.catur.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.beltenex.catur.ChessGame;
import com.beltenex.catur.dialogs.CastlingDialog;
import com.beltenex.catur.dialogs.QuitDialog;
import com.beltenex.catur.dialogs.Rules;
import com.beltenex.catur.dialogs.StatsDialog;
import com.beltenex.catur.dialogs.WatchVideoDialog;
import com.beltenex.catur.dialogs.WinOrLoseDialog;
import com.beltenex.catur.model.AI;
import com.beltenex.catur.model.Arrow;
import com.beltenex.catur.model.Board;
import com.beltenex.catur.model.Box;
import com.beltenex.catur.model.History;
import com.beltenex.catur.model.MinimaxAI2;
import com.beltenex.catur.model.Move;
import com.beltenex.catur.model.Piece;
import com.beltenex.catur.model.Piece.PiecePosition;
import com.beltenex.catur.model.Piece.PieceType;
import com.beltenex.catur.model.Player;
import com.beltenex.catur.util.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * In two-player mode the fields named cpu and human still hold the top and bottom sides. Only
 * isGameHumanVsCpu decides whether the engine or taps move the top side.
 */
public class GameScreen implements Screen, InputProcessor {
    public Board board;
    private Sprite background;
    private Sprite whiteBarLeft;
    private Sprite whiteBarRight;
    private Sprite blackBarLeft;
    private Sprite blackBarRight;
    private Sprite cpuTurn;
    private Sprite cpuTurn2;
    private Sprite yourTurn;
    private Sprite boardBg;

    /**
     * Read by show() and restart() to choose the turn sprites, the glow animation and whether the
     * engine moves at all, so it must be set before the screen is shown.
     */
    public boolean isGameHumanVsCpu;
    private Sprite playAsCpu, playAsHuman;
    private Sprite playAsPlayer1, playAsPlayer2;
    private Sprite clock1;
    private Sprite clock2;
    private Sprite cloudTop;
    private Sprite cloudBottom;
    private Sprite cpuCapturedPiecesDie;
    private Sprite humanCapturedPiecesDie;
    private Sprite checkTop;
    private Sprite checkGlowTop;
    private Sprite turnGlowTop;
    private Sprite turnGlowTop2;
    private Sprite checkBottom;
    private Sprite checkGlowBottom;
    private Sprite turnGlowBottom;
    private Sprite checkmateTop;
    private Sprite checkmateBottom;
    private Sprite stalemateTop;
    private Sprite stalemateBottom;
    public Sprite watchVideo;
    private Sprite undoBg;
    private Sprite settings;
    private Sprite volOn, volOff;
    private Sprite help;
    private Sprite noAds;
    private Sprite stats;

    /**
     * Becomes true only when the drop-down tween of the secondary icons has finished. touchUp
     * ignores taps on those icons while it is false, which matters because in the closed state
     * they sit stacked under the settings icon.
     */
    private boolean areAllIconsOpen = false;

    /**
     * timeline1 pulses the bottom turn glow and timeline2 the top one. Every frame, drawGameScreen
     * pauses one and resumes the other, depending on whose turn it is.
     */
    private Timeline timeline1, timeline2;
    /**
     * Each timeline sways one clock, and drawTime resumes only the clock of the side to move.
     */
    private Timeline clock1Timeline, clock2Timeline;

    /**
     * One icon per losable piece of each colour: eight pawns, two rooks, two knights, two bishops
     * and one queen. drawCapturedPieces shows the first n of a kind when n of that kind have been
     * captured.
     */
    private Sprite bPawn1, bPawn2, bPawn3, bPawn4, bPawn5, bPawn6, bPawn7, bPawn8;
    private Sprite bRook1, bRook2;
    private Sprite bKnight1, bKnight2;
    private Sprite bBishop1, bBishop2;
    private Sprite bQueen;

    private Sprite wPawn1, wPawn2, wPawn3, wPawn4, wPawn5, wPawn6, wPawn7, wPawn8;
    private Sprite wRook1, wRook2;
    private Sprite wKnight1, wKnight2;
    private Sprite wBishop1, wBishop2;
    private Sprite wQueen;

    /**
     * Bottom side, always moved by taps on the board.
     */
    public Player human;
    /**
     * Top side. In human-vs-CPU mode it searches for moves at the chosen depth. In two-player mode
     * it only supplies the top side's colour and position.
     */
    public MinimaxAI2 cpu;
    /**
     * Wrapper built in restart() that reads the cpu field on each call, so a delayed makeCpuMove
     * reaches the engine current at that moment.
     */
    private AI current;
    /**
     * Piece chosen by the first tap; a later tap on a dotted cell moves it.
     */
    public Piece selectedPiece;
    /**
     * True while the top side is to move, in both modes.
     */
    public boolean isCpuTurn;
    /**
     * One-shot request consumed by render(), which clears it before starting the engine move, so
     * one request yields exactly one move attempt.
     */
    public boolean canCpuMakeMove;
    public boolean isTopPositionChecked;
    public boolean isBottomPositionChecked;
    public boolean isTopKingAlreadyChecked;
    public boolean isBottomKingAlreadyChecked;
    public boolean isTopStaleMate;
    public boolean isBottomStaleMate;
    public boolean isCheckMate;
    /**
     * Set by the first call to animateSpriteWithZoom. It stops both clocks, hides the thinking
     * clouds and blocks every later ending, so results and statistics are recorded once per game.
     */
    public boolean isGameOver;
    private ChessGame game;
    /**
     * Search depth handed to MinimaxAI2. A value above 1 also makes render() start the move at
     * once in the background and shows the thinking sprite and cloud.
     */
    private int depth;
    /**
     * Move whose two cells render() highlights. Null turns the highlight off, as after an undo.
     */
    public Move lastMoved = null;
    /**
     * Clocks are kept as float minutes plus float seconds per side, and the seconds count down by
     * each frame's delta time.
     */
    public float cpuSeconds, humanSeconds;
    private float cpuMinutes, humanMinutes;

    /**
     * Hint arrows for the bottom player. They are drawn only on beginner level against the CPU and
     * are rebuilt after each restart and undo.
     */
    public ArrayList<Arrow> hints = new ArrayList<Arrow>();

    /**
     * History entries consumed by undoMove. This class only pops from the stack or replaces it,
     * and never pushes onto it.
     */
    public Stack<History> undoStack;
    /**
     * Undos left in this game, reset to 5 by restart(). At 0 the undo badge gives way to the
     * watch-video icon.
     */
    public int undoCount;
    /**
     * False while the settings icon's tap animation runs before opening. During that time the
     * secondary icons are not drawn at all.
     */
    private boolean isSettingIconClickedComplete;


    /**
     * Creates the sprites that depend neither on the board theme nor on the mode. Bars, board
     * image and turn text are chosen later in show(). Sprites wrapped in new Sprite(...) are
     * separate copies that can be positioned, flipped or resized independently.
     */
    GameScreen(ChessGame game) {
        this.game = game;
        // Removes actors left by an earlier screen before restart() adds this screen's board.
        game.stage.clear();

        background = game.skin.getSprite("bg");

        playAsCpu = game.skin.getSprite("cpu (3)");
        playAsCpu.setPosition(480, 1156);
        playAsHuman = game.skin.getSprite("you");
        playAsHuman.setPosition(110, 190);

        playAsPlayer1 = game.skin.getSprite("player1");
        playAsPlayer1.setPosition(422, 1165);
        playAsPlayer2 = game.skin.getSprite("player2");
        playAsPlayer2.setPosition(112, 200);

        clock1 = new Sprite(game.skin.getSprite("clock"));
        clock1.setPosition(488, 1131);
        clock2 = new Sprite(game.skin.getSprite("clock"));
        clock2.setPosition(118, 166);

        final TextureRegion region = game.skin.getRegion("thinking-cloud");
        // Splits the strip into three equal columns of one row, so split[0] holds the three
        // animation frames.
        final TextureRegion[][] split = region.split(region.getRegionWidth() / 3, region.getRegionHeight());

        // Draws the animation frame in place of the cloud image, using only the cloud sprite's
        // position and size. Each frame lasts 0.5 s and the loop repeats, so one cycle takes 1.5
        // s.
        cloudTop = new Sprite(game.skin.getSprite("cloud")) {
            private float stateTime;
            final Animation<TextureRegion> animation = new Animation<TextureRegion>(0.5f, split[0]);

            @Override
            public void draw(Batch batch) {
                // stateTime only advances while the cloud is being drawn, so the animation holds
                // still while the cloud is hidden.
                stateTime += Gdx.graphics.getDeltaTime();
                batch.draw(animation.getKeyFrame(stateTime, true), getX(), getY(), 0f, 0f, getWidth(), getHeight(), 1, 1, 0);
            }
        };
        cloudTop.setPosition(575, 1215);

        cloudBottom = new Sprite(game.skin.getSprite("cloud")) {
            private float stateTime;
            final Animation<TextureRegion> animation = new Animation<TextureRegion>(0.5f, split[0]);

            @Override
            public void draw(Batch batch) {
                stateTime += Gdx.graphics.getDeltaTime();
                // A scale of -1 on x, with origin 0, mirrors the frame around its left edge, so
                // the bottom cloud extends to the left of x = 145.
                batch.draw(animation.getKeyFrame(stateTime, true), getX(), getY(), 0f, 0f, getWidth(), getHeight(), -1, 1, 0);
            }
        };
        cloudBottom.setPosition(145, 250);

        cpuCapturedPiecesDie = new Sprite(game.skin.getSprite("player-die"));
        cpuCapturedPiecesDie.setPosition(35, 1132);
        humanCapturedPiecesDie = new Sprite(game.skin.getSprite("player-die"));
        humanCapturedPiecesDie.setPosition(302, 163);

        checkTop = new Sprite(game.skin.getSprite("check"));
        checkTop.setPosition(100, 1145);
        checkGlowTop = new Sprite(game.skin.getSprite("red-glow"));
        // The flipped glows face the top player, and the unflipped copies at y = 130 face the
        // bottom one.
        checkGlowTop.setFlip(true, false);
        checkGlowTop.setPosition(3, 1097);
        turnGlowTop = new Sprite(game.skin.getSprite("turn-notification"));
        turnGlowTop.setFlip(true, false);
        turnGlowTop.setPosition(-4, 1090);
        turnGlowTop2 = new Sprite(game.skin.getSprite("turn-notification"));
        turnGlowTop2.setFlip(true, false);
        turnGlowTop2.setPosition(-4, 1090);

        checkBottom = new Sprite(game.skin.getSprite("check"));
        checkBottom.setPosition(380, 176);
        checkGlowBottom = new Sprite(game.skin.getSprite("red-glow"));
        checkGlowBottom.setPosition(0, 130);
        turnGlowBottom = new Sprite(game.skin.getSprite("turn-notification"));
        turnGlowBottom.setPosition(-7, 123);

        checkmateTop = new Sprite(game.skin.getSprite("checkmate"));
        checkmateTop.setPosition(55, 1148);
        checkmateBottom = new Sprite(game.skin.getSprite("checkmate"));
        checkmateBottom.setPosition(310, 178);

        stalemateTop = new Sprite(game.skin.getSprite("stalemate"));
        stalemateTop.setPosition(70, 1150);
        stalemateBottom = new Sprite(game.skin.getSprite("stalemate"));
        stalemateBottom.setPosition(350, 181);

        watchVideo = game.skin.getSprite("watch");
        watchVideo.setPosition(550, 274);

        undoBg = game.skin.getSprite("watch-outer-glow");
        undoBg.setPosition(550, 274);

        settings = new Sprite(game.skin.getSprite("setting"));
        // Forced to 65 by 65 so the settings icon and the five icons that slide out of it have the
        // same hit area for getBoundingRectangle in touchUp.
        settings.setSize(65, 65);
        settings.setPosition(20, 1050);

        volOn = new Sprite(game.skin.getSprite("volume-on"));
        volOn.setSize(65, 65);
        volOff = new Sprite(game.skin.getSprite("volume-off"));
        volOff.setSize(65, 65);
        help = new Sprite(game.skin.getSprite("help"));
        help.setSize(65, 65);
        noAds = new Sprite(game.skin.getSprite("no-ads"));
        noAds.setSize(65, 65);
        stats = new Sprite(game.skin.getSprite("stats2"));
        stats.setSize(65, 65);
    }

    @Override
    public void show() {

        // The stage comes first, so scene2d actors such as the board and dialogs see input before
        // this screen's touchUp and keyDown. InputMultiplexer passes an event on only when an
        // earlier processor returns false.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(game.stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);

        // The brown-board theme uses the "1" images and the other theme the "2" images. The same
        // choice recurs for the captured-piece icons.
        if (game.getplayOnBrownBoard()) {
            whiteBarLeft = new Sprite(game.skin.getSprite("white1"));
            whiteBarRight = new Sprite(game.skin.getSprite("white1"));
        } else {
            whiteBarLeft = new Sprite(game.skin.getSprite("white2"));
            whiteBarRight = new Sprite(game.skin.getSprite("white2"));
        }
        // (WIDTH - w) / 2 equals 360 - w / 2, so both centre on x = 360. For example, a width of 600
        // gives x = 60.
        whiteBarLeft.setPosition((ChessGame.WIDTH - whiteBarLeft.getWidth()) / 2, 130);
        whiteBarRight.setFlip(true, false);
        // The same centring on x = 360, written out. The flipped right bar sits at the top edge (y
        // = 1098) and the left bar at the bottom (y = 130).
        whiteBarRight.setPosition(360 - whiteBarRight.getWidth() / 2, 1098);

        if (game.getplayOnBrownBoard()) {
            blackBarLeft = new Sprite(game.skin.getSprite("b1"));
            blackBarRight = new Sprite(game.skin.getSprite("b1"));
        } else {
            blackBarLeft = new Sprite(game.skin.getSprite("b2"));
            blackBarRight = new Sprite(game.skin.getSprite("b2"));
        }
        blackBarLeft.setPosition(360 - blackBarLeft.getWidth() / 2, 130);
        blackBarRight.setFlip(true, false);
        blackBarRight.setPosition(360 - blackBarRight.getWidth() / 2, 1098);

        if (game.getplayOnBrownBoard()) {
            boardBg = game.skin.getSprite("1-board");
            boardBg.setPosition(-13, 320);
        } else {
            boardBg = game.skin.getSprite("2-board");
            boardBg.setPosition(-17.5f, 319.5f);
        }

        // Beginner, easy and medium all map to depth 1. Any other string, including one not
        // listed, maps to 2. For example, "hard" gives depth 2, so render() calls makeCpuMove at
        // once instead of after the 0.5 s delay.
        if (game.getDifficultyLevel().equals("beginner"))
            depth = 1;
        else if (game.getDifficultyLevel().equals("easy"))
            depth = 1;
        else if (game.getDifficultyLevel().equals("medium"))
            depth = 1;
        else
            depth = 2;

        // Human-vs-CPU mode labels the turns as CPU and you. Two-player mode uses the numbered
        // turn images.
        if (isGameHumanVsCpu) {
            cpuTurn = game.skin.getSprite("cpu-turn");
            yourTurn = game.skin.getSprite("turn");
        } else {
            cpuTurn = game.skin.getSprite("turn1");
            yourTurn = game.skin.getSprite("turn2");
        }
        cpuTurn2 = game.skin.getSprite("thinking");
        // Centred on x = 360 like the other HUD texts. It is shown in place of cpuTurn while a
        // depth-2 search runs.
        cpuTurn2.setPosition(360 - cpuTurn2.getWidth() / 2, 1062);

        yourTurn.setPosition(360 - yourTurn.getWidth() / 2, 280);
        cpuTurn.setPosition(360 - cpuTurn.getWidth() / 2, 1062);

        // Must run after the turn sprites and depth are chosen, because restart() tweens those
        // sprites and passes depth to the engine.
        restart();

        // All secondary icons start stacked at the settings icon's spot, which is the closed state
        // that animateIconsDown opens from.
        volOn.setPosition(20, 1046);
        volOff.setPosition(20, 1046);
        help.setPosition(20, 1046);
        noAds.setPosition(20, 1046);
        stats.setPosition(20, 1046);

        // Each showing starts with the icon menu closed and visible in its stacked form.
        areAllIconsOpen = false;
        isSettingIconClickedComplete = true;
    }

    /**
     * Starts a fresh game on this screen. It runs from show() and may be called again for a
     * rematch; every game-state field and every tween loop is rebuilt here.
     */
    public void restart() {
        game.stage.clear();
        // Kills every running tween before new ones are created, including the endless turn, glow
        // and clock loops, a pending delayed engine move and any ending animation. Otherwise old
        // loops would keep animating the same sprites.
        game.tweenManager.killAll();
        // A new 8 by 8 Board actor replaces the old one. The stage was just cleared, so it is the
        // only actor left, and it needs a fresh click listener.
        board = new Board(8, 8);
        game.stage.addActor(board);
        boardTouchHandler();
        // Player.pieces and Player.capturedPieces are static and outlive a single game, so both
        // are emptied before the new sides are built.
        Player.pieces.clear();
        Player.capturedPieces.clear();

        // Both sides sit at fixed positions, top and bottom, and are given opposite values of the
        // stored play-as-black flag.
        cpu = new MinimaxAI2(board, PiecePosition.TOP, game.getPlayAsBlackStatus(), depth);
        human = new Player(board, PiecePosition.BOTTOM, !game.getPlayAsBlackStatus());
        // White moves first, so the top side opens whenever it is white.
        isCpuTurn = cpu.isWhite();

        // Must follow the creation of cpu, because icon positions depend on cpu.isWhite().
        initializeCapturedPiecesSprites();

        isGameOver = false;
        isTopPositionChecked = false;
        isBottomPositionChecked = false;
        isTopKingAlreadyChecked = false;
        isBottomKingAlreadyChecked = false;
        isCheckMate = false;
        isTopStaleMate = false;
        isBottomStaleMate = false;
        lastMoved = null;

        // Both clocks start at the stored minutes with 0 seconds. The first tick borrows a minute,
        // so a 10-minute game becomes 9 minutes and 60 seconds at once.
        cpuMinutes = game.getGameTimingInMinutes();
        cpuSeconds = 0;
        humanMinutes = game.getGameTimingInMinutes();
        humanSeconds = 0;

        undoStack = new Stack<History>();
        undoCount = 5;

        // Forwards both calls to the cpu field, so the screen only talks to the engine through
        // this AI interface.
        current = new AI() {
            @Override
            public void makeMove(Board board) {
                cpu.makeMove(board);
            }

            @Override
            public void makeMoveInBackground(Board board) {
                cpu.makeMoveInBackground(board);
            }
        };

        // Requests the opening engine move only when the engine plays white against a human. In
        // two-player mode the top side moves by taps.
        canCpuMakeMove = isCpuTurn && isGameHumanVsCpu;

        // Full alpha before the new glow loops start, since killAll may have stopped an earlier
        // loop partway.
        turnGlowTop.setAlpha(1f);
        turnGlowBottom.setAlpha(1f);
        turnGlowAnimation(turnGlowTop, turnGlowBottom);

        // Resets rotation left by the clock loops that killAll stopped.
        clock1.setRotation(0f);
        clock2.setRotation(0f);

        animateClock();

        // Resets scale left by an interrupted pulse before animateTurnText starts new loops.
        cpuTurn.setScale(1f, 1f);
        yourTurn.setScale(1f, 1f);
        animateTurnText();

        hints.clear();
        // Hints are computed only when the bottom side opens the game; otherwise they wait for an
        // undo.
        if (!isCpuTurn) {
            calculateHintsMove();
        }
    }

    /**
     * Builds fresh captured-piece icons for each game. The board theme picks the image set, and
     * cpu.isWhite() decides which colour's icons go in the top strip (y from 1125 to 1178) and
     * which in the bottom strip (y from 156 to 208). This places each side's lost pieces next to
     * that side.
     */
    private void initializeCapturedPiecesSprites() {

        if (game.getplayOnBrownBoard()) {
            wPawn1 = new Sprite(game.skin.getSprite("W6"));
            wPawn2 = new Sprite(game.skin.getSprite("W6"));
            wPawn3 = new Sprite(game.skin.getSprite("W6"));
            wPawn4 = new Sprite(game.skin.getSprite("W6"));
            wPawn5 = new Sprite(game.skin.getSprite("W6"));
            wPawn6 = new Sprite(game.skin.getSprite("W6"));
            wPawn7 = new Sprite(game.skin.getSprite("W6"));
            wPawn8 = new Sprite(game.skin.getSprite("W6"));
            wRook1 = new Sprite(game.skin.getSprite("W4"));
            wRook2 = new Sprite(game.skin.getSprite("W4"));
            wKnight1 = new Sprite(game.skin.getSprite("W5"));
            wKnight2 = new Sprite(game.skin.getSprite("W5"));
            wBishop1 = new Sprite(game.skin.getSprite("W3"));
            wBishop2 = new Sprite(game.skin.getSprite("W3"));
            wQueen = new Sprite(game.skin.getSprite("W2"));

            bPawn1 = new Sprite(game.skin.getSprite("B6"));
            bPawn2 = new Sprite(game.skin.getSprite("B6"));
            bPawn3 = new Sprite(game.skin.getSprite("B6"));
            bPawn4 = new Sprite(game.skin.getSprite("B6"));
            bPawn5 = new Sprite(game.skin.getSprite("B6"));
            bPawn6 = new Sprite(game.skin.getSprite("B6"));
            bPawn7 = new Sprite(game.skin.getSprite("B6"));
            bPawn8 = new Sprite(game.skin.getSprite("B6"));
            bRook1 = new Sprite(game.skin.getSprite("B4"));
            bRook2 = new Sprite(game.skin.getSprite("B4"));
            bKnight1 = new Sprite(game.skin.getSprite("B5"));
            bKnight2 = new Sprite(game.skin.getSprite("B5"));
            bBishop1 = new Sprite(game.skin.getSprite("B3"));
            bBishop2 = new Sprite(game.skin.getSprite("B3"));
            bQueen = new Sprite(game.skin.getSprite("B2"));
        } else {
            wPawn1 = new Sprite(game.skin.getSprite("G6"));
            wPawn2 = new Sprite(game.skin.getSprite("G6"));
            wPawn3 = new Sprite(game.skin.getSprite("G6"));
            wPawn4 = new Sprite(game.skin.getSprite("G6"));
            wPawn5 = new Sprite(game.skin.getSprite("G6"));
            wPawn6 = new Sprite(game.skin.getSprite("G6"));
            wPawn7 = new Sprite(game.skin.getSprite("G6"));
            wPawn8 = new Sprite(game.skin.getSprite("G6"));
            wRook1 = new Sprite(game.skin.getSprite("G4"));
            wRook2 = new Sprite(game.skin.getSprite("G4"));
            wKnight1 = new Sprite(game.skin.getSprite("G5"));
            wKnight2 = new Sprite(game.skin.getSprite("G5"));
            wBishop1 = new Sprite(game.skin.getSprite("G3"));
            wBishop2 = new Sprite(game.skin.getSprite("G3"));
            wQueen = new Sprite(game.skin.getSprite("G2"));

            bPawn1 = new Sprite(game.skin.getSprite("DG6"));
            bPawn2 = new Sprite(game.skin.getSprite("DG6"));
            bPawn3 = new Sprite(game.skin.getSprite("DG6"));
            bPawn4 = new Sprite(game.skin.getSprite("DG6"));
            bPawn5 = new Sprite(game.skin.getSprite("DG6"));
            bPawn6 = new Sprite(game.skin.getSprite("DG6"));
            bPawn7 = new Sprite(game.skin.getSprite("DG6"));
            bPawn8 = new Sprite(game.skin.getSprite("DG6"));
            bRook1 = new Sprite(game.skin.getSprite("DG4"));
            bRook2 = new Sprite(game.skin.getSprite("DG4"));
            bKnight1 = new Sprite(game.skin.getSprite("DG5"));
            bKnight2 = new Sprite(game.skin.getSprite("DG5"));
            bBishop1 = new Sprite(game.skin.getSprite("DG3"));
            bBishop2 = new Sprite(game.skin.getSprite("DG3"));
            bQueen = new Sprite(game.skin.getSprite("DG2"));
        }

        // Fixed sizes so every theme's icons fit the same slots. Pawns are 45 by 47, rooks 50 by
        // 50, knights and bishops 46 by 46, and the queen 45 by 45.
        wPawn1.setSize(45, 47);
        wPawn2.setSize(45, 47);
        wPawn3.setSize(45, 47);
        wPawn4.setSize(45, 47);
        wPawn5.setSize(45, 47);
        wPawn6.setSize(45, 47);
        wPawn7.setSize(45, 47);
        wPawn8.setSize(45, 47);
        wRook1.setSize(50, 50);
        wRook2.setSize(50, 50);
        wKnight1.setSize(46, 46);
        wKnight2.setSize(46, 46);
        wBishop1.setSize(46, 46);
        wBishop2.setSize(46, 46);
        wQueen.setSize(45, 45);

        bPawn1.setSize(45, 47);
        bPawn2.setSize(45, 47);
        bPawn3.setSize(45, 47);
        bPawn4.setSize(45, 47);
        bPawn5.setSize(45, 47);
        bPawn6.setSize(45, 47);
        bPawn7.setSize(45, 47);
        bPawn8.setSize(45, 47);
        bRook1.setSize(50, 50);
        bRook2.setSize(50, 50);
        bKnight1.setSize(46, 46);
        bKnight2.setSize(46, 46);
        bBishop1.setSize(46, 46);
        bBishop2.setSize(46, 46);
        bQueen.setSize(45, 45);

        // The two coordinate sets are identical in both branches and only swap colours. The top
        // player's colour takes the upper row of pawns at y = 1178 with major pieces below it.
        if (cpu.isWhite()) {
            wPawn1.setPosition(29, 1178);
            wPawn2.setPosition(80, 1178);
            wPawn3.setPosition(127, 1178);
            wPawn4.setPosition(178, 1178);
            wPawn5.setPosition(223, 1178);
            wPawn6.setPosition(272, 1178);
            wPawn7.setPosition(322, 1178);
            wPawn8.setPosition(370, 1178);
            wRook1.setPosition(76, 1125);
            wRook2.setPosition(277, 1125);
            wKnight1.setPosition(227, 1130);
            wKnight2.setPosition(373, 1130);
            wBishop1.setPosition(180, 1130);
            wBishop2.setPosition(325, 1130);
            wQueen.setPosition(131, 1129);

            bPawn1.setPosition(296, 208);
            bPawn2.setPosition(347, 208);
            bPawn3.setPosition(394, 208);
            bPawn4.setPosition(445, 208);
            bPawn5.setPosition(490, 208);
            bPawn6.setPosition(539, 208);
            bPawn7.setPosition(589, 208);
            bPawn8.setPosition(637, 208);
            bRook1.setPosition(343, 156);
            bRook2.setPosition(544, 156);
            bKnight1.setPosition(494, 160);
            bKnight2.setPosition(640, 160);
            bBishop1.setPosition(447, 160);
            bBishop2.setPosition(592, 160);
            bQueen.setPosition(398, 159);
        } else {
            wPawn1.setPosition(296, 208);
            wPawn2.setPosition(347, 208);
            wPawn3.setPosition(394, 208);
            wPawn4.setPosition(445, 208);
            wPawn5.setPosition(490, 208);
            wPawn6.setPosition(539, 208);
            wPawn7.setPosition(589, 208);
            wPawn8.setPosition(637, 208);
            wRook1.setPosition(343, 156);
            wRook2.setPosition(544, 156);
            wKnight1.setPosition(494, 160);
            wKnight2.setPosition(640, 160);
            wBishop1.setPosition(447, 160);
            wBishop2.setPosition(592, 160);
            wQueen.setPosition(398, 159);

            bPawn1.setPosition(29, 1178);
            bPawn2.setPosition(80, 1178);
            bPawn3.setPosition(127, 1178);
            bPawn4.setPosition(178, 1178);
            bPawn5.setPosition(223, 1178);
            bPawn6.setPosition(272, 1178);
            bPawn7.setPosition(322, 1178);
            bPawn8.setPosition(370, 1178);
            bRook1.setPosition(76, 1125);
            bRook2.setPosition(277, 1125);
            bKnight1.setPosition(227, 1130);
            bKnight2.setPosition(373, 1130);
            bBishop1.setPosition(180, 1130);
            bBishop2.setPosition(325, 1130);
            bQueen.setPosition(131, 1129);
        }
    }

    /**
     * Adds the board's tap handling. A first tap on an own piece that has legal moves gives its
     * cell the blue glow and puts a dot on every target cell. A tap on a dotted cell commits the
     * move, including the rook half of castling. A tap on another own piece moves the selection to
     * that piece. Only the side to move reacts: the bottom when isCpuTurn is false, and the top
     * when it is true in two-player mode.
     */
    private void boardTouchHandler() {
        board.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Treats every click target on the board as a Box cell. A tap on any other kind of
                // child actor would fail this cast.
                Box box = (Box) event.getTarget();
                Piece p = box.getPiece();

                if (!isCpuTurn) { //Human Move
                    // Old hint arrows are removed on any tap by the bottom player.
                    hints.clear();

                    if (selectedPiece == null) {
                        // A bottom piece with no legal move is ignored, so it never becomes
                        // selected and no glow appears.
                        if (p != null && p.getPosition() == PiecePosition.BOTTOM) {
                            ArrayList<Move> moves = p.generatePossibleValidMoves(board, p);
                            if (moves.size() > 0) {

                                box.setDrawable(game.skin.getDrawable("blue-outerglow"));
                                drawMovableSpots(board, moves);
                                selectedPiece = p;
                            }
                        }
                    } else {

                        // A dot marks a legal target, so this tap commits the move. All glows and
                        // dots are cleared first so the source cell's glow and stale dots do not
                        // stay on screen.
                        if (box.movableSpotGlow != null) {
                            setNullDrawables();
                            Move m = new Move(selectedPiece.getI(), selectedPiece.getJ(),
                                    board.getIndexI(board, box), board.getIndexJ(board, box));

                            // A king leaving (7,4) for column 2 or 6 is castling. The rook is
                            // moved first, then the king move below. For example, (7,4) to (7,6)
                            // moves the rook from (7,7) to (7,5). The castling dialog appears
                            // unless the player turned it off.
                            if (selectedPiece.getType() == PieceType.KING && m.fromRow == 7 && m.fromCol == 4) {

                                if (m.toRow == 7 && m.toCol == 2) {
                                    board.makeRookMoveDuringCastling(board,
                                            new Move(7, 0, 7, 3));

                                    if (!game.getDontShowCastlingDialogStatus()) {
                                        CastlingDialog castlingDialog = new CastlingDialog(game);
                                        castlingDialog.show(game.stage);
                                    }
                                }

                                if (m.toRow == 7 && m.toCol == 6) {
                                    board.makeRookMoveDuringCastling(board,
                                            new Move(7, 7, 7, 5));

                                    if (!game.getDontShowCastlingDialogStatus()) {
                                        CastlingDialog castlingDialog = new CastlingDialog(game);
                                        castlingDialog.show(game.stage);
                                    }
                                }
                            }
                            // Commits the selected piece's move after any rook move made for
                            // castling.
                            board.makeMoveOnGameBoard(board, m);
                            hints.clear();
                        } else if (p != null && p.getPosition() == PiecePosition.BOTTOM) {
                            ArrayList<Move> moves = p.generatePossibleValidMoves(board, p);
                            if (moves.size() > 0) {
                                setNullDrawables();
                                box.setDrawable(game.skin.getDrawable("blue-outerglow"));
                                drawMovableSpots(board, moves);
                                selectedPiece = p;
                            }
                        } else if (p != null && p.getPosition() != PiecePosition.TOP) {
                            selectedPiece = null;
                        }
                    }

                } else { //Cpu Move

                    // In two-player mode the top side uses the same flow, mirrored to row 0. In
                    // human-vs-CPU mode, taps during the engine's turn do nothing.
                    if (!isGameHumanVsCpu) { //Human vs Player2

                        if (selectedPiece == null) {
                            if (p != null && p.getPosition() == PiecePosition.TOP) {
                                ArrayList<Move> moves = p.generatePossibleValidMoves(board, p);
                                if (moves.size() > 0) {

                                    box.setDrawable(game.skin.getDrawable("blue-outerglow"));
                                    drawMovableSpots(board, moves);
                                    selectedPiece = p;
                                }
                            }
                        } else {

                            if (box.movableSpotGlow != null) {
                                setNullDrawables();
                                Move m = new Move(selectedPiece.getI(), selectedPiece.getJ(),
                                        board.getIndexI(board, box), board.getIndexJ(board, box));

                                // Top-side castling from (0,4): a move to column 2 moves the rook
                                // from (0,0) to (0,3), and a move to column 6 moves it from (0,7)
                                // to (0,5).
                                if (selectedPiece.getType() == PieceType.KING && m.fromRow == 0 && m.fromCol == 4) {

                                    if (m.toRow == 0 && m.toCol == 2) {
                                        board.makeRookMoveDuringCastling(board,
                                                new Move(0, 0, 0, 3));

                                        if (!game.getDontShowCastlingDialogStatus()) {
                                            CastlingDialog castlingDialog = new CastlingDialog(game);
                                            castlingDialog.show(game.stage);
                                        }
                                    }

                                    if (m.toRow == 0 && m.toCol == 6) {
                                        board.makeRookMoveDuringCastling(board,
                                                new Move(0, 7, 0, 5));

                                        if (!game.getDontShowCastlingDialogStatus()) {
                                            CastlingDialog castlingDialog = new CastlingDialog(game);
                                            castlingDialog.show(game.stage);
                                        }
                                    }
                                }
                                board.makeMoveOnGameBoard(board, m);
                            } else if (p != null && p.getPosition() == PiecePosition.TOP) {
                                ArrayList<Move> moves = p.generatePossibleValidMoves(board, p);
                                if (moves.size() > 0) {
                                    setNullDrawables();
                                    box.setDrawable(game.skin.getDrawable("blue-outerglow"));
                                    drawMovableSpots(board, moves);
                                    selectedPiece = p;
                                }
                            } else if (p != null && p.getPosition() != PiecePosition.BOTTOM) {
                                selectedPiece = null;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears every cell's glow drawable and movable dot on the 8 by 8 grid. The click listener
     * reads the dot as the legal-target marker, so after this call no tap can commit a move until
     * a piece is selected again.
     */
    public void setNullDrawables() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                board.cells[i][j].setDrawable(null);
            }
        }

        // The dot is cleared in a second pass. It is independent of the cell drawable, which holds
        // glows only.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                board.cells[i][j].movableSpotGlow = null;
            }
        }
    }

    /**
     * Puts the blue dot on each move's destination cell. Duplicate destinations just set the same
     * cell twice. Cells missing from the list keep any dot they already had, which is why callers
     * clear first when the selection changes.
     */
    private void drawMovableSpots(Board board, ArrayList<Move> moves) {
        for (int i = 0; i < moves.size(); i++) {
            Move move = moves.get(i);
            Box box = board.cells[move.toRow][move.toCol];
            box.movableSpotGlow = game.skin.getSprite("blue-dot");
        }
    }

    /**
     * Linear search over the board's piece list for the king of the given side. Returns its cell,
     * or null when no such king is found, which render() checks before painting the check glow.
     */
    private Box getKing(Board board, PiecePosition position) {
        ArrayList<Piece> piecesList = board.getPiecesList(board);
        for (int i = 0; i < piecesList.size(); i++) {
            Piece piece = piecesList.get(i);
            if (piece.getType() == PieceType.KING && piece.getPosition() == position) {
                Box box = board.cells[piece.getI()][piece.getJ()];
                return box;
            }
        }
        return null;
    }

    /**
     * Draws the background and HUD first, then the captured-piece icons, then the clock, the undo
     * badge and the hint arrows on top. The board actor is not drawn here: the red check glow and
     * the last-move glow are stored on the cells as drawables.
     */
    @Override
    public void render(final float delta) {

        drawGameScreen(game.batch);
        drawCapturedPieces(game.batch);

        // Clearing the flag before starting limits each request to one move, even though render()
        // runs every frame. At depth above 1 the move starts at once in the background; at depth 1
        // it waits 0.5 s.
        if (canCpuMakeMove) {
            canCpuMakeMove = false;
            if (depth > 1)
                makeCpuMove();
            else
                delayCpuMove();
        }

        // A game time of 0 minutes means no time limit, so the clocks are neither ticked nor
        // drawn.
        if (game.getGameTimingInMinutes() > 0) {
            drawTime();
        }

        // While undos are left, the badge shows the count and the word "Undo". At 0, the
        // watch-video icon takes the same spot.
        if (undoCount > 0) {
            undoBg.draw(game.batch);
            game.font40.setColor(Color.valueOf("#f9e79f"));
            game.font31.setColor(Color.valueOf("#f9e79f"));
            game.font40.draw(game.batch, "" + undoCount, 566, 315);
            game.font31.draw(game.batch, "Undo", 592, 311);
        } else {
            watchVideo.draw(game.batch);
        }

        // Reapplied every frame, so the king's cell stays red for as long as the check flag holds,
        // even after other code resets cell drawables.
        if (isTopPositionChecked) {
            Box box = getKing(board, PiecePosition.TOP);
            if (box != null) {
                box.setDrawable(game.skin.getDrawable("red-outerglow"));
            }
        }

        if (isBottomPositionChecked) {
            Box box = getKing(board, PiecePosition.BOTTOM);
            if (box != null) {
                box.setDrawable(game.skin.getDrawable("red-outerglow"));
            }
        }

        // In human-vs-CPU mode, only a move ending on a top piece (the engine's move) is
        // highlighted. In two-player mode every last move is. The glow image follows the board
        // theme.
        if (lastMoved != null) {
            Piece p1 = board.cells[lastMoved.toRow][lastMoved.toCol].getPiece();
            if (p1 != null && p1.getPosition() == PiecePosition.TOP || !isGameHumanVsCpu) {
                if (game.getplayOnBrownBoard()) {
                    board.cells[lastMoved.fromRow][lastMoved.fromCol].setDrawable(game.skin.getDrawable("blue-glow-for-selection(brown-board)"));
                    board.cells[lastMoved.toRow][lastMoved.toCol].setDrawable(game.skin.getDrawable("blue-glow-for-selection(brown-board)"));
                } else {
                    board.cells[lastMoved.fromRow][lastMoved.fromCol].setDrawable(game.skin.getDrawable("pink-glow-for-selection(black-board)"));
                    board.cells[lastMoved.toRow][lastMoved.toCol].setDrawable(game.skin.getDrawable("pink-glow-for-selection(black-board)"));
                }
            }
        }

        // If exactly two pieces remain and both are kings, the game ends as a draw. The isGameOver
        // check keeps the ending from being started again on later frames.
        if (Player.pieces.size() == 2 && !isGameOver && Player.pieces.get(0).getType() == PieceType.KING
                && Player.pieces.get(1).getType() == PieceType.KING) {
            animateSpriteWithZoom(stalemateTop, game.skin.getDrawable("match-draw"), false);
        }

        // Hint arrows are drawn only for the beginner level against the CPU, matching the
        // condition in calculateHintsMove.
        if (isGameHumanVsCpu && game.getDifficultyLevel().equals("beginner")) {
            for (Arrow a : hints) {
                a.draw(game.batch);
            }
        }
    }

    /**
     * Counts down the clock of the side to move by each frame's delta time and declares the other
     * side the winner when that clock runs out. For example, 2 minutes 0.01 s minus a 0.016 s
     * frame goes below 0, so minutes become 1 and seconds 60. At 0 minutes, going below 0 ends the
     * game.
     */
    private void drawTime() {

        if (isCpuTurn && !isGameOver) {

            // Only the active side's clock sways. The idle clock is straightened and its loop
            // paused.
            clock2.setRotation(0f);
            clock2Timeline.pause();
            clock1Timeline.resume();

            cpuSeconds -= Gdx.graphics.getDeltaTime();
            if (cpuSeconds < 0) {
                if (cpuMinutes > 0) {
                    cpuMinutes -= 1;
                    cpuSeconds = 60;
                } else {
                    // The top side timed out, so the bottom side wins: "you-won" against the CPU,
                    // or "player-2" in two-player mode. The true flag tells the dialog that time
                    // ran out.
                    if (isGameHumanVsCpu)
                        animateSpriteWithZoom(playAsHuman, game.skin.getDrawable("you-won"), true);
                    else
                        animateSpriteWithZoom(playAsPlayer2, game.skin.getDrawable("player-2"), true);
                }
            }
        }

        // Folds seconds above 60 into minutes. For example, 75 s becomes 15 s plus one more
        // minute.
        if (cpuSeconds > 60) {
            cpuSeconds %= 60;
            cpuMinutes += 1;
        }

        if (!isCpuTurn && !isGameOver) {

            // Mirror of the top side's handling for the bottom clock.
            clock1.setRotation(0f);
            clock1Timeline.pause();
            clock2Timeline.resume();

            humanSeconds -= Gdx.graphics.getDeltaTime();
            if (humanSeconds < 0) {
                if (humanMinutes > 0) {
                    humanMinutes -= 1;
                    humanSeconds = 60;
                } else {
                    // The bottom side timed out, so the top side wins: "cpu-won", or "player-1" in
                    // two-player mode.
                    if (isGameHumanVsCpu)
                        animateSpriteWithZoom(playAsCpu, game.skin.getDrawable("cpu-won"), true);
                    else
                        animateSpriteWithZoom(playAsPlayer1, game.skin.getDrawable("player-1"), true);
                }
            }
        }

        if (humanSeconds > 60) {
            humanSeconds %= 60;
            humanMinutes += 1;
        }

        if (game.getGameTimingInMinutes() > 0) {
            game.font31.setColor(Color.valueOf("#45290f"));
            clock1.draw(game.batch);
            clock2.draw(game.batch);
            // Seconds are truncated and zero-padded, so 7.9 shows as "07" and 42.3 as "42".
            // Minutes are truncated too. Align.center centres the text within
            // the label sprite's width.
            String sec;
            if (cpuSeconds < 10)
                sec = "0" + (int) (cpuSeconds);
            else
                sec = "" + (int) (cpuSeconds);
            game.font31.draw(game.batch, (int) (cpuMinutes) + ":" + sec, 495, 1155, playAsCpu.getWidth(), Align.center, false);

            if (humanSeconds < 10)
                sec = "0" + (int) (humanSeconds);
            else
                sec = "" + (int) (humanSeconds);
            // The bottom time is drawn over the bottom label, shifted 15 px right of it, and
            // centred in that label's width.
            game.font31.draw(game.batch, (int) (humanMinutes) + ":" + sec, playAsHuman.getX() + 15, 190, playAsHuman.getWidth(), Align.center, false);
        }
    }

    /**
     * Checks turn, mode and checkmate again at call time. Through delayCpuMove the call can come
     * 0.5 s after the request, and the game may have changed by then.
     */
    private void makeCpuMove() {
        if (isCpuTurn && isGameHumanVsCpu && !isCheckMate) {
            current.makeMoveInBackground(board);
        }
    }

    /**
     * Draws the HUD and also has side effects: it ends the game on stalemate or checkmate and
     * switches the turn-glow timelines to the side to move.
     */
    private void drawGameScreen(SpriteBatch batch) {

        background.draw(batch);
        boardBg.draw(batch);

        // The secondary icons are not drawn while the settings icon's opening tap animation runs.
        // The settings icon itself is always drawn, last, so it covers the stacked icons.
        if (isSettingIconClickedComplete) {
            if (game.getSoundStatus())
                volOn.draw(batch);
            else
                volOff.draw(batch);
            help.draw(batch);
            noAds.draw(batch);
            stats.draw(batch);
        }
        settings.draw(batch);

        // The bar at each edge shows that side's colour: a white bar at the top when the top side
        // is white, otherwise black at the top and white at the bottom. restart() always creates
        // cpu at TOP, so in practice the test depends on colour alone.
        if (cpu.position == PiecePosition.TOP && cpu.isWhite()) {
            whiteBarRight.draw(batch);
            blackBarLeft.draw(batch);
        } else {
            blackBarRight.draw(batch);
            whiteBarLeft.draw(batch);
        }

        if (isGameHumanVsCpu) {
            playAsCpu.draw(batch);
            playAsHuman.draw(batch);
        } else {
            playAsPlayer1.draw(batch);
            playAsPlayer2.draw(batch);
        }

        // Only a depth-2 engine shows the thinking text and the second top glow. At depth 1 the
        // move follows 0.5 s later.
        if (isGameHumanVsCpu && isCpuTurn && depth > 1) {
            // The thinking text is hidden while the icon menu is open, since the two occupy the
            // same area near the top.
            if (!areAllIconsOpen)
                cpuTurn2.draw(batch);
            if (!isTopPositionChecked)
                turnGlowTop2.draw(batch);
        }

        // The top status area shows the captured-piece icon tray, the stalemate banner, the check
        // banner or the checkmate banner. A stalemate of the top side ends the game as a draw.
        if (!isTopPositionChecked) {
            if (isTopStaleMate) {
                stalemateTop.draw(batch);
                checkGlowTop.draw(batch);
                animateSpriteWithZoom(stalemateTop, game.skin.getDrawable("match-draw"), false);
            } else {
                cpuCapturedPiecesDie.draw(batch);
            }
        } else {
            // A checkmated top king means the bottom side won: "you-won" against the CPU, or
            // "player-2".
            if (isCheckMate) {
                checkmateTop.draw(batch);
                if (isGameHumanVsCpu)
                    animateSpriteWithZoom(checkmateTop, game.skin.getDrawable("you-won"), false);
                else
                    animateSpriteWithZoom(checkmateTop, game.skin.getDrawable("player-2"), false);
            } else
                checkTop.draw(batch);
            checkGlowTop.draw(batch);
        }

        // Mirror of the top status area. A checkmated bottom king gives "cpu-won", or "player-1"
        // in two-player mode.
        if (!isBottomPositionChecked) {
            if (isBottomStaleMate) {
                stalemateBottom.draw(batch);
                checkGlowBottom.draw(batch);
                animateSpriteWithZoom(stalemateBottom, game.skin.getDrawable("match-draw"), false);
            } else {
                humanCapturedPiecesDie.draw(batch);
            }
        } else {
            if (isCheckMate) {
                checkmateBottom.draw(batch);
                if (isGameHumanVsCpu)
                    animateSpriteWithZoom(checkmateBottom, game.skin.getDrawable("cpu-won"), false);
                else
                    animateSpriteWithZoom(checkmateBottom, game.skin.getDrawable("player-1"), false);
            } else
                checkBottom.draw(batch);
            checkGlowBottom.draw(batch);
        }

        // While the top side is to move and not in check, its glow loop runs and the bottom loop
        // pauses. The top glow is drawn here only in two-player mode, since against the CPU
        // turnGlowTop2 is drawn instead.
        if (isCpuTurn && !isTopPositionChecked) {
            timeline1.pause();
            timeline2.resume();
            if (!isGameHumanVsCpu)
                turnGlowTop.draw(batch);
        }

        // While the bottom side is to move and not in check, its glow loop runs and is drawn.
        if (!isCpuTurn && !isBottomPositionChecked) {
            timeline2.pause();
            timeline1.resume();
            turnGlowBottom.draw(batch);
        }

        // In two-player mode the top player's cloud and turn text appear on its turn until the
        // game ends. Against the CPU, the cloud below is shown only for a depth-2 search.
        if (isCpuTurn) {
            if (!isGameHumanVsCpu && !isGameOver) {
                cloudTop.draw(batch);
                if (!areAllIconsOpen)
                    cpuTurn.draw(batch);
            }

        } else {
            // The bottom turn text stays visible after the game ends, but the cloud is hidden.
            if (!isGameOver)
                cloudBottom.draw(batch);
            yourTurn.draw(batch);
        }
        if (isGameHumanVsCpu && isCpuTurn && depth > 1) {
            cloudTop.draw(batch);
        }
    }

    /**
     * Draws each side's lost pieces in that side's strip, using the icon set of that side's
     * colour. A strip is hidden while its side shows a check, checkmate or stalemate banner. For
     * example, three captured top pawns with a white top side draw wPawn1 to wPawn3.
     */
    private void drawCapturedPieces(SpriteBatch batch) {
        if (cpu.isWhite()) {
            if (!isTopPositionChecked && !isTopStaleMate) {

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 0)
                    wPawn1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 1)
                    wPawn2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 2)
                    wPawn3.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 3)
                    wPawn4.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 4)
                    wPawn5.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 5)
                    wPawn6.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 6)
                    wPawn7.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 7)
                    wPawn8.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.ROOK) > 0)
                    wRook1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.ROOK) > 1)
                    wRook2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.KNIGHT) > 0)
                    wKnight1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.KNIGHT) > 1)
                    wKnight2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.BISHOP) > 0)
                    wBishop1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.BISHOP) > 1)
                    wBishop2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.QUEEN) > 0)
                    wQueen.draw(batch);
            }
        } else {
            if (!isTopPositionChecked && !isTopStaleMate) {

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 0)
                    bPawn1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 1)
                    bPawn2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 2)
                    bPawn3.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 3)
                    bPawn4.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 4)
                    bPawn5.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 5)
                    bPawn6.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 6)
                    bPawn7.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.PAWN) > 7)
                    bPawn8.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.ROOK) > 0)
                    bRook1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.ROOK) > 1)
                    bRook2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.KNIGHT) > 0)
                    bKnight1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.KNIGHT) > 1)
                    bKnight2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.BISHOP) > 0)
                    bBishop1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.BISHOP) > 1)
                    bBishop2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.TOP, PieceType.QUEEN) > 0)
                    bQueen.draw(batch);
            }
        }
        // The bottom side's colour picks the set. Because cpu and human get opposite colour flags
        // in restart(), each icon set is drawn in one strip only.
        if (human.isWhite()) {
            if (!isBottomPositionChecked && !isBottomStaleMate) {

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 0)
                    wPawn1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 1)
                    wPawn2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 2)
                    wPawn3.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 3)
                    wPawn4.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 4)
                    wPawn5.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 5)
                    wPawn6.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 6)
                    wPawn7.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 7)
                    wPawn8.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.ROOK) > 0)
                    wRook1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.ROOK) > 1)
                    wRook2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.KNIGHT) > 0)
                    wKnight1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.KNIGHT) > 1)
                    wKnight2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.BISHOP) > 0)
                    wBishop1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.BISHOP) > 1)
                    wBishop2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.QUEEN) > 0)
                    wQueen.draw(batch);
            }
        } else {
            if (!isBottomPositionChecked && !isBottomStaleMate) {

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 0)
                    bPawn1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 1)
                    bPawn2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 2)
                    bPawn3.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 3)
                    bPawn4.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 4)
                    bPawn5.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 5)
                    bPawn6.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 6)
                    bPawn7.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.PAWN) > 7)
                    bPawn8.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.ROOK) > 0)
                    bRook1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.ROOK) > 1)
                    bRook2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.KNIGHT) > 0)
                    bKnight1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.KNIGHT) > 1)
                    bKnight2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.BISHOP) > 0)
                    bBishop1.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.BISHOP) > 1)
                    bBishop2.draw(batch);

                if (getCountForCapturedPiece(PiecePosition.BOTTOM, PieceType.QUEEN) > 0)
                    bQueen.draw(batch);
            }
        }
    }

    /**
     * Counts captured pieces of one type that belonged to the given side, scanning the static
     * Player.capturedPieces list. An empty list gives 0, so no icon is drawn.
     */
    private int getCountForCapturedPiece(PiecePosition position, PieceType type) {
        int count = 0;
        for (int i = 0; i < Player.capturedPieces.size(); i++) {
            Piece p = Player.capturedPieces.get(i);
            if (p.getType() == type && p.getPosition() == position) {
                count++;
            }
        }
        return count;
    }

    /**
     * The remaining Screen lifecycle hooks are empty; this screen does nothing on resize, pause,
     * resume, hide or dispose.
     */
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Ends the game once. The first call sets isGameOver and plays two 1.5 s tweens on the given
     * banner; later calls, which come every frame while the ending condition holds, do nothing.
     * The drawable names the result shown by the dialog, and isTimeUp tells the dialog whether a
     * clock ran out.
     */
    private void animateSpriteWithZoom(final Sprite sprite, final Drawable drawable, final boolean isTimeUp) {
        if (!isGameOver) {
            isGameOver = true;
            Timeline timeline = Timeline.createSequence();
            timeline.push(Tween.to(sprite, 3, 1.5f).target(1.1f, 1.1f));
            timeline.push(Tween.to(sprite, 3, 1.5f).target(1f, 1f));
            // Runs when the 3 s sequence completes. It shows the result dialog and updates the
            // stored statistics for the mode being played.
            timeline.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {

                    WinOrLoseDialog winOrLoseDialog = new WinOrLoseDialog(game, drawable, isTimeUp);
                    winOrLoseDialog.show(game.stage);

                    if (isGameHumanVsCpu) {
                        game.setTotalGamesWithCpu(game.getTotalGamesWithCpu() + 1);

                        // Each result is identified by comparing the drawable reference with the
                        // one the skin returns for each name.
                        if (drawable == game.skin.getDrawable("match-draw"))
                            game.setTotalGamesDrawWithCpu(game.getTotalGamesDrawWithCpu() + 1);

                        if (drawable == game.skin.getDrawable("cpu-won"))
                            game.setTotalGamesLoseFromCpu(game.getTotalGamesLoseFromCpu() + 1);

                        if (drawable == game.skin.getDrawable("you-won"))
                            game.setTotalGamesWinFromCpu(game.getTotalGamesWinFromCpu() + 1);
                    } else {
                        game.setTotalGamesWith2Player(game.getTotalGamesWith2Player() + 1);

                        if (drawable == game.skin.getDrawable("match-draw"))
                            game.setTotalGamesDraw2Player(game.getTotalGamesDraw2Player() + 1);

                        // "player-1" is the top side, so its win counts for the colour from
                        // cpu.isWhite(). "player-2" is the bottom side and counts for
                        // human.isWhite().
                        if (drawable == game.skin.getDrawable("player-1")) {
                            if (cpu.isWhite())
                                game.setTotalGamesForWhiteWon(game.getTotalGamesForWhiteWon() + 1);
                            else
                                game.setTotalGamesForBlackWon(game.getTotalGamesForBlackWon() + 1);
                        }

                        if (drawable == game.skin.getDrawable("player-2")) {
                            if (human.isWhite())
                                game.setTotalGamesForWhiteWon(game.getTotalGamesForWhiteWon() + 1);
                            else
                                game.setTotalGamesForBlackWon(game.getTotalGamesForBlackWon() + 1);
                        }
                    }
                }
            });
            timeline.start(game.tweenManager);
        }
    }

    /**
     * Escape on desktop or Back on Android opens the quit dialog. Returning false lets the event
     * reach any later processor.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            QuitDialog dialog = new QuitDialog(game);
            dialog.show(game.stage);
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Returning false from the touch callbacks leaves the events unclaimed; this screen acts only
     * on touch release.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        // Converts the screen position to world coordinates through the game camera, so hit tests
        // match the sprite positions set in world units.
        Vector3 pos = new Vector3();
        pos.set(x, y, 0);
        game.camera.unproject(pos);

        if (undoBg.getBoundingRectangle().contains(pos.x, pos.y)) {

            // Undo needs undos left, no checkmate and enough history. Against the CPU the last two
            // entries, one per side, are undone, so at least 2 are needed. In two-player mode one
            // entry is enough. For example, with undoCount 5 and 3 entries in human-vs-CPU mode,
            // two are popped and undoCount becomes 4.
            if (undoCount > 0 && (undoStack.size() > 1 || (!isGameHumanVsCpu && undoStack.size() > 0)) && !isCheckMate) {
                game.playClickSound();
                if (isGameHumanVsCpu) {
                    undoMove();
                    undoMove();
                } else {
                    undoMove();
                    // In two-player mode one move is taken back, so the turn passes back to the
                    // side that made it.
                    if (isCpuTurn) {
                        isCpuTurn = false;
                    } else {
                        isCpuTurn = true;
                    }
                }
                undoCount--;
                // Clears the last-move highlight and all glows and dots, since they described the
                // position before the undo.
                lastMoved = null;
                setNullDrawables();
                // At the last undo the watch-video icon is dimmed to 0.6 alpha before it appears
                // in the badge's place.
                if (undoCount == 0)
                    watchVideo.setAlpha(.6f);
                // The check flags are recomputed from the restored position instead of being
                // restored from history.
                isTopPositionChecked = Piece.isCheck(board, PiecePosition.TOP);
                isBottomPositionChecked = Piece.isCheck(board, PiecePosition.BOTTOM);

                // calculateHintsMove itself checks the level and mode, so this adds arrows only on
                // beginner against the CPU.
                hints.clear();
                calculateHintsMove();
            } else if (undoCount > 0) {
                // Undos are left but the history is too short, or the game is checkmated, so a
                // two-second toast is shown instead.
                Toast.makeText("Sorry, No History Found!", 2000L).show();
            }
        }

        // Shares the undo badge's spot. It reacts only at 0 undos when a video ad is available, so
        // a tap on the badge while undos remain never opens it.
        if (watchVideo.getBoundingRectangle().contains(pos.x, pos.y)) {
            if (game.isVideoAdsAvailable() && undoCount == 0) {
                game.playClickSound();
                WatchVideoDialog watchVideoDialog = new WatchVideoDialog(game);
                watchVideoDialog.show(game.stage);
            }
        }

        // Each tap plays the tap animation and then toggles the menu. When the menu is closed, the
        // stacked icons are hidden until the animation ends.
        if (settings.getBoundingRectangle().contains(pos.x, pos.y)) {
            game.playClickSound();
            if (!areAllIconsOpen)
                isSettingIconClickedComplete = false;
            animateIconsOnClicked("settings");
        }

        // The volume icons overlap, so both are tested. The animation is chosen by the current
        // sound status, and its callback toggles the sound.
        if (volOn.getBoundingRectangle().contains(pos.x, pos.y) || volOff.getBoundingRectangle().contains(pos.x, pos.y)) {
            if (areAllIconsOpen) {
                game.playClickSound();
                if (game.getSoundStatus())
                    animateIconsOnClicked("volOn");
                else
                    animateIconsOnClicked("volOff");
            }
        }

        if (help.getBoundingRectangle().contains(pos.x, pos.y)) {
            if (areAllIconsOpen) {
                game.playClickSound();
                animateIconsOnClicked("help");
            }
        }

        if (noAds.getBoundingRectangle().contains(pos.x, pos.y)) {
            if (areAllIconsOpen) {
                game.playClickSound();
                animateIconsOnClicked("noAds");
            }
        }

        if (stats.getBoundingRectangle().contains(pos.x, pos.y)) {
            if (areAllIconsOpen) {
                game.playClickSound();
                animateIconsOnClicked("stats");
            }
        }
        return false;
    }

    /**
     * Takes back the latest history entry. It puts the moved piece back on its source cell and
     * either empties the target cell or restores the captured piece there, returning it from the
     * captured list to the live piece list. A castling king move also clears the moved flags and
     * then recurses once to undo the rook move. Popping from an empty stack throws
     * EmptyStackException, which the size check in touchUp guards against for the first pop.
     */
    private void undoMove() {
        History history = undoStack.pop();
        Box from = board.cells[history.fromRow][history.fromCol];
        Box to = board.cells[history.toRow][history.toCol];
        boolean isKingCastlingNeedToUndo;
        // A king moving two columns along its row is castling. For example, (7,4) to (7,6) gives a
        // column difference of -2.
        if (history.fromRow == history.toRow && ((history.fromCol - history.toCol == 2) || (history.fromCol - history.toCol == -2))
                && history.piece.getType() == PieceType.KING)
            isKingCastlingNeedToUndo = true;
        else
            isKingCastlingNeedToUndo = false;
        from.setPiece(history.piece);
        from.setOccupied(true);
        from.getPiece().setI(board.getIndexI(board, from));
        from.getPiece().setJ(board.getIndexJ(board, from));

        // A non-null opponentPiece means the move captured something. It is put back, marked
        // available and re-registered, so captured-piece counts and the two-king draw check see it
        // again.
        Piece p = history.opponentPiece;
        if (p == null) {
            to.setPiece(null);
            to.setOccupied(false);
        } else {
            to.setPiece(p);
            to.setOccupied(true);
            to.getPiece().setAvailable(true);
            to.getPiece().setI(board.getIndexI(board, to));
            to.getPiece().setJ(board.getIndexJ(board, to));
            Player.pieces.add(to.getPiece());
            Player.capturedPieces.remove(to.getPiece());
        }

        // The moved flags are reset while the rook is still on column 3 or 5, before the recursive
        // call moves it back. This restores the right to castle.
        if (isKingCastlingNeedToUndo) {
            from.getPiece().isAlreadyMoved = false;

            if (from.getPiece().getPosition() == PiecePosition.TOP) {
                if (board.getIndexJ(board, to) == 2) {
                    board.cells[0][3].getPiece().isAlreadyMoved = false;
                }
                if (board.getIndexJ(board, to) == 6) {
                    board.cells[0][5].getPiece().isAlreadyMoved = false;
                }
            } else {
                if (board.getIndexJ(board, to) == 2) {
                    board.cells[7][3].getPiece().isAlreadyMoved = false;
                }
                if (board.getIndexJ(board, to) == 6) {
                    board.cells[7][5].getPiece().isAlreadyMoved = false;
                }
            }
            // The rook move of the castling is the previous history entry
            undoMove();
        }
    }

    /**
     * Uses an empty timeline with a 0.5 s delay as a timer on the tween manager, so the wait
     * pauses and dies with the other tweens. restart() therefore cancels a pending move through
     * killAll.
     */
    private void delayCpuMove() {
        Timeline.createParallel().delay(0.5f).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                makeCpuMove();
            }
        }).start(game.tweenManager);
    }

    /**
     * On beginner level against the CPU, asks the engine for candidate moves, shuffles them and
     * keeps two or three as arrows with alpha 0.3, 0.6 and 0.9. A null list adds nothing.
     */
    public void calculateHintsMove() {
        if (game.getDifficultyLevel().equals("beginner") && isGameHumanVsCpu) {
            ArrayList<Move> moves = cpu.makeMove2(board);
            if (moves != null) {
                Collections.shuffle(moves);
                int count = 0;
                float alpha = .3f;
                for (int i = 0; i < moves.size(); i++, count++) {

                    // A new random number from 1 to 2 is drawn on each pass. Passes with count 0
                    // and 1 always continue, count 2 continues only when the draw is 2, and count
                    // 3 always stops. This gives two or three arrows, or fewer when the list is
                    // shorter.
                    if (count > MathUtils.random(1, 2))
                        break;

                    Move move = moves.get(i);
                    hints.add(new Arrow(move, alpha));
                    alpha += .3f;
                }
            }
        }
    }

    /**
     * Starts two endless loops, one per turn text. Each runs two 1 s tweens to 1.15 and back to 1,
     * repeated forever with yoyo and no delay between cycles.
     */
    private void animateTurnText() {
        Timeline turn1 = Timeline.createSequence();
        turn1.push(Tween.to(yourTurn, 3, 1).target(1.15f, 1.15f));
        turn1.push(Tween.to(yourTurn, 3, 1).target(1f, 1f));
        turn1.repeatYoyo(-1, 0);
        turn1.start(game.tweenManager);

        Timeline turn2 = Timeline.createSequence();
        turn2.push(Tween.to(cpuTurn, 3, 1).target(1.15f, 1.15f));
        turn2.push(Tween.to(cpuTurn, 3, 1).target(1f, 1f));
        turn2.repeatYoyo(-1, 0);
        turn2.start(game.tweenManager);
    }

    /**
     * timeline1 fades sprite2 (the bottom glow) to 0.2 and back to 1 in 1 s steps, and timeline2
     * does the same for sprite1 (the top glow). Both loop forever with yoyo, and drawGameScreen
     * pauses and resumes them by turn.
     */
    private void turnGlowAnimation(Sprite sprite1, Sprite sprite2) {

        timeline1 = Timeline.createSequence();
        timeline1.push(Tween.to(sprite2, 5, 1).target(0.2f));
        timeline1.push(Tween.to(sprite2, 5, 1).target(1f));
        timeline1.repeatYoyo(-1, 0);
        timeline1.start(game.tweenManager);

        timeline2 = Timeline.createSequence();
        // Against the CPU, the top timeline only has the tween to 1, so the top glow does not fade
        // out.
        if (!isGameHumanVsCpu)
            timeline2.push(Tween.to(sprite1, 5, 1).target(0.2f));
        timeline2.push(Tween.to(sprite1, 5, 1).target(1f));
        timeline2.repeatYoyo(-1, 0);
        timeline2.start(game.tweenManager);
    }

    /**
     * Each clock gets a four-step loop of 0.1 s tweens (-15, 0, 15, 0), or 0.4 s per pass,
     * repeated forever with yoyo. Both loops start running, and drawTime pauses the idle side's
     * clock on the first timed frame.
     */
    private void animateClock() {
        clock1Timeline = Timeline.createSequence();
        clock1Timeline.push(Tween.to(clock1, 4, 0.1f).target(-15f));
        clock1Timeline.push(Tween.to(clock1, 4, 0.1f).target(0f));
        clock1Timeline.push(Tween.to(clock1, 4, 0.1f).target(15f));
        clock1Timeline.push(Tween.to(clock1, 4, 0.1f).target(0f));
        clock1Timeline.repeatYoyo(-1, 0);
        clock1Timeline.start(game.tweenManager);

        clock2Timeline = Timeline.createSequence();
        clock2Timeline.push(Tween.to(clock2, 4, 0.1f).target(-15f));
        clock2Timeline.push(Tween.to(clock2, 4, 0.1f).target(0f));
        clock2Timeline.push(Tween.to(clock2, 4, 0.1f).target(15f));
        clock2Timeline.push(Tween.to(clock2, 4, 0.1f).target(0f));
        clock2Timeline.repeatYoyo(-1, 0);
        clock2Timeline.start(game.tweenManager);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Plays a 0.3 s bounce on the named icon (two 0.15 s tweens to 1.2 and back to 1), then
     * performs that icon's action in the completion callback. The action therefore runs only after
     * the animation ends. An unknown name gives an empty timeline whose callback does nothing.
     */
    private void animateIconsOnClicked(final String iconName) {
        Timeline timeline = Timeline.createSequence();

        if (iconName.equals("volOn")) {
            timeline.push(Tween.to(volOn, 3, .15f).target(1.2f, 1.2f));
            timeline.push(Tween.to(volOn, 3, .15f).target(1f, 1f));
        } else if (iconName.equals("volOff")) {
            timeline.push(Tween.to(volOff, 3, .15f).target(1.2f, 1.2f));
            timeline.push(Tween.to(volOff, 3, .15f).target(1f, 1f));
        } else if (iconName.equals("help")) {
            timeline.push(Tween.to(help, 3, .15f).target(1.2f, 1.2f));
            timeline.push(Tween.to(help, 3, .15f).target(1f, 1f));
        } else if (iconName.equals("noAds")) {
            timeline.push(Tween.to(noAds, 3, .15f).target(1.2f, 1.2f));
            timeline.push(Tween.to(noAds, 3, .15f).target(1f, 1f));
        } else if (iconName.equals("stats")) {
            timeline.push(Tween.to(stats, 3, .15f).target(1.2f, 1.2f));
            timeline.push(Tween.to(stats, 3, .15f).target(1f, 1f));
        } else if (iconName.equals("settings")) {
            timeline.push(Tween.to(settings, 3, .15f).target(1.2f, 1.2f));
            timeline.push(Tween.to(settings, 3, .15f).target(1f, 1f));
        }
        timeline.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Sound is toggled, help, stats or no-ads is opened, or for settings the secondary
                // icons become visible and the menu opens or closes.
                if (iconName.equals("volOn") || iconName.equals("volOff"))
                    game.setSoundStatus(!game.getSoundStatus());
                else if (iconName.equals("help")) {
                    Rules rules = new Rules(game);
                    rules.show(game.stage);
                } else if (iconName.equals("noAds")) {
                    game.noAds();
                } else if (iconName.equals("stats")) {
                    StatsDialog statsDialog = new StatsDialog(game);
                    statsDialog.show(game.stage);
                } else if (iconName.equals("settings")) {
                    isSettingIconClickedComplete = true;
                    animateIconsDown();
                }
            }
        });

        timeline.start(game.tweenManager);
    }

    /**
     * Slides all five secondary icons at once over 0.4 s: outward to their own targets when the
     * menu is closed, and back to 20 when it is open. Each icon tween runs in parallel, and the
     * callback fires when all have finished.
     */
    private void animateIconsDown() {
        Timeline timeline = Timeline.createParallel();

        if (!areAllIconsOpen) {
            timeline.push(Tween.to(volOn, 8, .4f).target(79));
            timeline.push(Tween.to(volOff, 8, .4f).target(79));
            timeline.push(Tween.to(help, 8, .4f).target(136));
            timeline.push(Tween.to(noAds, 8, .4f).target(194));
            timeline.push(Tween.to(stats, 8, .4f).target(251));
        } else {
            timeline.push(Tween.to(volOn, 8, .4f).target(20));
            timeline.push(Tween.to(volOff, 8, .4f).target(20));
            timeline.push(Tween.to(help, 8, .4f).target(20));
            timeline.push(Tween.to(noAds, 8, .4f).target(20));
            timeline.push(Tween.to(stats, 8, .4f).target(20));
        }

        // The flag is set only when the tween ends, so during the 0.4 s the secondary icons still
        // follow the old open or closed state.
        final boolean opening = !areAllIconsOpen;
        timeline.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                areAllIconsOpen = opening;
            }
        });

        timeline.start(game.tweenManager);
    }
}
