package com.elrera.minigdx;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elrera.minigdx.audio.Audio;
import com.elrera.minigdx.input.Input;
import com.elrera.minigdx.surfaceview.FillResolutionStrategy;
import com.elrera.minigdx.surfaceview.GameSurfaceView;

import java.util.ArrayList;

/**
 * The activity that hosts a {@link Game}. The game runs on GameSurfaceView's game thread; the
 * lifecycle calls of the game (pause, resume, dispose) run on the UI thread while that thread is
 * stopped.
 */
public class Application extends Activity {
	private Game game;
	private Graphics graphics;
	private Input input;
	private Audio audio;
	private GameSurfaceView view;
	private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	private final ArrayList<Runnable> executedRunnables = new ArrayList<Runnable>();
	private boolean debugMode = true;
	private boolean disposed;

	/**
	 * Sets up Gdx and a full-screen GameSurfaceView that runs the game. Call it from onCreate.
	 */
	public void initialize(Game game, ApplicationConfiguration config) {
		this.game = game;
		view = new GameSurfaceView(this, new FillResolutionStrategy());
		input = new Input(view);
		graphics = new Graphics(this, game, input);
		view.setRenderer(graphics);
		audio = new Audio(this);

		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.audio = audio;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game thread is not running yet, so the game resumes on this thread safely.
		audio.resume();
		if (graphics.created) {
			game.resume();
		}
		view.onResume();
	}

	@Override
	protected void onPause() {
		// view.onPause returns once the game thread has stopped.
		view.onPause();
		if (graphics.created) {
			game.pause();
		}
		audio.pause();
		if (isFinishing()) {
			disposeGame();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		disposeGame();
		audio.dispose();
		super.onDestroy();
	}

	/**
	 * A caught back key and the menu key go to the game; other keys behave as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (input.keyDown(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public Preferences getPreferences(String name) {
		return new Preferences(getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public void log(String tag, String message) {
		Log.i(tag, message);
	}

	/**
	 * Logs only in debug mode.
	 */
	public void debug(String tag, String message) {
		if (debugMode) {
			Log.d(tag, message);
		}
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * Runs the runnable on the game thread before the game's next update.
	 */
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	/**
	 * Finishes the activity; leaving disposes the game.
	 */
	public void exit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 * Runs the posted runnables; called by Graphics on the game thread. A runnable posted while
	 * they run waits for the next frame.
	 */
	void runRunnables() {
		synchronized (runnables) {
			executedRunnables.addAll(runnables);
			runnables.clear();
		}
		for (int i = 0; i < executedRunnables.size(); i++) {
			executedRunnables.get(i).run();
		}
		executedRunnables.clear();
	}

	/**
	 * Disposes the game once, if it was created.
	 */
	private void disposeGame() {
		if (graphics.created && !disposed) {
			disposed = true;
			game.dispose();
		}
	}
}
