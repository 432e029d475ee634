/*
 * MinerBody draws the miner as three layers stacked in the same bounds: lower body, a hand region
 * chosen by state, then the head on top. Ready shows a fixed hand, Casting shows frame 1 of the
 * cast frames, and Pulling loops through all cast frames at 0.16 s each. The cast frame set needs
 * at least two regions.
 */
package com.seltarel.elrera.goldminer.actors;

import com.elrera.minigdx.graphics.Animation;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.graphics.TextureAtlas;
import com.elrera.minigdx.graphics.TextureRegion;
import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.utils.Array;

public class MinerBody extends Actor {

	public static enum MinerBodyState {
		Ready, Casting, Pulling
	}

	private MinerBodyState state = MinerBodyState.Ready;
	private TextureRegion bodyLower;
	private TextureRegion bodyHead;
	private TextureRegion readyHand;
	private TextureRegion castHand;
	private Animation pullAnim;
	private float stateTime;
	
	public MinerBody(TextureAtlas atlas, boolean isFemale) {
		if (isFemale) {
			bodyLower = atlas.findRegion("body_female_lower");
			bodyHead = atlas.findRegion("body_female_head");
			readyHand = atlas.findRegion("body_female_ready");
			Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions("body_female_cast");
			castHand = frames.get(1);
			pullAnim = new Animation(0.16f, frames);
		} else {
			bodyLower = atlas.findRegion("body_male_lower");
			bodyHead = atlas.findRegion("body_male_head");
			readyHand = atlas.findRegion("body_male_ready");
			Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions("body_male_cast");
			castHand = frames.get(1);
			pullAnim = new Animation(0.16f, frames);
		}
		
		setSize(61, 88);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (state == MinerBodyState.Pulling) {
			// Time only advances while pulling, so the loop resumes from where setState last reset
			// it.
			stateTime += delta;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		TextureRegion region;
		if (state == MinerBodyState.Ready) {
			region = readyHand;
		} else if (state == MinerBodyState.Casting) {
			region = castHand;
		} else {
			// Looping playback, e.g. at stateTime 0.4 this is frame 2 (0.4 / 0.16 rounded down).
			region = pullAnim.getKeyFrame(stateTime, true);
		}

		batch.draw(bodyLower, getX(), getY(), getWidth(), getHeight());
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
		batch.draw(bodyHead, getX(), getY(), getWidth(), getHeight());
	}

	public void setState(MinerBodyState state) {
		// Setting the same state is ignored, so Miner can call this every frame without restarting
		// the pull loop; entering Pulling restarts it at the first frame.
		if (this.state != state) {
			this.state = state;
			
			if (state == MinerBodyState.Pulling) {
				stateTime = 0;
			}
		}
	}

	public MinerBodyState getState() {
		return state;
	}
}
