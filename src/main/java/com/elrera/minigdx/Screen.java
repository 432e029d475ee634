package com.elrera.minigdx;

import com.elrera.minigdx.graphics.SpriteBatch;

/**
 * One screen of a {@link Game}. All methods are called on the game thread, or on the UI thread
 * while the game thread is stopped.
 */
public interface Screen {
	void update(float delta);

	void render(SpriteBatch batch);

	/** Called when this screen becomes the game's current screen. */
	void show();

	/** Called when this screen stops being the game's current screen. */
	void hide();

	void resize(int width, int height);

	void pause();

	void resume();

	void dispose();
}
