package com.elrera.minigdx.surfaceview;

import android.view.View;

/**
 * Fills all the space the parent offers; the stage's camera scales the game to it.
 */
public class FillResolutionStrategy implements ResolutionStrategy {

	@Override
	public MeasuredDimension calcMeasures(int widthMeasureSpec, int heightMeasureSpec) {
		return new MeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
				View.MeasureSpec.getSize(heightMeasureSpec));
	}
}
