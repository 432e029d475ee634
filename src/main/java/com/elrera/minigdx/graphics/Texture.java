package com.elrera.minigdx.graphics;

import android.graphics.Bitmap;

/**
 * A bitmap to draw from. Several textures may share one bitmap; the one who loaded it recycles it.
 */
public class Texture {
	private final Bitmap bitmap;

	public Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
