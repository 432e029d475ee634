package com.elrera.minigdx.graphics;

import android.os.SystemClock;

import com.elrera.minigdx.Gdx;

/**
 * Logs the frames per second once a second when {@link #log()} is called each frame.
 */
public class FPSLogger {
	private long startTime = SystemClock.elapsedRealtime();
	private int frames;

	public void log() {
		frames++;
		long now = SystemClock.elapsedRealtime();
		if (now - startTime >= 1000) {
			Gdx.app.log("FPSLogger", "fps: " + frames);
			startTime = now;
			frames = 0;
		}
	}
}
