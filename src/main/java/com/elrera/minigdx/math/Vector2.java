package com.elrera.minigdx.math;

/**
 * A 2D point or vector. The setters return this so calls can be chained.
 */
public class Vector2 {
	/** Shared scratch vector, for use on the game thread only. */
	public static final Vector2 tmp = new Vector2();

	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		set(x, y);
	}

	public Vector2(Vector2 v) {
		set(v);
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 add(float x, float y) {
		return set(this.x + x, this.y + y);
	}

	public Vector2 sub(Vector2 v) {
		return set(x - v.x, y - v.y);
	}

	public float len() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Angle from the positive x axis in degrees, from 0 to 360. With y growing downwards, (0, 1)
	 * points down and gives 90.
	 */
	public float angle() {
		float angle = (float) Math.toDegrees(Math.atan2(y, x));
		return angle < 0 ? angle + 360 : angle;
	}
}
