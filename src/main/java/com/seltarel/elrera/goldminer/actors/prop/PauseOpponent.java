/*
 * Runs the pause prop. The constructor pauses the given miner for DEFAULT_PAUSE_TIME, plays a
 * sound and raises the screen's usingPauseOpponent flag, while a tween timeline slides a banner
 * and a pause image into place. When the timeline completes, its callback removes both images and
 * lowers the flag.
 */
package com.seltarel.elrera.goldminer.actors.prop;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.Miner;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.ui.Image;

public class PauseOpponent extends Actor
{
	public final static float DEFAULT_PAUSE_TIME = 5;
	
	public PauseOpponent(final GameScreen screen, Miner target)
	{
		final Image back = new Image(screen.getRes().getTextureRegion(R.drawable.prop_effect_bg));
		final Image pause = new Image(screen.getRes().getTextureRegion(R.drawable.prop_effect_pause));
		back.setSize(800, 98);
		pause.setSize(482, 189);
		
		// tween type 2: centre x/y
		Timeline.createSequence()
			.push(Tween.set(back, 2).target(400, 187))
			.push(Tween.set(pause, 2).target(895, 187))
			.beginParallel()
				.push(Tween.from(back, 2, 0.2f).target(400, 163))
				.push(Tween.to(pause, 2, 0.75f).target(400, 187))
			.end()
			.pushPause(0.5f)
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					back.remove();
					pause.remove();
					screen.setUsingPauseOpponent(false);
				}})
			.setCallbackTriggers(TweenCallback.COMPLETE)
			.start(screen.getTweenManager());
		
		screen.getStage().addActor(back);
		screen.getStage().addActor(pause);
		
		target.pause(DEFAULT_PAUSE_TIME);
		screen.playSound(R.raw.prop_pause_opponent);
		screen.setUsingPauseOpponent(true);
	}
}
