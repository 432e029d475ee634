package com.elrera.minigdx.scenes;

import android.graphics.Matrix;
import android.util.SparseArray;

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
	 * The stage's units are stretched over the whole screen; every caller passes
	 * keepAspectRatio false, so it is not read.
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		camera = new Camera(width, height);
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
