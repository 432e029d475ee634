/*
 * Shows a logo centred at (400, 240), the middle of the 800x480 logical area. update adds up frame
 * time and then switches to a new MainScreen.
 */
package com.seltarel.elrera.goldminer.screens;

import com.jq.cqkg.R;
import com.seltarel.elrera.goldminer.GoldMinerGame;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.scenes.ui.Image;

public class SplashScreen extends BaseScreen {
	
	private Image logo;
	private float stateTime = 0;

	public SplashScreen(final GoldMinerGame game) {
		super(game);
	}

	@Override
	public void update(float delta) {
		getStage().act(delta);
		stateTime += delta;
		// The check is strictly greater than 2 seconds. It is made every frame after that point
		// too, so it relies on setScreen moving updates to the new screen.
		if (stateTime > 2) {
			getGame().setScreen(new MainScreen(getGame()));
		} 
	}
	
	@Override
	public void render(SpriteBatch batch) {
		getStage().draw(batch);
	}

	@Override
	public void show() {
		logo = new Image(getRes().getTextureRegion(R.drawable.egame_logo));
		logo.setCenter(400, 240);
		
		getStage().addActor(logo);
	}
}
