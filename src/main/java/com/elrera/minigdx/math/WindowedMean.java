package com.elrera.minigdx.math;

/**
 * The mean of the last windowSize values added. Until the window fills, the mean is over the
 * values added so far (0 when there are none).
 */
public class WindowedMean {
	private final float[] values;
	private int count;
	private int next;

	public WindowedMean(int windowSize) {
		values = new float[windowSize];
	}

	/**
	 * Replaces the oldest value once the window is full.
	 */
	public void addValue(float value) {
		values[next] = value;
		next = (next + 1) % values.length;
		if (count < values.length) {
			count++;
		}
	}

	public float getMean() {
		if (count == 0) {
			return 0;
		}
		float sum = 0;
		for (int i = 0; i < count; i++) {
			sum += values[i];
		}
		return sum / count;
	}

	/**
	 * Fills the whole window with mean, for restoring a saved mean: with a window of 2, setMean(1000)
	 * then addValue(1400) gives 1200.
	 */
	public void setMean(float mean) {
		for (int i = 0; i < values.length; i++) {
			values[i] = mean;
		}
		count = values.length;
		next = 0;
	}
}
