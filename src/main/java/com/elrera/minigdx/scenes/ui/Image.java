package com.elrera.minigdx.scenes.ui;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.scenes.Actor;

/**
 * Draws a region stretched over its bounds, scaled and rotated about its origin. Without a region
 * it draws nothing but still covers what lies under it.
 */
public class Image extends Actor {
	private TextureRegion region;

	public Image() {
	}

	/** Takes the region's size. */
	public Image(TextureRegion region) {
		setImage(region);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (region != null) {
			batch.draw(region, getX(), getY(), getWidth(), getHeight(),
					getOriginX(), getOriginY(), getScaleX(), getScaleY(), getRotation());
		}
	}

	/** Swaps the region, keeping the bounds. */
	public void setImage(TextureRegion region) {
		this.region = region;
	}
}
