package com.elrera.minigdx;

import com.elrera.minigdx.graphics.SpriteBatch;

/**
 * A game that hands its frames and lifecycle on to its current {@link Screen}.
 */
public abstract class Game {
	private Screen screen;

	/**
	 * Called once, on the game thread, at the first surface change, so the size is known.
	 */
	public abstract void create();

	public void update(float delta) {
		if (screen != null) {
			screen.update(delta);
		}
	}

	public void render(SpriteBatch batch) {
		if (screen != null) {
			screen.render(batch);
		}
	}

	/**
	 * Hides the old screen, then shows the new one and gives it the current size.
	 */
	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.hide();
		}
		this.screen = screen;
		if (screen != null) {
			screen.show();
			screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	public Screen getScreen() {
		return screen;
	}

	public void pause() {
		if (screen != null) {
			screen.pause();
		}
	}

	public void resume() {
		if (screen != null) {
			screen.resume();
		}
	}

	public void resize(int width, int height) {
		if (screen != null) {
			screen.resize(width, height);
		}
	}

	/**
	 * Hides the current screen; screens free their resources when hidden.
	 */
	public void dispose() {
		if (screen != null) {
			screen.hide();
		}
	}
}
