package com.elrera.minigdx.scenes.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * A number that floats to a target position. When the move finishes,
 * the number removes itself from its parent and the MoveFilishListener is called.
 */
public class FloatingNumber extends StaticNumber {
	public interface MoveFilishListener {
		void onMoveFilish(FloatingNumber number);
	}
	
	private float duration; // in seconds
	private Tween tween;
	private MoveFilishListener listener;
	
	/**
	 * On completion the number leaves its parent, its tween is killed and freed, and only then is
	 * the listener notified.
	 */
	private final TweenCallback moveFilish = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			remove();
			tween.kill();
			tween.free();
			tween = null;
			
			if (listener != null) {
				listener.onMoveFilish(FloatingNumber.this);
			}
		}
	};
	
	/**
	 * With the default duration of 0, a move completes on its first update.
	 */
	public FloatingNumber(NumberStyle style) {
		this(style, 0);
	}
	
	public FloatingNumber(NumberStyle style, float duration) {
		super(style);
		setDuration(duration);
	}
	
	/**
	 * The tween advances only through this actor's act delta, so a move stops progressing while
	 * the actor is not acted.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (tween != null) {
			tween.update(delta);
		}
	}
	
	/**
	 * The start position is set before the tween is created, so the tween starts from it.
	 */
	public void fromTo(float fromX, float fromY, float toX, float toY) {
		setPosition(fromX, fromY);
		
		to(toX, toY);
	}
	
	public void to(float toX, float toY) {
		// The duration is read when the tween is created; later setDuration calls do not change a
		// move already running.
		tween = Tween.to(this, 1, duration).target(toX, toY)
						.setCallback(moveFilish).setCallbackTriggers(TweenCallback.COMPLETE).start();
	}
	
	/**
	 * move center of number to target position
	 * @param fromCenterX
	 * @param fromCenterY
	 * @param toCenterX
	 * @param toCenterY
	 */
	public void fromToCenter(float fromCenterX, float fromCenterY, 
							 float toCenterX, float toCenterY) {
		setCenter(fromCenterX, fromCenterY);
		toCenter(toCenterX, toCenterY);
	}
	
	/**
	 * Same as to, but the target is the number's center rather than its corner.
	 */
	public void toCenter(float toCenterX, float toCenterY) {
		tween = Tween.to(this, 2, duration).target(toCenterX, toCenterY)
						.setCallback(moveFilish).setCallbackTriggers(TweenCallback.COMPLETE).start();
	}
	
	/**
	 * set move to another point from start point need times in seconds
	 * @param duration
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	/**
	 * float from now to target position need times in seconds
	 */
	public float getDuration() {
		return duration;
	}
	
	public void setMoveFilishListener(MoveFilishListener listener) {
		this.listener = listener;
	}
	
	public MoveFilishListener getMoveFilishListener() {
		return listener;
	}
}
