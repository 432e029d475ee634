/*
 * PeriodLoadSound loads one sound from the list each second, taking ids from the front of the
 * given list, and removes itself once the list is empty.
 */
package com.seltarel.elrera.goldminer.actors;

import com.elrera.minigdx.resources.ResourcesManager;
import com.elrera.minigdx.scenes.Actor;

import java.util.List;

public class PeriodLoadSound extends Actor {

	private final float DURATION = 1;
	private final ResourcesManager res;
	private final List<Integer> soundIds;
	/**
	 * Starting at DURATION makes the first load happen on the first act.
	 */
	private float stateTime = DURATION;

	public PeriodLoadSound(ResourcesManager res, List<Integer> soundIds) {
		this.res = res;
		this.soundIds = soundIds;
	}

	@Override
	public void act(float delta) {
		stateTime += delta;

		if (stateTime >= DURATION) {
			if (soundIds.isEmpty()) {
				remove();
			} else {
				res.getSound(soundIds.remove(0));
				stateTime = 0;
				toFront();
			}
		}
	}
}
