package com.elrera.minigdx.scenes.ui;

public class RollingNumber extends StaticNumber {
	private float duration = 0;
	private float time = 0;
	private int target = 0;

	public RollingNumber(NumberStyle style, float duration) {
		super(style);
		setDuration(duration);
	}
	
	/**
	 * The value steps by one each time duration elapses; for example, going from 0 to 5 with
	 * duration 0.1 takes about 0.5 s.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (getValue() == target) 
			return;
		
		// A zero or negative duration jumps straight to the target.
		if (duration <= 0) {
			setValue(target);
		} else {
			time += delta;
			if (time >= duration) {
				// Time past duration is dropped, so the value changes by at most one step per
				// frame.
				time = 0;
				
				if (target > getValue()) {
					addOne();
				} else {
					subOne();
				}
			}
		}
	}
	
	/**
	 * set value to roll to
	 * @param value
	 */
	public void setTarget(int value) {
		target = value;
	}
	
	/**
	 * get target value
	 */
	public int getTarget() {
		return target;
	}
	
	/**
	 * set roll rate in time(seconds, float)
	 * @param duration
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	/**
	 * get roll rate in time
	 */
	public float getDuration() {
		return duration;
	}
}
