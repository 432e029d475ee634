package com.elrera.minigdx.audio;

import android.media.SoundPool;

/**
 * A short sound loaded into a SoundPool. {@link #stop()} stops the stream last started.
 */
public class Sound {
	private final SoundPool soundPool;
	private final int soundId;
	private int streamId;

	Sound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	public void play() {
		streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
	}

	/**
	 * Plays the sound over and over until stopped.
	 */
	public void loop() {
		streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
	}

	public void stop() {
		soundPool.stop(streamId);
	}

	public void dispose() {
		stop();
		soundPool.unload(soundId);
	}
}
