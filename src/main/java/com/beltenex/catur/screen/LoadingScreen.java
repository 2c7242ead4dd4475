/*
 * Shows a logo over a vertical progress bar while the game's shared AssetManager loads a texture
 * atlas, seven bitmap fonts and eleven sounds, then hands control to the menu. On the first render
 * frame every asset is queued; each later frame polls the manager and moves the bar. When loading
 * completes, the loaded assets are stored in fields on the game object with linear filtering
 * applied, and the menu and game screens are built. The screen then switches to the menu and frees
 * the batch, logo texture and bar it created itself.
 */
package com.beltenex.catur.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.beltenex.catur.ChessGame;
import com.beltenex.catur.util.ProgressBar;
import com.beltenex.catur.util.Toast;

public class LoadingScreen implements Screen {

    private ChessGame game;
    private Batch batch;
    private Texture logo;
    private ProgressBar progressBar;
    /**
     * isLoadingInitialized makes queueing happen on one frame only; isCalled guards the handoff,
     * because manager.update() keeps returning true on every frame after loading has finished.
     */
    private boolean isLoadingInitialized, isCalled;

    public LoadingScreen(ChessGame game) {
        this.game = game;
        this.batch = new SpriteBatch();
        this.logo = new Texture(Gdx.files.internal("logo.png"));
        this.logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.progressBar = new ProgressBar();
        this.progressBar.setForegroundColor(Color.valueOf("ffca08"));
        this.progressBar.setVertical(true);
        // The bar takes the logo's pixel size, and render places it at the same centred spot as
        // the logo, so the logo drawn afterwards covers it exactly.
        this.progressBar.setWidth(this.logo.getWidth());
        this.progressBar.setThickness(this.logo.getHeight());
    }

    @Override
    public void show() {
        this.progressBar.setPosition((ChessGame.WIDTH - this.logo.getWidth()) / 2, 640.0F);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Drawing uses the game's camera, so positions are in the ChessGame.WIDTH by HEIGHT world
        // rather than screen pixels.
        this.batch.setProjectionMatrix(this.game.camera.combined);
        this.batch.begin();
        if (!this.isLoadingInitialized) {
            // Queue all assets on the first frame, then poll the manager on later frames
            this.isLoadingInitialized = true;
            this.initSpriteLoading();
            this.initFontLoading();
        } else {
            // getProgress reports 0 to 1 and the bar expects a percentage, so 0.5 becomes 50.
            this.progressBar.setProgress(this.game.manager.getProgress() * 100f);
            // update() is called before isCalled is tested, so loading keeps advancing on every
            // frame until it reports completion.
            if (this.game.manager.update() && !this.isCalled) {
                this.isCalled = true;
                // The skin, fonts and sounds are stored on the game before the menu and game
                // screens are constructed.
                this.initSprite();
                this.initFont();
                this.game.menuScreen = new MenuScreen(this.game);
                this.game.gameScreen = new GameScreen(this.game);
                this.game.setScreen(this.game.menuScreen);
                this.game.showBannerAds();
                this.game.onInitializationComplete();
            }
            this.progressBar.setPosition((ChessGame.WIDTH - this.logo.getWidth()) / 2, (ChessGame.HEIGHT - this.logo.getHeight()) / 2);
            this.progressBar.draw(this.batch, this.game.camera);
        }
        // The logo is drawn in both branches, so it is visible on the first frame, before the bar
        // appears.
        this.batch.draw(this.logo, (ChessGame.WIDTH - this.logo.getWidth()) / 2, (ChessGame.HEIGHT - this.logo.getHeight()) / 2);
        this.batch.end();
        // The menu has taken over, and this screen is never shown again.
        if (this.isCalled) this.dispose();
    }

    private void initSpriteLoading() {
        AssetManager manager = this.game.manager;
        manager.load("graphics/graphics.atlas", TextureAtlas.class);
    }

    private void initFontLoading() {
        AssetManager manager = this.game.manager;
        FileHandleResolver resolver = new InternalFileHandleResolver();
        // The Sound and Music loaders are registered with an internal-file resolver before the
        // sound files below are queued, so those paths resolve inside the packaged assets.
        this.game.manager.setLoader(Sound.class, new SoundLoader(resolver));
        this.game.manager.setLoader(Music.class, new MusicLoader(resolver));
        manager.load("fonts/isk40.fnt", BitmapFont.class);
        manager.load("fonts/font20.fnt", BitmapFont.class);
        manager.load("fonts/font25.fnt", BitmapFont.class);
        manager.load("fonts/font31.fnt", BitmapFont.class);
        manager.load("fonts/font35.fnt", BitmapFont.class);
        manager.load("fonts/font40.fnt", BitmapFont.class);
        manager.load("fonts/font51.fnt", BitmapFont.class);
        // These paths are used exactly as written, spaces included, and must match the keys read
        // back in initFont.
        this.game.manager.load("sound/check.mp3", Sound.class);
        this.game.manager.load("sound/checkmate.mp3", Sound.class);
        this.game.manager.load("sound/stalemate.mp3", Sound.class);
        this.game.manager.load("sound/click-sound.mp3", Sound.class);
        this.game.manager.load("sound/cpu won.mp3", Sound.class);
        this.game.manager.load("sound/youwon.mp3", Sound.class);
        this.game.manager.load("sound/player 1 won.mp3", Sound.class);
        this.game.manager.load("sound/player 2 won.mp3", Sound.class);
        this.game.manager.load("sound/game draw.mp3", Sound.class);
        this.game.manager.load("sound/player-turn-sound.mp3", Sound.class);
        this.game.manager.load("sound/turn-soud.mp3", Sound.class);
    }

    private void initFont() {
        AssetManager manager = this.game.manager;
        // get succeeds here only because render calls this method after update() has reported that
        // everything is loaded.
        this.game.isk40 = this.applyFilter(manager.get("fonts/isk40.fnt", BitmapFont.class));
        this.game.font20 = this.applyFilter(manager.get("fonts/font20.fnt", BitmapFont.class));
        this.game.font25 = this.applyFilter(manager.get("fonts/font25.fnt", BitmapFont.class));
        this.game.font31 = this.applyFilter(manager.get("fonts/font31.fnt", BitmapFont.class));
        this.game.font35 = this.applyFilter(manager.get("fonts/font35.fnt", BitmapFont.class));
        this.game.font40 = this.applyFilter(manager.get("fonts/font40.fnt", BitmapFont.class));
        this.game.font51 = this.applyFilter(manager.get("fonts/font51.fnt", BitmapFont.class));
        this.game.checkSound = manager.get("sound/check.mp3", Sound.class);
        this.game.checkmateSound = manager.get("sound/checkmate.mp3", Sound.class);
        this.game.stalemateSound = manager.get("sound/stalemate.mp3", Sound.class);
        this.game.clickSound = manager.get("sound/click-sound.mp3", Sound.class);
        this.game.cpuWonSound = manager.get("sound/cpu won.mp3", Sound.class);
        this.game.youWonSound = manager.get("sound/youwon.mp3", Sound.class);
        this.game.player1WonSound = manager.get("sound/player 1 won.mp3", Sound.class);
        this.game.player2WonSound = manager.get("sound/player 2 won.mp3", Sound.class);
        this.game.gameDrawSound = manager.get("sound/game draw.mp3", Sound.class);
        this.game.playerTurnSound = manager.get("sound/player-turn-sound.mp3", Sound.class);
        this.game.turnSound = manager.get("sound/turn-soud.mp3", Sound.class);
        // Toast uses font25 as its default once the fonts exist.
        Toast.setDefaultFont(this.game.font25);
    }

    /**
     * Sets linear min and mag filtering on the font's region texture and returns the same font, so
     * each assignment in initFont can wrap its get call.
     */
    private BitmapFont applyFilter(BitmapFont bitmapFont) {
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return bitmapFont;
    }

    private void initSprite() {
        AssetManager manager = this.game.manager;
        TextureAtlas atlas = manager.get("graphics/graphics.atlas", TextureAtlas.class);
        // An atlas can span several page textures, so the filter is set on each page rather than
        // on a single texture.
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        // The skin is built over the atlas, so its drawables are looked up by atlas region names.
        this.game.skin = new Skin(atlas);
    }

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
        this.progressBar.dispose();
        this.batch.dispose();
        this.logo.dispose();
    }
}
