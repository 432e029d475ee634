package com.elrera.minigdx.scenes.ui;

import com.elrera.minigdx.graphics.Animation;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.scenes.Actor;

/**
 * Frame animation actor.
 * @see Animation
 */
public class AnimationActor extends Actor {
	/**
	 * Null only after the no-arg constructor; act and draw dereference it, so setAnimation must be
	 * called before the actor is used.
	 */
	private Animation  anim;
	private float      stateTime;
	private boolean    isPaused;
	private boolean    isLooping = true;
	private boolean    isAutoRemove = false;
	
	public AnimationActor() {}
	
	public AnimationActor(Animation anim) {
		setAnimation(anim);
	}
	
	/**
	 * setAutoRemove also turns looping off, even when isAutoRemove is false.
	 */
	public AnimationActor(Animation anim, boolean isAutoRemove) {
		setAnimation(anim);
		setAutoRemove(isAutoRemove);
	}
	
	@Override
	public void act(float delta) {
		// While paused, neither the actions nor stateTime advance, so the same frame keeps being
		// drawn.
		if (!isPaused) {
			super.act(delta);
			stateTime += delta;
		}
		
		// This runs even while paused, so an animation that has already finished is still removed.
		if (isAutoRemove  && anim.isAnimationFinished(stateTime)) {
			remove();
		}
	}
	
	@Override
	public void draw (SpriteBatch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		TextureRegion frame = anim.getKeyFrame(stateTime, isLooping);
		batch.draw(frame, getX(), getY(), getWidth(), getHeight(), 
					getOriginX(), getOriginY(),
					getScaleX(), getScaleY(), getRotation());
	}
	
	/**
	 * resume playing animation
	 */
	public void resume() {
		isPaused = false;
	}
	
	/**
	 * pause playing animation
	 */
	public void pause() {
		isPaused = true;
	}
	
	/**
	 * reset animation to initial state, also resume playing
	 */
	public void reset() {
		// Restarts from the first frame; looping and auto-remove settings are kept.
		stateTime = 0;
		isPaused = false;
	}
	
	public void setLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}
	
	public boolean isLooping() {
		return isLooping;
	}
	
	public void setAnimation(Animation anim) {
		if (anim == null) 
			throw new IllegalArgumentException("Animation cannot be null.");
		
		this.anim = anim;
	}
	
	public Animation getAnimation() {
		return anim;
	}
	
	/**
	 * tell AnimationActor to auto remove self from its stage 
	 * when animation is finished or not; also turns looping off.
	 * @param isAutoRemove
	 */
	public void setAutoRemove(boolean isAutoRemove) {
		this.isAutoRemove = isAutoRemove;
		// Looping is cleared on every call, including with false; call setLooping afterwards to
		// turn it back on.
		this.isLooping = false;
	}
	
	/**
	 * is AnimationActor auto remove self from its stage or not
	 * @return isAutoRemove
	 */
	public boolean isAutoRemove() {
		return isAutoRemove;
	}
}
