package com.elrera.minigdx.scenes;

import android.graphics.Matrix;

import com.elrera.minigdx.graphics.SpriteBatch;
import com.elrera.minigdx.math.Vector2;
import com.elrera.minigdx.utils.Array;

/**
 * An actor holding children in its own coordinates: they move, rotate and scale with it. Children
 * are drawn in order, so the last one is on top and is hit first.
 */
public class Group extends Actor {
	private final Array<Actor> children = new Array<Actor>();
	private final Matrix transform = new Matrix();
	private final Matrix oldTransform = new Matrix();
	private final Vector2 point = new Vector2();

	/**
	 * Acts on the children present when it starts, so a child may add, remove or reorder actors
	 * while acting.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		Actor[] snapshot = new Actor[children.size];
		for (int i = 0; i < snapshot.length; i++) {
			snapshot[i] = children.get(i);
		}
		for (Actor child : snapshot) {
			child.act(delta);
		}
	}

	/**
	 * Draws the visible children with the batch moved to this group's position and the canvas
	 * rotated and scaled about its origin; both are restored afterwards.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		oldTransform.set(batch.getTransform());
		transform.set(oldTransform);
		transform.preTranslate(getX(), getY());
		batch.setTransform(transform);

		boolean isTransformed = getRotation() != 0 || getScaleX() != 1 || getScaleY() != 1;
		if (isTransformed) {
			batch.save();
			batch.rotate(getRotation(), getOriginX(), getOriginY());
			batch.scale(getScaleX(), getScaleY(), getOriginX(), getOriginY());
		}

		float alpha = parentAlpha * getColor().a;
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (child.isVisible()) {
				child.draw(batch, alpha);
			}
		}

		if (isTransformed) {
			batch.restore();
		}
		batch.setTransform(oldTransform);
	}

	/**
	 * Hits the visible children from the topmost down, then this group's own bounds. A disabled
	 * group hits nothing; a childrenOnly one only its children.
	 */
	@Override
	public Actor hit(float x, float y) {
		if (getTouchable() == Touchable.disabled)
			return null;
		for (int i = children.size - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.isVisible())
				continue;
			child.parentToLocalCoordinates(point.set(x, y));
			Actor hit = child.hit(point.x, point.y);
			if (hit != null)
				return hit;
		}
		return super.hit(x, y);
	}

	/** Adds the actor on top, taking it from its former parent. */
	public void addActor(Actor actor) {
		if (actor.parent != null) {
			actor.parent.removeActor(actor);
		}
		children.add(actor);
		actor.parent = this;
	}

	/** @return false when the actor is not a child of this group */
	public boolean removeActor(Actor actor) {
		if (!children.removeValue(actor, true))
			return false;
		actor.parent = null;
		return true;
	}

	/** Removes every child. */
	public void clear() {
		for (int i = 0; i < children.size; i++) {
			children.get(i).parent = null;
		}
		children.clear();
	}

	/** The live list of children, in drawing order. */
	public Array<Actor> getChildren() {
		return children;
	}
}
