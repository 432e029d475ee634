package com.elrera.minigdx.surfaceview;

/**
 * Decides the size that GameSurfaceView measures to.
 */
public interface ResolutionStrategy {
	/**
	 * @param widthMeasureSpec  the width spec handed to the view's onMeasure
	 * @param heightMeasureSpec the height spec handed to the view's onMeasure
	 * @return the view's size in pixels
	 */
	MeasuredDimension calcMeasures(int widthMeasureSpec, int heightMeasureSpec);

	class MeasuredDimension {
		public final int width;
		public final int height;

		public MeasuredDimension(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
