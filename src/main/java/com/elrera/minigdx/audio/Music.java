package com.elrera.minigdx.audio;

import android.media.MediaPlayer;

/**
 * A streamed music over a prepared MediaPlayer.
 */
public class Music {
	private final Audio audio;
	private final MediaPlayer player;

	Music(Audio audio, MediaPlayer player) {
		this.audio = audio;
		this.player = player;
	}

	public void setLooping(boolean isLooping) {
		player.setLooping(isLooping);
	}

	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	/**
	 * Starts, or goes on from where it was paused.
	 */
	public void play() {
		if (!player.isPlaying()) {
			player.start();
		}
	}

	public void pause() {
		if (player.isPlaying()) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void dispose() {
		player.release();
		audio.remove(this);
	}
}
