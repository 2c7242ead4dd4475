/*
 * Draws the chess app's main menu and turns taps on its sprites into actions. The constructor
 * positions every sprite once. Each show() clears the stage, stops all running tweens, resets the
 * settings submenu and the player-icon scales, and restarts the looping player-icon pulse. A tap
 * in touchUp first plays a short scale pulse on the hit sprite through game.tweenManager, and the
 * pulse's completion callback then runs the action: a dialog, a sound toggle, a store call or the
 * settings submenu slide. Two flags shared by touchUp, render and the callbacks track the
 * submenu's state.
 */
package com.beltenex.catur.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.beltenex.catur.ChessGame;
import com.beltenex.catur.dialogs.ExitDialog;
import com.beltenex.catur.dialogs.Rules;
import com.beltenex.catur.dialogs.Settings;
import com.beltenex.catur.dialogs.StatsDialog;

public class MenuScreen implements Screen, InputProcessor {

	/**
	 * While false, render skips the volume, rate, help, no-ads and stats sprites. It is cleared
	 * only when a settings tap starts opening the submenu, and set again by that pulse's callback.
	 */
	private boolean isSettingIconClickedComplete;
	/**
	 * True only after an opening slide has finished, and false again only after a closing slide
	 * has finished. While the slide is still running it keeps its old value, so the submenu
	 * sprites ignore taps until they reach their open places.
	 */
	private boolean areAllIconsOpen;

	private ChessGame game;

	private Sprite background;
	private Sprite gameName;
	private Sprite doubleHorse;
	private Sprite menuScreenBoard;
	private Sprite vsCpu;
	private Sprite vsCpuIcon;
	private Sprite twoPlayer;
	private Sprite twoPlayerIcon;
	/**
	 * The settings icon and the six submenu sprites below it all start at (10, 1184), stacked on
	 * one spot.
	 */
	private Sprite settingIcon;
	private Sprite volOn;
	private Sprite volOff;
	private Sprite rateUs;
	private Sprite helpIcon;
	private Sprite noADs;
	private Sprite stats;
	private Sprite shareIcon;

	private Sprite moreApps;
	private Sprite icon1;
	private Sprite new1;

	private Sprite icon2;

	private Sprite icon3;
	private Sprite new2;

	private Sprite icon4;

	/**
	 * Positions every sprite once for a layout centred on x = 360. Only show() resets the
	 * positions and scales that tweens change later.
	 */
	MenuScreen(final ChessGame game) {
		this.game = game;
		game.stage.clear();

		background = game.skin.getSprite("bg");
		gameName = game.skin.getSprite("name");
		// Centres the sprite on x = 360: a 300-wide sprite starts at x = 210.
		gameName.setPosition(360 - gameName.getWidth() / 2,
				1085);

		doubleHorse = game.skin.getSprite("menu-scrren");
		doubleHorse.setPosition(360 - doubleHorse.getWidth()
				/ 2, 950);

		menuScreenBoard = game.skin.getSprite("menu-screen-board");
		// With size 540, the board's corner is at 360 - 270 = 90 and 640 - 270 + 50 = 420, so its
		// centre sits at (360, 690).
		menuScreenBoard.setSize(540, 540);
		menuScreenBoard.setPosition(360
				- menuScreenBoard.getWidth() / 2, 640
				- menuScreenBoard.getHeight() / 2 + 50);

		vsCpu = game.skin.getSprite("cpu");
		// The two mode buttons are centred 160 left and 190 right of x = 360, on the same
		// baseline, y = 318.
		vsCpu.setPosition(360 - vsCpu.getWidth() / 2 - 160, 318);

		vsCpuIcon = game.skin.getSprite("cpu-2");
		vsCpuIcon.setPosition(30, 330);

		twoPlayer = game.skin.getSprite("2-player");
		twoPlayer.setPosition(
				360 - twoPlayer.getWidth() / 2 + 190, 318);

		twoPlayerIcon = game.skin.getSprite("2-players");
		twoPlayerIcon.setPosition(368, 330);

		settingIcon = game.skin.getSprite("setting");
		settingIcon.setPosition(10, 1184);

		volOn = game.skin.getSprite("volume-on");
		volOn.setPosition(10, 1184);

		volOff = game.skin.getSprite("volume-off");
		volOff.setPosition(10, 1184);

		rateUs = game.skin.getSprite("rate-us");
		rateUs.setPosition(10, 1184);

		helpIcon = game.skin.getSprite("help");
		helpIcon.setPosition(10, 1184);

		noADs = game.skin.getSprite("no-ads");
		noADs.setPosition(10, 1184);

		stats = new Sprite(game.skin.getSprite("stats2"));
		stats.setPosition(10, 1184);

		shareIcon = game.skin.getSprite("share");
		// Puts the share icon's right edge at x = 710, in the same row as the settings icon.
		shareIcon.setPosition(710 - shareIcon.getWidth(), 1184);

		moreApps = game.skin.getSprite("more-apps");
		moreApps.setPosition(578, 145);

		icon1 = game.skin.getSprite("checkers");
		icon1.setPosition(25, 155);

		// new1 and new2 are separate Sprite objects built from the one "new" region, so each keeps
		// its own position. Each badge's centre lands 5 units left of and below its icon's
		// top-right corner.
		new1 = new Sprite(game.skin.getSprite("new"));
		new1.setPosition(icon1.getX() + icon1.getWidth() - new1.getWidth() / 2
				- 5, icon1.getY() + icon1.getHeight() - new1.getHeight() / 2
				- 5);

		icon2 = game.skin.getSprite("ludo");
		icon2.setPosition(155, 155);

		icon3 = game.skin.getSprite("2048");
		icon3.setPosition(285, 155);

		new2 = new Sprite(game.skin.getSprite("new"));
		new2.setPosition(icon3.getX() + icon3.getWidth() - new2.getWidth() / 2
				- 5, icon3.getY() + icon3.getHeight() - new2.getHeight() / 2
				- 5);

		icon4 = game.skin.getSprite("snake-and-ladders");
		icon4.setPosition(418, 155);
	}

	@Override
	public void show() {
		// Clearing the stage drops any dialog left from before. killAll stops the endless
		// player-icon pulse from an earlier show(), so the cycles do not stack, and also drops any
		// half-run slide or pulse.
		game.stage.clear();
		game.tweenManager.killAll();
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(game.stage);
		// The stage comes first, so an open dialog gets input before this screen's own handlers.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);

		game.font20.setColor(Color.WHITE);
		game.font31.setColor(Color.WHITE);

		// Returns the submenu to closed, with its sprites visible again, matching the reset
		// positions below. A killed slide could have left the flags and the sprites in between.
		areAllIconsOpen = false;
		isSettingIconClickedComplete = true;

		// 1184 is the closed place, the same y as the settings icon. Scales are reset because a
		// killed pulse can stop above 1.
		volOn.setY(1184);
		volOff.setY(1184);
		rateUs.setY(1184);
		helpIcon.setY(1184);
		noADs.setY(1184);
		stats.setY(1184);
		vsCpuIcon.setScale(1, 1);
		twoPlayerIcon.setScale(1, 1);

		// Started last, after killAll, so it is the only looping tween.
		animatePlayerIcons();
	}

	/**
	 * Draws back to front into game.batch. Later sprites cover earlier ones, and the order of
	 * calls carries that layering.
	 */
	@Override
	public void render(float delta) {
		background.draw(game.batch);
		gameName.draw(game.batch);
		doubleHorse.draw(game.batch);
		menuScreenBoard.draw(game.batch);
		vsCpu.draw(game.batch);
		vsCpuIcon.draw(game.batch);
		twoPlayer.draw(game.batch);
		twoPlayerIcon.draw(game.batch);
		// Only one of volOn and volOff is drawn, chosen by the current sound status. Both share a
		// place and a tween path.
		if (isSettingIconClickedComplete) {
			if (game.getSoundStatus()) {
				volOn.draw(game.batch);
			} else {
				volOff.draw(game.batch);
			}
			rateUs.draw(game.batch);
			helpIcon.draw(game.batch);
			noADs.draw(game.batch);
			stats.draw(game.batch);
		}
		shareIcon.draw(game.batch);
		// Drawn after the submenu sprites, so when closed it hides them stacked under it.
		settingIcon.draw(game.batch);
		// A band from y = 115 to 305 behind the bottom row. The icons are at 155, the labels at
		// 145 and the heading at 295.
		game.drawBackground(game.batch, 0, 115, ChessGame.WIDTH, 190);

		moreApps.draw(game.batch);
		icon1.draw(game.batch);
		icon2.draw(game.batch);
		icon3.draw(game.batch);
		icon4.draw(game.batch);

		new1.draw(game.batch);
		new2.draw(game.batch);

		game.font31.draw(game.batch, "More Fun", 15, 295);

		game.font20.draw(game.batch, "Checkers", 32, 145);
		game.font20.draw(game.batch, "Ludo", 180, 145);
		game.font20.draw(game.batch, "2048", 310, 145);
		game.font20.draw(game.batch, "Snake & Ladder", 400, 145);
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
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Back or Escape opens a new ExitDialog on the stage on each release. Returning false lets
		// the event pass on.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			new ExitDialog(game).show(game.stage);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// unproject turns the touch from screen pixels into game.camera's world space, where the
		// sprite bounds live. The checks below are separate ifs, so one tap fires every sprite it
		// lands in.
		Vector3 touchPos = new Vector3();
		touchPos.set(screenX, screenY, 0);
		game.camera.unproject(touchPos);

		if (vsCpu.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			game.logEvent("game_against_cpu_or_not", true);
			animateIconsOnClicked("vsCpu");
		}

		if (twoPlayer.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			game.logEvent("game_against_cpu_or_not", false);
			animateIconsOnClicked("twoPlayers");
		}

		if (settingIcon.getBoundingRectangle()
				.contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			// Only an opening tap hides the submenu sprites. They stay hidden during the settings
			// pulse and appear when its callback starts the slide. A closing tap leaves them drawn
			// so they can slide back.
			if (!areAllIconsOpen) {
				isSettingIconClickedComplete = false;
			}
			animateIconsOnClicked("settings");
		}

		// The areAllIconsOpen guard matters here and below. When closed, these sprites share the
		// settings icon's bounds, so a settings tap would hit them too. Both volume sprites are
		// tested because only one is visible.
		if ((volOn.getBoundingRectangle().contains(touchPos.x, touchPos.y) || volOff
				.getBoundingRectangle().contains(touchPos.x, touchPos.y))
				&& areAllIconsOpen) {
			game.playClickSound();
			if (game.getSoundStatus()) {
				animateIconsOnClicked("volOn");
			} else {
				animateIconsOnClicked("volOff");
			}
		}

		if (rateUs.getBoundingRectangle().contains(touchPos.x, touchPos.y)
				&& areAllIconsOpen) {
			game.playClickSound();
			game.logEvent("SplashScreen_rateUs_clicked", true);
			animateIconsOnClicked("rateUs");
		}

		if (helpIcon.getBoundingRectangle().contains(touchPos.x, touchPos.y)
				&& areAllIconsOpen) {
			game.playClickSound();
			animateIconsOnClicked("help");
		}

		if (noADs.getBoundingRectangle().contains(touchPos.x, touchPos.y)
				&& areAllIconsOpen) {
			game.playClickSound();
			game.logEvent("SplashScreen_noAds_clicked", true);
			animateIconsOnClicked("noAds");
		}

		if (stats.getBoundingRectangle().contains(touchPos.x, touchPos.y)
				&& areAllIconsOpen) {
			game.playClickSound();
			game.logEvent("SplashScreen_statsIcon_clicked", true);
			animateIconsOnClicked("stats");
		}

		if (shareIcon.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			game.logEvent("SplashScreen_share_clicked", true);
			animateIconsOnClicked("share");
		}

		if (icon1.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			animateIcons("checkers");
		}

		if (icon2.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			animateIcons("ludo");
		}

		if (icon3.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			animateIcons("2048");
		}

		if (icon4.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			animateIcons("snakeAndLadder");
		}

		if (moreApps.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
			game.playClickSound();
			animateIcons("moreApps");
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	// Slides the settings menu icons open below the settings icon, or back up
	// behind it, and sets the open state it slid to when done.
	private void animateIconsDown() {
		float dur = .4f;
		Timeline timeline = Timeline.createParallel();
		if (!areAllIconsOpen) {
			// Open places step down by 68 from 1184: 1116, 1048, 980, 912, 844. The volume pair
			// share 1116.
			timeline.push(Tween.to(volOn, 7, dur).target(
					1116));
			timeline.push(Tween.to(volOff, 7, dur).target(
					1116));
			timeline.push(Tween.to(rateUs, 7, dur).target(
					1048));
			timeline.push(Tween.to(helpIcon, 7, dur)
					.target(980));
			timeline.push(Tween.to(noADs, 7, dur).target(
					912));
			timeline.push(Tween.to(stats, 7, dur).target(
					844));
		} else {
			timeline.push(Tween.to(volOn, 7, dur).target(
					1184));
			timeline.push(Tween.to(volOff, 7, dur).target(
					1184));
			timeline.push(Tween.to(rateUs, 7, dur).target(
					1184));
			timeline.push(Tween.to(helpIcon, 7, dur)
					.target(1184));
			timeline.push(Tween.to(noADs, 7, dur).target(
					1184));
			timeline.push(Tween.to(stats, 7, dur).target(
					1184));
		}
		// Captures the direction before the slide starts, so the callback sets the end state of
		// this slide rather than toggling whatever the flag holds by then.
		final boolean opening = !areAllIconsOpen;
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				areAllIconsOpen = opening;
			}
		});
		timeline.start(game.tweenManager);
	}

	/**
	 * Plays a scale or type-5 pulse on the named sprite: two steps of 0.15 s, 0.3 s in all. The
	 * action waits for the pulse to end. A name with no branch builds an empty sequence whose
	 * callback does nothing.
	 */
	private void animateIconsOnClicked(final String iconName) {
		float dur = .15f;
		Timeline timeline = Timeline.createSequence();
		if (iconName.equals("volOn")) {
			timeline.push(Tween.to(volOn, 3, dur).target(
					1.2f, 1.2f));
			timeline.push(Tween.to(volOn, 3, dur).target(
					1f, 1f));
		} else if (iconName.equals("volOff")) {
			timeline.push(Tween.to(volOff, 3, dur)
					.target(1.2f, 1.2f));
			timeline.push(Tween.to(volOff, 3, dur)
					.target(1f, 1f));
		} else if (iconName.equals("rateUs")) {
			timeline.push(Tween.to(rateUs, 3, dur)
					.target(1.2f, 1.2f));
			timeline.push(Tween.to(rateUs, 3, dur)
					.target(1f, 1f));
		} else if (iconName.equals("help")) {
			timeline.push(Tween.to(helpIcon, 3, dur)
					.target(1.2f, 1.2f));
			timeline.push(Tween.to(helpIcon, 3, dur)
					.target(1f, 1f));
		} else if (iconName.equals("noAds")) {
			timeline.push(Tween.to(noADs, 3, dur).target(
					1.2f, 1.2f));
			timeline.push(Tween.to(noADs, 3, dur).target(
					1f, 1f));
		} else if (iconName.equals("stats")) {
			timeline.push(Tween.to(stats, 3, dur).target(
					1.2f, 1.2f));
			timeline.push(Tween.to(stats, 3, dur).target(
					1f, 1f));
		} else if (iconName.equals("share")) {
			timeline.push(Tween.to(shareIcon, 3, dur)
					.target(1.2f, 1.2f));
			timeline.push(Tween.to(shareIcon, 3, dur)
					.target(1f, 1f));
		} else if (iconName.equals("vsCpu")) {
			timeline.push(Tween.to(vsCpu, 5, dur).target(
					.3f));
			timeline.push(Tween.to(vsCpu, 5, dur).target(
					1f));
		} else if (iconName.equals("twoPlayers")) {
			timeline.push(Tween.to(twoPlayer, 5, dur)
					.target(.3f));
			timeline.push(Tween.to(twoPlayer, 5, dur)
					.target(1f));
		} else if (iconName.equals("settings")) {
			timeline.push(Tween.to(settingIcon, 3, dur)
					.target(1.2f, 1.2f));
			timeline.push(Tween.to(settingIcon, 3, dur)
					.target(1f, 1f));
		}

		// With no trigger flags given, the tween engine fires this callback once, when the
		// sequence completes.
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (iconName.equals("volOn") || iconName.equals("volOff")) {
					// Volume taps flip the stored sound status. render then draws the other volume
					// sprite from the next frame on.
					game.setSoundStatus(!game.getSoundStatus());
				} else if (iconName.equals("help")) {
					new Rules(game).show(game.stage);
				} else if (iconName.equals("noAds")) {
					game.noAds();
				} else if (iconName.equals("stats")) {
					new StatsDialog(game).show(game.stage);
				} else if (iconName.equals("share")) {
					game.shareApp();
				} else if (iconName.equals("rateUs")) {
					game.showRateDialog();
				} else if (iconName.equals("vsCpu")) {
					// Both mode buttons open the same Settings dialog. The boolean is true for
					// play against the CPU and false for two players, matching the value logged in
					// touchUp.
					new Settings(game, true).show(game.stage);
				} else if (iconName.equals("twoPlayers")) {
					new Settings(game, false).show(game.stage);
				} else if (iconName.equals("settings")) {
					// Makes the submenu sprites visible again, then slides them open or closed
					// from the current areAllIconsOpen.
					isSettingIconClickedComplete = true;
					animateIconsDown();
				}
			}
		});

		timeline.start(game.tweenManager);
	}

	/**
	 * One cycle is four 0.7 s steps: vsCpuIcon grows to 1.2 and back, then twoPlayerIcon does the
	 * same. That is 2.8 s per cycle.
	 */
	private void animatePlayerIcons() {
		float dur = 0.7f;
		Timeline timeline = Timeline.createSequence();
		timeline.push(Tween.to(vsCpuIcon, 3, dur).target(
				1.2f, 1.2f));
		timeline.push(Tween.to(vsCpuIcon, 3, dur).target(
				1f, 1f));
		timeline.push(Tween.to(twoPlayerIcon, 3, dur)
				.target(1.2f, 1.2f));
		timeline.push(Tween.to(twoPlayerIcon, 3, dur)
				.target(1f, 1f));

		// Repeats forever, with a 0.1 s gap between cycles. Only the killAll in show() stops it.
		timeline.repeat(Tween.INFINITY, 0.1f);
		timeline.start(game.tweenManager);
	}

	/**
	 * Same pulse-then-act pattern for the bottom row: two 0.14 s steps to 1.15 scale and back. The
	 * action waits for the pulse to end.
	 */
	private void animateIcons(final String icon) {

		Timeline timeline = Timeline.createSequence();
		if (icon.equals("checkers")) {
			timeline.push(Tween.to(icon1, 3, .14f)
					.target(1.15f, 1.15f));
			timeline.push(Tween.to(icon1, 3, .14f)
					.target(1f, 1f));
		} else if (icon.equals("ludo")) {
			timeline.push(Tween.to(icon2, 3, .14f)
					.target(1.15f, 1.15f));
			timeline.push(Tween.to(icon2, 3, .14f)
					.target(1f, 1f));

		} else if (icon.equals("2048")) {
			timeline.push(Tween.to(icon3, 3, .14f)
					.target(1.15f, 1.15f));
			timeline.push(Tween.to(icon3, 3, .14f)
					.target(1f, 1f));

		} else if (icon.equals("snakeAndLadder")) {
			timeline.push(Tween.to(icon4, 3, .14f)
					.target(1.15f, 1.15f));
			timeline.push(Tween.to(icon4, 3, .14f)
					.target(1f, 1f));

		} else if (icon.equals("moreApps")) {
			timeline.push(Tween.to(moreApps, 3, .14f)
					.target(1.15f, 1.15f));
			timeline.push(Tween.to(moreApps, 3, .14f)
					.target(1f, 1f));
		}

		// The four game icons each hand a fixed store address to game.openIconsOnStore. More Apps
		// logs an event and calls game.showMoreApps.
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (icon.equals("2048")) {
					game.openIconsOnStore("https://play.google.com/store/apps/details?id=com.example.solitaire");
				} else if (icon.equals("ludo")) {
					game.openIconsOnStore("https://play.google.com/store/apps/details?id=com.example.callcards");
				} else if (icon.equals("checkers")) {
					game.openIconsOnStore("https://play.google.com/store/apps/details?id=com.example.unogame");
				} else if (icon.equals("snakeAndLadder")) {
					game.openIconsOnStore("https://play.google.com/store/apps/details?id=com.example.pianotiles");
				} else if (icon.equals("moreApps")) {
					game.logEvent("splashScreen_clicked_on_moreApps", true);
					game.showMoreApps();
				}
			}
		});

		timeline.start(game.tweenManager);
	}
}
