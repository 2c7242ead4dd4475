/*
 * Provides a tappable five-star rating bar: the bar artwork is drawn as a plain Image, and star
 * images are laid over it to match the current rating. Touch down, drag and release all feed
 * onTouch, which maps the local x coordinate to a rating from 1 to 5 and stores it. draw reads
 * that stored value on every frame. getRating exposes the same value, which stays 0 until a touch
 * lands within the bar's height.
 */
package com.beltenex.catur.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FiveStarBar extends Image {
	/**
	 * Loaded when the class is first used, so a GL context must already exist. The bar and star
	 * textures are shared by every instance.
	 */
	private static Texture texture = new Texture(Gdx.files.internal("fivestar.png"));
	/**
	 * Current rating. It stays 0, so no stars are drawn, until onTouch sets it to a value from 1
	 * to 5.
	 */
	private int selectedStarCount;
	private static TextureRegion star = new TextureRegion(new Texture(Gdx.files.internal("star.png")));
	
	static {
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
	public FiveStarBar() {
		super(texture);
		
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.handle();
				onTouch(x, y);
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				event.handle();
				onTouch(x, y);
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				event.handle();
				onTouch(x, y);
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Draws the empty bar first, so the stars land on top of it.
		super.draw(batch, parentAlpha);

		// Sets standard source-alpha blending before the star images are drawn.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.getColor().a = this.getColor().a;

		// Each case draws stars from the left up to the selected count; for example, case 3 draws
		// the first three. Any other value, including the initial 0, draws none. Star offsets and
		// sizes are fixed in the bar's local units: the middle star is the largest at 106 by 106,
		// and each pair of stars is mirrored about it.
		switch (selectedStarCount) {
			case 5:
				// The origin passed is half the star region's width and height; the bar's scale
				// and rotation are applied about that point for each star.
				batch.draw(star, this.getX(), 22 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 68, 66,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 80 + this.getX(), 16 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 76, 78,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 173 + this.getX(), 1 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 106, 106,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 289 + this.getX(), 16 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 76, 78,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 375 + this.getX(), 22 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 68, 66,
						this.getScaleX(), this.getScaleY(), this.getRotation());
				break;
			case 4:
				batch.draw(star, this.getX(), 22 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 68, 66,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 80 + this.getX(), 16 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 76, 78,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 173 + this.getX(), 1 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 106, 106,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 289 + this.getX(), 16 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 76, 78,
						this.getScaleX(), this.getScaleY(), this.getRotation());
				break;
			case 3:
				batch.draw(star, this.getX(), 22 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 68, 66,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 80 + this.getX(), 16 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 76, 78,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 173 + this.getX(), 1 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 106, 106,
						this.getScaleX(), this.getScaleY(), this.getRotation());
				break;
			case 2:
				batch.draw(star, this.getX(), 22 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 68, 66,
						this.getScaleX(), this.getScaleY(), this.getRotation());

				batch.draw(star, 80 + this.getX(), 16 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 76, 78,
						this.getScaleX(), this.getScaleY(), this.getRotation());
				break;
			case 1:
				batch.draw(star, this.getX(), 22 + this.getY(), star.getRegionWidth() / 2,
						star.getRegionHeight() / 2, 68, 66,
						this.getScaleX(), this.getScaleY(), this.getRotation());
				break;
			default:
				break;
		}
	}
	
	protected void onTouch(float x, float y) {
		// Ignores touches above or below the bar. A drag that strays outside vertically therefore
		// leaves the last rating in place.
		if (y < 0 || y > this.getHeight()) return;
		
		// Thresholds split the bar at x = 72.5, 164, 284 and 371. A touch at x = 200 is not below
		// 164 but is below 284, giving 3 stars. Any x of 371 or more, including past the right
		// edge, gives 5, and a negative x gives 1.
		if (x < 72.5f) {
			selectedStarCount = 1;
		} else if (x < 164) {
			selectedStarCount = 2;
		} else if (x < 284) {
            selectedStarCount = 3;
		} else if (x < 371) {
            selectedStarCount = 4;
		} else {
            selectedStarCount = 5;
		}
	}
	
	public int getRating() {
		return selectedStarCount;
	}
}
