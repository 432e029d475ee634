/*
 * Connects the tween engine to an actor. getValues reads the actor's current values for a tween
 * type into returnValues and returns how many it filled, and setValues writes the interpolated
 * values back through the actor's setters. Both switch on the same five types, so each type must
 * fill and read the same count of values, in the same order.
 */
package com.elrera.minigdx.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.elrera.minigdx.scenes.Actor;

/**
 * Lets tweens drive an actor. Types: 1 position x, y; 2 centre x, y; 3 scale x, y; 4 rotation;
 * 5 alpha. Registered for Actor, it serves every subclass.
 */
public class ActorAccessor implements TweenAccessor<Actor> {
	private static final int POSITION_XY = 1;
	private static final int CENTER_XY = 2;
	private static final int SCALE_XY = 3;
	private static final int ROTATION = 4;
	private static final int ALPHA = 5;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			// The engine interpolates this many slots of returnValues, and setValues reads the
			// same two.
			return 2;
		case CENTER_XY:
			returnValues[0] = target.getCenterX();
			returnValues[1] = target.getCenterY();
			return 2;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		default:
			// Any type other than 1 to 5 fails here instead of tweening nothing.
			throw new IllegalArgumentException("unknown tween type: " + tweenType);
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case CENTER_XY:
			target.setCenter(newValues[0], newValues[1]);
			break;
		case SCALE_XY:
			target.setScale(newValues[0], newValues[1]);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case ALPHA:
			target.getColor().a = newValues[0];
			break;
		default:
			throw new IllegalArgumentException("unknown tween type: " + tweenType);
		}
	}
}
