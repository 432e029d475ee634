package com.elrera.minigdx.scenes;

import android.graphics.Matrix;
import android.util.SparseArray;

import com.elrera.minigdx.Gdx;
import com.elrera.minigdx.graphics.Camera;
import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.input.InputProcessor;
import com.elrera.minigdx.math.Vector2;

/**
 * Holds the actors of a screen under a root group, acts and draws them, and turns screen input
 * into events. A touch goes to the topmost actor under it; its touchUp and touchDragged go to the
 * actor whose listener took its touchDown. Key events go to the key-focus actor, else the root.
 */
public class Stage implements InputProcessor {
	private final Camera camera;
	private final Group root = new Group();
	private final Matrix identity = new Matrix();
	private final Vector2 point = new Vector2();
	private final SparseArray<Actor> touchFocus = new SparseArray<Actor>();
	private Actor keyFocus;

	/**
	 * @param width stage width in units
	 * @param height stage height in units
	 * @param keepAspectRatio false stretches the stage over the screen; true keeps units square
	 *        and centres the stage, showing more around it along one axis
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		if (keepAspectRatio) {
			float scale = Math.min(Gdx.graphics.getWidth() / width, Gdx.graphics.getHeight() / height);
			camera = new Camera(Gdx.graphics.getWidth() / scale, Gdx.graphics.getHeight() / scale);
			camera.translate((camera.getViewportWidth() - width) / 2, (camera.getViewportHeight() - height) / 2);
		} else {
			camera = new Camera(width, height);
		}
		root.stage = this;
		root.setSize(width, height);
	}

	public void act(float delta) {
		root.act(delta);
	}

	/** Draws the root through the camera, from an identity transform. */
	public void draw(SpriteBatch batch) {
		batch.setProjection(camera.getCombined());
		batch.setTransform(identity);
		root.draw(batch, 1);
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	/** Adds a listener to the root, where every event ends up unless handled before. */
	public void addListener(EventListener listener) {
		root.addListener(listener);
	}

	/** The actor that key events start at; null gives them to the root. */
	public void setKeyFocus(Actor actor) {
		keyFocus = actor;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		camera.unproject(point.set(x, y));
		Actor target = root.hit(point.x, point.y);
		if (!fire(target, InputEvent.Type.TouchDown, pointer))
			return false;
		touchFocus.put(pointer, target);
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		camera.unproject(point.set(x, y));
		return fire(touchFocus.get(pointer), InputEvent.Type.TouchDragged, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer) {
		Actor target = touchFocus.get(pointer);
		touchFocus.remove(pointer);
		camera.unproject(point.set(x, y));
		return fire(target, InputEvent.Type.TouchUp, pointer);
	}

	@Override
	public boolean backDown() {
		return fire(keyFocus != null ? keyFocus : root, InputEvent.Type.BackDown, 0);
	}

	@Override
	public boolean menuDown() {
		return fire(keyFocus != null ? keyFocus : root, InputEvent.Type.MenuDown, 0);
	}

	private boolean fire(Actor target, InputEvent.Type type, int pointer) {
		return target != null && target.fire(new InputEvent(type, point.x, point.y, pointer));
	}
}
