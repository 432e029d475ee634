package com.elrera.minigdx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.input.Input;

/**
 * The renderer that GameSurfaceView's game thread calls: it creates the game, steps it once a
 * frame and draws it on the surface's canvas.
 */
public class Graphics {
	private final Application app;
	private final Game game;
	private final Input input;
	private final SpriteBatch batch = new SpriteBatch();
	private int width;
	private int height;
	/** Time of the last frame in nanoseconds, or -1 when the next frame is the first. */
	private long lastFrameTime = -1;
	/** Set once game.create() has been called. */
	boolean created;

	public Graphics(Application app, Game game, Input input) {
		this.app = app;
		this.game = game;
		this.input = input;
	}

	/**
	 * Called when the game thread (re)starts on a surface: the next frame's delta is 0, so the time
	 * spent paused is not played.
	 */
	public void onSurfaceCreated() {
		lastFrameTime = -1;
	}

	/**
	 * The first call creates the game, which may read the size; later calls resize it.
	 */
	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		if (!created) {
			created = true;
			game.create();
		} else {
			game.resize(width, height);
		}
	}

	/**
	 * Runs posted runnables and pending input, updates the game by the seconds since the last
	 * frame, then renders it unless no canvas can be locked.
	 */
	public void onDrawFrame(SurfaceHolder holder) {
		// SystemClock, not System.nanoTime, so that a test's virtual clock drives the game.
		long now = SystemClock.elapsedRealtimeNanos();
		float delta = lastFrameTime < 0 ? 0 : (now - lastFrameTime) / 1000000000f;
		lastFrameTime = now;

		app.runRunnables();
		input.processEvents();
		game.update(delta);

		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		batch.setCanvas(canvas);
		canvas.drawColor(Color.BLACK);
		game.render(batch);
		holder.unlockCanvasAndPost(canvas);
	}

	/** Surface width in pixels. */
	public int getWidth() {
		return width;
	}

	/** Surface height in pixels. */
	public int getHeight() {
		return height;
	}

	/** Display density, 1 on a 160 dpi screen. */
	public float getDensity() {
		return app.getResources().getDisplayMetrics().density;
	}
}
