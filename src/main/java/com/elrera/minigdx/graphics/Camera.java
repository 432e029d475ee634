/*
 * Models a 2D camera with Android Matrix objects. The projection scales viewport units to screen
 * pixels, and the view collects rotations and translations. After every change, update stores
 * their product in combined and its inverse in invProjectionView. project uses combined to map
 * world points to the screen, and unproject uses the inverse to map screen points back. The
 * position field tracks the viewport centre as translate moves it, and setPosition translates by
 * the difference from it.
 */
package com.elrera.minigdx.graphics;

import android.graphics.Matrix;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.math.Vector2;

public class Camera {
	private final Vector2 position = new Vector2();

	private final Matrix projection = new Matrix();
	private final Matrix view = new Matrix();
	private final Matrix combined = new Matrix();
	private final Matrix invProjectionView = new Matrix();

	private float viewportWidth = 0;
	private float viewportHeight = 0;
	private final float[] tmpVec =new float[2];

	public Camera(float viewportWidth, float viewportHeight) {
		reset(viewportWidth, viewportHeight);
	}

	public void project(Vector2 vec) {
		project(vec, vec);
	}

	public void project(Vector2 dst, Vector2 src) {
		tmpVec[0] = src.x;
		tmpVec[1] = src.y;
		combined.mapPoints(tmpVec);
		dst.set(tmpVec[0], tmpVec[1]);
	}

	public void unproject(Vector2 vec) {
		unproject(vec, vec);
	}

	public void unproject(Vector2 dst, Vector2 src) {
		tmpVec[0] = src.x;
		tmpVec[1] = src.y;
		invProjectionView.mapPoints(tmpVec);
		dst.set(tmpVec[0], tmpVec[1]);
	}

	public void reset(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		// Example: a screen 1080 pixels wide with a viewport width of 10 gives scaleX 108, so one
		// world unit covers 108 pixels. A zero viewport dimension gives a scale that is not
		// finite.
		float scaleX = Gdx.graphics.getWidth() / viewportWidth;
		float scaleY = Gdx.graphics.getHeight() / viewportHeight;
		projection.setScale(scaleX, scaleY);
		view.reset();
		// Position starts at the viewport centre while the view goes back to identity, so rotate()
		// with no pivot turns around that centre.
		position.set(viewportWidth / 2, viewportHeight / 2);
		update();
	}

	public float getViewportWidth() {
		return viewportWidth;
	}

	public float getViewportHeight() {
		return viewportHeight;
	}

	public void rotate(float degrees, float px, float py) {
		view.preRotate(degrees, px, py);
		update();
	}

	public void rotate(float degrees, Vector2 vec) {
		rotate(degrees, vec.x, vec.y);
	}

	public void rotate(float degrees) {
		rotate(degrees, position.x, position.y);
	}

	/**
	 * position and view move together, the view shifting the world the opposite way, which keeps
	 * setPosition's delta against position correct.
	 */
	public void translate(float x, float y) {
		position.add(x, y);
		view.preTranslate(-x, -y);
		update();
	}

	public void translate(Vector2 vec) {
		translate(vec.x, vec.y);
	}

	public void setPosition(float x, float y) {
		translate(x - position.x, y - position.y);
	}

	public void setPosition(Vector2 vec) {
		setPosition(vec.x, vec.y);
	}

	public final Vector2 getPosition() {
		return position;
	}

	public final Matrix getCombined() {
		return combined;
	}

	private void update() {
		combined.setConcat(projection, view);
		// If combined cannot be inverted, invert returns false and leaves invProjectionView
		// holding its previous value.
		combined.invert(invProjectionView);
	}
}
