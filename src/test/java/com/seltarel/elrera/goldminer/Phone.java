package com.seltarel.elrera.goldminer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elrera.minigdx.Game;
import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.Screen;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.surfaceview.GameSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the phone for the tests: launches MainActivity as a new process would, gives the game an
 * 800x480 surface and runs its frames through the game's own renderer on the test thread, with
 * touches on the view and keys to the activity. Robolectric's clock is virtual, so a frame
 * advances it by a fixed step.
 */
public class Phone {
	public static final float STEP = 1 / 30f;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GameSurfaceView view;

	private Phone(ActivityController<MainActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
		this.view = (GameSurfaceView) get(com.elrera.minigdx.Application.class, activity, "view");
	}

	/** Wraps a launched activity without driving its frames (the start command's view thread does). */
	public static Phone wrap(ActivityController<MainActivity> controller) {
		return new Phone(controller);
	}

	/** A new launch: a new process, so no config is kept in memory; saved preferences stay. */
	public static Phone launch() {
		set(GameConfig.class, null, "instance", null);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000000, 0));
		Phone phone = new Phone(Robolectric.buildActivity(MainActivity.class).setup());
		Gdx.graphics.onSurfaceCreated();
		Gdx.graphics.onSurfaceChanged(800, 480);
		phone.frames(STEP);
		return phone;
	}

	/** Runs frames for the given seconds of game time. */
	public void frames(float seconds) {
		for (float t = 0; t < seconds - 1e-4f; t += STEP) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (STEP * 1000)));
			Gdx.graphics.onDrawFrame(view.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames until the condition holds, at most the given seconds; returns whether it held. */
	public boolean until(float seconds, java.util.function.BooleanSupplier condition) {
		for (float t = 0; t < seconds && !condition.getAsBoolean(); t += STEP) {
			frames(STEP);
		}
		return condition.getAsBoolean();
	}

	/** A tap at a point of the 800x480 stage (the surface is 800x480 too). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(STEP);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(STEP);
	}

	public Game game() {
		return (Game) get(com.elrera.minigdx.Application.class, activity, "game");
	}

	public Screen screen() {
		return game().getScreen();
	}

	/** Draws the current screen onto an 800x480 bitmap. */
	public Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		SpriteBatch batch = new SpriteBatch();
		batch.setCanvas(new Canvas(bitmap));
		game().render(batch);
		return bitmap;
	}

	public static Object get(Class<?> type, Object target, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Class<?> type, Object target, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
