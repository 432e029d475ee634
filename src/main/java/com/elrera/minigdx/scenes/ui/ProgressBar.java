package com.elrera.minigdx.scenes.ui;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.math.MathUtils;
import com.elrera.minigdx.scenes.Actor;

/**
 * Progress Bar. Bar will show progress, knob is drawn at the end of the bar.
 * 
 * @see AnimationActor
 * @see aurelienribon.tweenengine.Tween
 */
public class ProgressBar extends Actor {
	/**
	 * Null only after the no-arg constructor; update and getBarRight read it, so setStyle must
	 * come before any value, progress or position call.
	 */
	private ProgressBarStyle style;
	
	private float min = 0f;
	private float max = 100f;
	private float value = 0f;
	/**
	 * Filled fraction of barWidth, from 0 to 1; setValue maps value onto it.
	 */
	private float progress = 0f;
	private float barWidth;
	private float barX;
	private float barY;
	private float barHeight;
	private float barRealWidth;
	private float knobWidth;
	private float knobHeight;
	private float knobX;
	private float knobY;
	
	public ProgressBar() {}
	
	public ProgressBar(ProgressBarStyle style) {
		setStyle(style);
	}
	
	public ProgressBar(ProgressBarStyle style, float min, float max) {
		setStyle(style);
		setRange(min, max);
	}
	
	public ProgressBar (ProgressBarStyle style, float x, float y, float width, float height) {
		super(x, y, width, height);
		setStyle(style);
	}
	
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if (style != null) {
			if (style.background != null) {
				batch.draw(style.background, getX(), getY(), getWidth(), getHeight());
			}
			
			if (style.bar != null) {
				batch.draw(style.bar, barX, barY, 
						barRealWidth, barHeight);
			}
			
			if (style.knob != null) {
				batch.draw(style.knob, knobX, knobY, 
						knobWidth, knobHeight);
			}
		}
	}
	
	/**
	 * set progress
	 * @param progress range from [0, 1]
	 */
	public void setProgress(float progress) {
		// Sets only the fraction; value is left unchanged.
		this.progress = MathUtils.clamp(progress, 0, 1);
		update();
	}
	
	private void update() {
		// For example, barWidth 200 and progress 0.25 give barRealWidth 50, and knobX = barX + 50
		// + knobOffsetX, so the knob follows the filled end.
		barRealWidth = barWidth * progress;
		// A null bar is skipped, as in draw. Its region width is changed in place, so every bar
		// sharing that region follows the last update.
		knobX = barX + barRealWidth + style.knobOffsetX;
				
		// real adjust bar region width
		if (style.bar != null) style.bar.setRegionWidth((int)barRealWidth);
	}
	
	/**
	 * update all position when progress bar move
	 */
	public void updatePosition() {
		// Positions are cached. Call this after moving the actor, changing offsets or calling
		// setBarSize, because draw uses only the cached values.
		barX = getX() + style.barOffsetX;
		barY = getY() + style.barOffsetY;
		knobY = barY + style.knobOffsetY;
		
		update();
	}
	
	/**
	 * get progress
	 * @return progress range from [0, 1]
	 */
	public float getProgress() {
		return progress;
	}
	
	/**
	 * set value of progress
	 * @param value range from [min, max]
	 */
	public void setValue(float value) {
		this.value = MathUtils.clamp(value, min, max);
		// setRange guarantees max > min, so there is no division by zero. For example, min 50, max
		// 150 and value 100 give progress 0.5.
		progress = (this.value - min) / (max - min);
		
		update();
	}
	
	/**
	 * get value of progress
	 * @return value range from [min, max]
	 */
	public float getValue() {
		return value;
	}
	
	/**
	 * change range of progress bar
	 * 
	 * @param min, must be < max
	 * @param max
	 */
	public void setRange(float min, float max) {
		if (min >= max) 
			throw new IllegalArgumentException("min must be < max");
		
		this.min = min;
		this.max = max;
		// Re-clamps the current value into the new range and recomputes progress; for example,
		// value 80 with a new range of 0 to 50 becomes 50.
		setValue(value);
	}
	
	/**
	 * get min
	 */
	public float getMin() {
		return min;
	}
	
	/**
	 * get max
	 */
	public float getMax() {
		return max;
	}
	
	/**
	 * check is progress finish
	 * @return true if done
	 */
	public boolean isDone() {
		// value is clamped to max, so this holds only when value equals max. setProgress alone
		// never makes it true.
		return value >= max;
	}
	
	/**
	 * set bar width and height, width and height of region
	 * will be ignored.
	 * @param width
	 * @param height
	 */
	public void setBarSize(float width, float height) {
		// Nothing is recomputed here; call updatePosition or setValue afterwards.
		this.barWidth = width;
		this.barHeight = height;
	}
	
	/**
	 * get width of bar
	 * this is the biggest size of width, will not change
	 */
	public float getBarWidth() {
		return barWidth;
	}
	
	/**
	 * get current x position of the right end of bar
	 */
	public float getBarRight() {
		// Uses the current actor position, unlike barX, which is cached by updatePosition.
		return getX() + style.barOffsetX + barRealWidth;
	}
	
	/**
	 * current drawn width of bar, 
	 * same as bar region width
	 */
	public float getBarRealWidth() {
		return barRealWidth;
	}
	
	/**
	 * get height of bar, height of region will be ignored
	 */
	public float getBarHeight() {
		return barHeight;
	}
	
	/**
	 * knob will draw on top of Bar
	 * @param width, width of region will be ignored
	 * @param height, height of region will be ignored
	 */
	public void setKnobSize(float width, float height) {
		this.knobWidth = width;
		this.knobHeight = height;
	}
	
	/**
	 * get knob width
	 */
	public float getKnobWidth() {
		return knobWidth;
	}
	
	/**
	 * get knob height
	 */
	public float getKnobHeight() {
		return knobHeight;
	}
	
	public void setStyle(ProgressBarStyle style) {
		if (style == null) 
			throw new IllegalArgumentException("style cannot be null.");
		
		this.style = style;
	}
	
	/**
	 * get current style
	 */
	public ProgressBarStyle getStyle() {
		return style;
	}
	
	public static class ProgressBarStyle {
		public TextureRegion background;
		public TextureRegion bar;
		public TextureRegion knob;
		
		/**
		 * Bar offsets are relative to the actor position. The knob's x is relative to the filled
		 * end of the bar and its y to barY.
		 */
		public int barOffsetX = 0, barOffsetY = 0;
		public int knobOffsetX = 0, knobOffsetY = 0;
		
		public ProgressBarStyle() {}
		
		/**
		 * Shallow copy: the regions are shared, so resizing the bar region through one progress
		 * bar changes it for every style sharing it.
		 */
		public ProgressBarStyle(ProgressBarStyle style) {
			this.background = style.background;
			this.bar = style.bar;
			this.knob = style.knob;
			this.barOffsetX = style.barOffsetX;
			this.barOffsetY = style.barOffsetY;
			this.knobOffsetX = style.knobOffsetX;
			this.knobOffsetY = style.knobOffsetY;
		}
	}
}
