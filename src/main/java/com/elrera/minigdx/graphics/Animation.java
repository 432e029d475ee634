package com.elrera.minigdx.graphics;

import com.elrera.minigdx.utils.Array;

/**
 * Key frames shown for frameDuration seconds each. Whether it loops is chosen per getKeyFrame
 * call; the play mode chooses the direction.
 */
public class Animation {
	/** Frames from first to last. */
	public static final int NORMAL = 0;
	/** Frames from last to first. */
	public static final int REVERSED = 1;

	private final TextureRegion[] keyFrames;
	private final float frameDuration;
	private int playMode = NORMAL;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	public Animation(float frameDuration, Array<? extends TextureRegion> keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = new TextureRegion[keyFrames.size];
		for (int i = 0; i < keyFrames.size; i++) {
			this.keyFrames[i] = keyFrames.get(i);
		}
	}

	/**
	 * With 3 frames of 0.1s, time 0.25 gives frame 2 and time 0.35 gives frame 0 when looping,
	 * else it stays on the last frame.
	 */
	public TextureRegion getKeyFrame(float stateTime, boolean looping) {
		int frame = (int) (stateTime / frameDuration);
		frame = looping ? frame % keyFrames.length : Math.min(keyFrames.length - 1, frame);
		return keyFrames[playMode == REVERSED ? keyFrames.length - 1 - frame : frame];
	}

	/**
	 * True once the last frame has been shown for its whole duration (when not looping).
	 */
	public boolean isAnimationFinished(float stateTime) {
		return (int) (stateTime / frameDuration) > keyFrames.length - 1;
	}

	/**
	 * @param playMode NORMAL or REVERSED
	 */
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}
}
