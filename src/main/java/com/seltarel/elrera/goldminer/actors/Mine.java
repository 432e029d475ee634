/*
 * Mine is a capturable object that pops into view with a pulsing outline around it. appear zeroes
 * the mine's scale and starts the outline blink, then tweens the mine back to (1, 1) on the shared
 * manager and ends the blink when that tween completes. The blink timeline is started without a
 * manager, so act has to update it by hand each frame.
 */
package com.seltarel.elrera.goldminer.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.elrera.minigdx.scenes.ui.Image;

public class Mine extends CapturableObject {
	
	private Timeline timeline;
	private Image outline;

	public Mine(ObjectData data, Image mine, Image outline) {
		super(data);
		this.outline = outline;
		
		mine.setSize(data.width, data.height);
		outline.setSize(data.outlineWidth, data.outlineHeight);
		outline.setCenter(getCenterX(), getCenterY());
		
		addActor(mine);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		if (timeline != null) {
			timeline.update(delta);
		}
	}
	
	public void startBlink() {
		addActor(outline);
		outline.setOrigin(outline.getWidth() / 2, outline.getHeight() / 2);
		outline.setScale(1);
		outline.setColor(1, 1, 1, 1);
		
		// Both tweens run side by side for 0.5 s, then play back and forth without end until
		// stopBlink kills the timeline.
		timeline =
				Timeline.createParallel()
				.push(Tween.to(outline, 3, 0.5f).target(1.1f, 1.1f))
				.push(Tween.to(outline, 5, 0.5f).target(0.5f))
				.repeatYoyo(Tween.INFINITY, 0)
				.start();
	}
	
	public void stopBlink() {
		if (timeline != null) {
			timeline.kill();
			timeline.free();
			// Nulling the freed timeline stops act from updating it again.
			timeline = null;
		}
		
		outline.remove();
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void appear(TweenManager manager) {
		setScale(0, 0);
		startBlink();

		Tween.to(this, 3, 0.5f).target(1, 1)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						stopBlink();
					}
				}).start(manager);
	}
}
