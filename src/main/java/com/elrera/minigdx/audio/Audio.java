package com.elrera.minigdx.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * Makes musics (one MediaPlayer each) and sounds (in one shared SoundPool) from raw resources.
 */
public class Audio {
	private final Context context;
	private final SoundPool soundPool;
	private final ArrayList<Music> musics = new ArrayList<Music>();
	private final ArrayList<Music> pausedMusics = new ArrayList<Music>();

	public Audio(Context context) {
		this.context = context;
		soundPool = new SoundPool.Builder()
				.setMaxStreams(16)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build())
				.build();
	}

	/**
	 * @return the music, or null if the resource cannot be played
	 */
	public Music newMusic(int rawResId) {
		MediaPlayer player = MediaPlayer.create(context, rawResId);
		if (player == null) {
			return null;
		}
		Music music = new Music(this, player);
		musics.add(music);
		return music;
	}

	/**
	 * The sound loads in the background; a play before it has loaded is silent.
	 */
	public Sound newSound(int rawResId) {
		return new Sound(soundPool, soundPool.load(context, rawResId, 1));
	}

	/**
	 * Pauses what plays while the activity is paused; {@link #resume()} plays it again.
	 */
	public void pause() {
		for (int i = 0; i < musics.size(); i++) {
			Music music = musics.get(i);
			if (music.isPlaying()) {
				music.pause();
				pausedMusics.add(music);
			}
		}
		soundPool.autoPause();
	}

	public void resume() {
		for (int i = 0; i < pausedMusics.size(); i++) {
			pausedMusics.get(i).play();
		}
		pausedMusics.clear();
		soundPool.autoResume();
	}

	/**
	 * Releases the sound pool when the activity goes.
	 */
	public void dispose() {
		soundPool.release();
	}

	void remove(Music music) {
		musics.remove(music);
		pausedMusics.remove(music);
	}
}
