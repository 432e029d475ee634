/*
 * Runs the take-all prop for one miner. Alongside a banner animation, each catchable object in the
 * holder is marked uncatchable, its price is summed, and it is tweened over 1.5 toward that
 * miner's gold pile. Spawning stops during the flight; when the parallel timeline completes, the
 * sum is credited, spawning resumes, and the holder returns to z-index 1 and is emptied. If time
 * remains, any pause or take-all prop among the taken objects is then applied, the latter by
 * starting a new TakeAllObjects.
 */
package com.seltarel.elrera.goldminer.actors.prop;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.actors.CapturableObject;
import com.seltarel.elrera.goldminer.actors.Miner;
import com.seltarel.elrera.goldminer.screens.GameScreen;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.ui.Image;
import com.elrera.minigdx.utils.Array;

public class TakeAllObjects extends Actor
{
	/**
	 * Summed in takeEffect and read by the completion callback, which credits it to the miner.
	 */
	private int totalScore; //take all objects on the stage
	private boolean hasPauseOpponent;
	private boolean hasTakeAllObjects;	
	
	public TakeAllObjects(GameScreen screen, Miner who)
	{
		startAnimation(screen);	
		takeEffect(screen, who);
		
		screen.setUsingTakeAllObjects(true);
		screen.playSound(R.raw.prop_take_all);
	}
	
	private void startAnimation(GameScreen screen)
	{	
		final Image back = new Image(screen.getRes().getTextureRegion(R.drawable.prop_effect_bg));
		final Image all = new Image(screen.getRes().getTextureRegion(R.drawable.prop_effect_all));
		back.setSize(800, 98);
		all.setSize(481, 189);
		
		// tween type 2: centre x/y
		Timeline.createSequence()
			.push(Tween.set(back, 2).target(400, 290))
			.push(Tween.set(all, 2).target(895, 290))
			.beginParallel()
				.push(Tween.from(back, 2, 0.2f).target(400, 266))
				.push(Tween.to(all, 2, 0.75f).target(400, 290))
			.end()
			.pushPause(0.5f)
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					back.remove();
					all.remove();
				}})
			.setCallbackTriggers(TweenCallback.COMPLETE)
			.start(screen.getTweenManager());
		
		screen.getStage().addActor(back);
		screen.getStage().addActor(all);
	}	
	
	private void takeEffect(final GameScreen screen, final Miner who)
	{
		float goldWidth = who.getGoldPileWidth();
		float goldCenterX = who.getGoldPileStageCenterX(); 
		float goldCenterY = who.getGoldPileStageCenterY();
		
		
		Timeline timeline = Timeline.createParallel();
		Array<Actor> children = screen.getObjsHolder().getChildren();
		float scaleX = 1;
		float scaleY = 1;
		for(int i = 0; i < children.size; i++)
		{
			// The direct cast requires every holder child to be a CapturableObject.
			CapturableObject child = (CapturableObject) children.get(i);
			
			if(child.isCanCatch())
			{
				// Once marked uncatchable, an object fails the isCanCatch check, so it is counted
				// at most once.
				child.setCanCatch(false);
				totalScore += child.getPrice();
				if(child.getType() == CapturableObject.ObjectType.Prop_PauseOpponent) hasPauseOpponent = true;
				if(child.getType() == CapturableObject.ObjectType.Prop_TakeAllObjects) hasTakeAllObjects = true;
				
				//缩放时，宽度不能超过金矿宽度
				if(child.getWidth() <= goldWidth)scaleX=1;
				else scaleX = goldWidth / child.getWidth();
				scaleY = child.getHeight() * scaleX/child.getWidth();
				
				// tween type 3: scale, type 2: centre x/y
				timeline.push(Tween.to(child, 3, 1.5f).target(scaleX, scaleY))
						.push(Tween.to(child, 2, 1.5f).target(goldCenterX, goldCenterY));
			}
		}
		
		// Brought to the front so the flying objects draw over other actors; the callback sets the
		// z-index back to 1.
		screen.getObjsHolder().toFront();
		screen.getObjsHolder().stopSpawn();
		timeline.setCallback(new TweenCallback() {		
			@Override
			public void onEvent(int type, BaseTween<?> source) 
			{
				screen.addTotalScore(who, totalScore);				
				screen.getObjsHolder().startSpawn();
				screen.getObjsHolder().setZIndex(1);
				screen.getObjsHolder().clear();
				// Once time is over, no follow-up prop starts, though the score is still credited.
				if(!screen.isTimeOver())
				{
					if(hasPauseOpponent)
					{
						new PauseOpponent(screen, screen.opponent(who));
					}
					
					if(hasTakeAllObjects)
					{
						new TakeAllObjects(screen, who);
					}
				}
			}
		})
		.setCallbackTriggers(TweenCallback.COMPLETE)
		.start(screen.getTweenManager());
	}
}
