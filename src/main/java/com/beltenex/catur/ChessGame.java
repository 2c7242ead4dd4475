/*
 * Sets up the shared rendering objects (sprite batch, a 720x1280 camera, a stretched Stage and a
 * ShapeRenderer) and then opens the LoadingScreen. Each frame it clears to white, advances tweens,
 * draws the active screen inside one batch pass, then draws the Stage, then draws toasts in a
 * second batch pass. Settings and play statistics live in libGDX Preferences; every getter that
 * finds its key missing writes a default, flushes it and returns it. Platform features such as
 * ads, sharing, rating and event logging go through an optional PlatformInterface and do nothing
 * when none was supplied.
 */
package com.beltenex.catur;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.beltenex.catur.screen.GameScreen;
import com.beltenex.catur.screen.LoadingScreen;
import com.beltenex.catur.screen.MenuScreen;
import com.beltenex.catur.util.SpriteAccessor;
import com.beltenex.catur.util.Toast;

public class ChessGame extends Game {
    /**
     * Used only by drawBackground; projected with the same camera so its rectangles line up with
     * batch coordinates.
     */
    public ShapeRenderer renderer;

    public BitmapFont isk40;
    public BitmapFont font20, font25, font31, font35, font40, font51;
    /**
     * Shares the camera with the batch, so actor positions use the same 720x1280 space as screen
     * drawing.
     */
    public Stage stage;
    /**
     * Already begun when the active screen renders, so screens draw into it without calling begin
     * or end themselves.
     */
    public SpriteBatch batch;
    public OrthographicCamera camera;
    public Skin skin;

    public AssetManager manager = new AssetManager();
    /**
     * Advanced once per frame in render, before anything is drawn.
     */
    public TweenManager tweenManager = new TweenManager();
    public MenuScreen menuScreen;
    public GameScreen gameScreen;
    public Sound clickSound, playerTurnSound, checkSound, cpuWonSound, checkmateSound, stalemateSound, turnSound;
    public Sound gameDrawSound, youWonSound, player1WonSound, player2WonSound;
    /**
     * Assigned in create; every preference method except the no-ads pair needs create to have run
     * first.
     */
    private Preferences pref;
    /**
     * Virtual portrait resolution; the camera and the stage viewport both use these units.
     */
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    /**
     * May be null; each wrapper below checks it and then does nothing, or returns false.
     */
    private PlatformInterface platformInterface;

    public ChessGame(PlatformInterface platformInterface) {
        this.platformInterface = platformInterface;
    }

    @Override
    public void create() {
        pref = Gdx.app.getPreferences("my_chess_game_preferences");
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // Passing false gives a y-up system with its origin at the bottom left, centred at (360,
        // 640).
        camera.setToOrtho(false, WIDTH, HEIGHT);
        camera.update();

        // Scaling.stretch fills the whole window with the 720x1280 space without letterboxing, so
        // the aspect ratio can be distorted on other screen shapes.
        stage = new Stage(new ScalingViewport(Scaling.stretch, WIDTH,
                HEIGHT, camera));

        // Tweenmanager
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // ShapeRenderer to draw background
        renderer = new ShapeRenderer();
        // Lets shape calls switch the shape type automatically instead of needing end and begin.
        renderer.setAutoShapeType(true);

        // Called last so that batch, camera, stage and renderer already exist when the loading
        // screen uses them.
        setScreen(new LoadingScreen(this));

        // Sends the Android back button to the input processor instead of letting it close the
        // app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Set batch to use camera's coordinate system
        batch.setProjectionMatrix(camera.combined);

        // Tweenmanager
        tweenManager.update(Gdx.graphics.getDeltaTime());

        // Draw screen currently in use
        batch.begin();
        // Runs the current screen's render with the frame delta while the batch is open.
        super.render();
        batch.end();

        // Draw and act stage
        stage.act();
        stage.draw();

        batch.begin();
        // Drawn in a separate pass after the stage so toasts sit above everything else.
        Toast.update(batch);
        batch.end();
    }

    @Override
    public void dispose() {
        // Disposing the AssetManager also releases every asset it loaded, including the sounds and
        // fonts it provided.
        batch.dispose();
        manager.dispose();
        stage.dispose();
        renderer.dispose();
    }

    /**
     * Draw a semi-transparent black rectangle
     *
     * @param x      x position
     * @param y      y position
     * @param width  width
     * @param height height
     */
    public void drawBackground(Batch batch, float x, float y, float width, float height) {
        // ShapeRenderer and SpriteBatch cannot both be active, so the batch is ended here and
        // begun again at the end. The caller must be between batch.begin and batch.end, as screens
        // are during render.
        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Standard alpha blending is needed for the 0.5 alpha; for example, a rect of 0, 0, 720,
        // 1280 darkens the whole view by half.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(0f, 0f, 0f, 0.5f);
        renderer.rect(x, y, width, height);
        renderer.end();
        // Turned off again because SpriteBatch manages its own blend state when it begins.
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();
    }

    public void setSoundStatus(boolean status) {
        pref.putBoolean("soundStatus", status);
        // Flushing on every set writes the value to storage at once rather than on exit.
        pref.flush();
    }

    /**
     * Defaults to true: the first call writes true under soundStatus and returns it, so the
     * default is then stored.
     */
    public boolean getSoundStatus() {
        boolean soundStatus;

        if (pref.contains("soundStatus")) {
            soundStatus = pref.getBoolean("soundStatus");
        } else {
            setSoundStatus(true);
            soundStatus = pref.getBoolean("soundStatus");
        }
        return soundStatus;
    }

    public void setPlayAsBlackStatus(boolean status) {
        pref.putBoolean("playAsBlack", status);
        pref.flush();
    }

    /**
     * Defaults to false, stored on first read.
     */
    public boolean getPlayAsBlackStatus() {
        boolean status;

        if (pref.contains("playAsBlack")) {
            status = pref.getBoolean("playAsBlack");
        } else {
            setPlayAsBlackStatus(false);
            status = pref.getBoolean("playAsBlack");
        }
        return status;
    }

    public void setPlayOnBrownBoard(boolean status) {
        pref.putBoolean("playOnBrownBoard", status);
        pref.flush();
    }

    /**
     * Defaults to true, stored on first read.
     */
    public boolean getplayOnBrownBoard() {
        boolean status;

        if (pref.contains("playOnBrownBoard")) {
            status = pref.getBoolean("playOnBrownBoard");
        } else {
            setPlayOnBrownBoard(true);
            status = pref.getBoolean("playOnBrownBoard");
        }
        return status;
    }


    public void setDifficultyLevel(String status) {
        pref.putString("difficultyLevel", status);
        pref.flush();
    }

    /**
     * Defaults to "easy", stored on first read.
     */
    public String getDifficultyLevel() {
        String status;

        if (pref.contains("difficultyLevel")) {
            status = pref.getString("difficultyLevel");
        } else {
            setDifficultyLevel("easy");
            status = pref.getString("difficultyLevel");
        }
        return status;
    }

    public void setGameTimingInMinutes(int status) {
        pref.putInteger("gameTimeInMinutes", status);
        pref.flush();
    }

    /**
     * Defaults to 0, stored on first read.
     */
    public int getGameTimingInMinutes() {
        int status;

        if (pref.contains("gameTimeInMinutes")) {
            status = pref.getInteger("gameTimeInMinutes");
        } else {
            setGameTimingInMinutes(0);
            status = pref.getInteger("gameTimeInMinutes");
        }
        return status;
    }

    public void setMoveTimingInSeconds(int status) {
        pref.putInteger("moveTimeInSeconds", status);
        pref.flush();
    }

    /**
     * Defaults to 0, stored on first read.
     */
    public int getMoveTimingInSeconds() {
        int status;

        if (pref.contains("moveTimeInSeconds")) {
            status = pref.getInteger("moveTimeInSeconds");
        } else {
            setMoveTimingInSeconds(0);
            status = pref.getInteger("moveTimeInSeconds");
        }
        return status;
    }

    public void setDontShowCastlingDialogStatus(boolean status) {
        pref.putBoolean("dontShowCastlingStatus", status);
        pref.flush();
    }

    /**
     * Defaults to false, so the castling dialog is shown until this is set to true.
     */
    public boolean getDontShowCastlingDialogStatus() {
        boolean status;

        if (pref.contains("dontShowCastlingStatus")) {
            status = pref.getBoolean("dontShowCastlingStatus");
        } else {
            setDontShowCastlingDialogStatus(false);
            status = pref.getBoolean("dontShowCastlingStatus");
        }
        return status;
    }

    /**
     * Stores an absolute count; to increment, callers read the getter, add one and pass the result
     * back in.
     */
    public void setTotalGamesWithCpu(int gamesCount) {
        pref.putInteger("totalgamewithcpu", gamesCount);
        pref.flush();
    }

    /**
     * Defaults to 0, stored on first read; the same pattern applies to each counter getter below.
     */
    public int getTotalGamesWithCpu() {
        int status;

        if (pref.contains("totalgamewithcpu")) {
            status = pref.getInteger("totalgamewithcpu");
        } else {
            setTotalGamesWithCpu(0);
            status = pref.getInteger("totalgamewithcpu");
        }
        return status;
    }

    public void setTotalGamesWinFromCpu(int gamesCount) {
        pref.putInteger("winfromcpu", gamesCount);
        pref.flush();
    }

    public int getTotalGamesWinFromCpu() {
        int status;

        if (pref.contains("winfromcpu")) {
            status = pref.getInteger("winfromcpu");
        } else {
            setTotalGamesWinFromCpu(0);
            status = pref.getInteger("winfromcpu");
        }
        return status;
    }

    public void setTotalGamesLoseFromCpu(int gamesCount) {
        pref.putInteger("losefromcpu", gamesCount);
        pref.flush();
    }

    public int getTotalGamesLoseFromCpu() {
        int status;

        if (pref.contains("losefromcpu")) {
            status = pref.getInteger("losefromcpu");
        } else {
            setTotalGamesLoseFromCpu(0);
            status = pref.getInteger("losefromcpu");
        }
        return status;
    }

    public void setTotalGamesDrawWithCpu(int gamesCount) {
        pref.putInteger("drawwithcpu", gamesCount);
        pref.flush();
    }

    public int getTotalGamesDrawWithCpu() {
        int status;

        if (pref.contains("drawwithcpu")) {
            status = pref.getInteger("drawwithcpu");
        } else {
            setTotalGamesDrawWithCpu(0);
            status = pref.getInteger("drawwithcpu");
        }
        return status;
    }

    public void setTotalGamesWith2Player(int gamesCount) {
        pref.putInteger("totalgamewith2player", gamesCount);
        pref.flush();
    }

    public int getTotalGamesWith2Player() {
        int status;

        if (pref.contains("totalgamewith2player")) {
            status = pref.getInteger("totalgamewith2player");
        } else {
            setTotalGamesWith2Player(0);
            status = pref.getInteger("totalgamewith2player");
        }
        return status;
    }

    public void setTotalGamesForWhiteWon(int gamesCount) {
        pref.putInteger("winwhite2player", gamesCount);
        pref.flush();
    }

    /**
     * Each counter has its own key, so white wins, black wins and draws are kept apart from the
     * totals against the computer.
     */
    public int getTotalGamesForWhiteWon() {
        int status;

        if (pref.contains("winwhite2player")) {
            status = pref.getInteger("winwhite2player");
        } else {
            setTotalGamesForWhiteWon(0);
            status = pref.getInteger("winwhite2player");
        }
        return status;
    }

    public void setTotalGamesForBlackWon(int gamesCount) {
        pref.putInteger("winblack2player", gamesCount);
        pref.flush();
    }

    public int getTotalGamesForBlackWon() {
        int status;

        if (pref.contains("winblack2player")) {
            status = pref.getInteger("winblack2player");
        } else {
            setTotalGamesForBlackWon(0);
            status = pref.getInteger("winblack2player");
        }
        return status;
    }

    public void setTotalGamesDraw2Player(int gamesCount) {
        pref.putInteger("draw2player", gamesCount);
        pref.flush();
    }

    public int getTotalGamesDraw2Player() {
        int status;

        if (pref.contains("draw2player")) {
            status = pref.getInteger("draw2player");
        } else {
            setTotalGamesDraw2Player(0);
            status = pref.getInteger("draw2player");
        }
        return status;
    }

    /**
     * Reads the sound preference on every call, so toggling it takes effect at once. The matching
     * Sound field must already be set, or play throws a NullPointerException.
     */
    public void playCheckSound() {
        if (getSoundStatus()) {
            checkSound.play();
        }
    }

    public void playCheckMateSound() {
        if (getSoundStatus()) {
            checkmateSound.play();
        }
    }

    public void playStaleMateSound() {
        if (getSoundStatus()) {
            stalemateSound.play();
        }
    }

    public void playClickSound() {
        if (getSoundStatus()) {
            clickSound.play();
        }
    }

    public void playCpuWonSound() {
        if (getSoundStatus()) {
            cpuWonSound.play();
        }
    }

    public void playYouWonSound() {
        if (getSoundStatus()) {
            youWonSound.play();
        }
    }

    public void playPlayer1WonSound() {
        if (getSoundStatus()) {
            player1WonSound.play();
        }
    }

    public void playPlayer2WonSound() {
        if (getSoundStatus()) {
            player2WonSound.play();
        }
    }

    public void playGameDrawSound() {
        if (getSoundStatus()) {
            gameDrawSound.play();
        }
    }

    public void playPlayerTurnSound() {
        if (getSoundStatus()) {
            playerTurnSound.play();
        }
    }

    public void playTurnSound() {
        if (getSoundStatus()) {
            turnSound.play();
        }
    }

    /**
     * Each wrapper from here on forwards to the platform implementation only when one was
     * supplied.
     */
    public void showInterstitialAds() {
        if (platformInterface != null) {
            platformInterface.showInterstitialAds();
        }
    }

    public void showVideoAds(VideoAdListener videoAdListener) {
        if (platformInterface != null) {
            platformInterface.showVideoAds(videoAdListener);
        }
    }

    public void showBannerAds() {
        if (platformInterface != null) {
            platformInterface.showBannerAds();
        }
    }

    public void hideBannerAds() {
        if (platformInterface != null) {
            platformInterface.hideBannerAds();
        }
    }

    public boolean isVideoAdsAvailable() {
        if (platformInterface != null) {
            return platformInterface.isVideoAdsAvailable();
        }
        // With no platform implementation, video ads are reported as unavailable.
        return false;
    }

    public void shareApp() {
        if (platformInterface != null) {
            platformInterface.shareApp();
        }
    }

    public void showMoreApps() {
        if (platformInterface != null) {
            platformInterface.showMoreApps();
        }
    }

    public void logEvent(String event, String status) {
        if (platformInterface != null) {
            platformInterface.logEvent(event, status);
        }
    }

    public void logEvent(String event, boolean status) {
        if (platformInterface != null) {
            platformInterface.logEvent(event, status);
        }
    }

    /**
     * Unlike the other setters, this one checks pref, so calling it before create does nothing.
     */
    public void setNoAdsPurchaseStatus(boolean status) {
        if (pref != null) {
            pref.putBoolean("noads_purchased", status);
            pref.flush();
        }
    }

    /**
     * Returns false when pref is not yet created or the key is missing; in the second case it also
     * stores false.
     */
    public boolean getNoAdsPurchaseStatus() {
        boolean status = false;

        if (pref != null) {
            if (pref.contains("noads_purchased")) {
                status = pref.getBoolean("noads_purchased");
            } else {
                setNoAdsPurchaseStatus(false);
            }
        }
        return status;
    }

    public void noAds() {
        if (platformInterface != null) {
            platformInterface.noAds();
        }
    }

    public void openIconsOnStore(String id) {
        if (platformInterface != null) {
            platformInterface.openIconsOnStore(id);
        }
    }

    public void onInitializationComplete() {
        if (platformInterface != null) {
            platformInterface.onInitializationComplete();
        }
    }

    public void showRateDialog() {
        if (platformInterface != null) {
            // Always passes true.
            platformInterface.showRateDialog(true);
        }
    }
}
