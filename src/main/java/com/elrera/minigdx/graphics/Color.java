package com.elrera.minigdx.graphics;

/**
 * A colour with components from 0 to 1. Note the order is a, r, g, b everywhere.
 */
public class Color {
	public float a;
	public float r;
	public float g;
	public float b;

	public Color(float a, float r, float g, float b) {
		set(a, r, g, b);
	}

	public Color set(float a, float r, float g, float b) {
		this.a = a;
		this.r = r;
		this.g = g;
		this.b = b;
		return this;
	}

	public Color set(Color color) {
		return set(color.a, color.r, color.g, color.b);
	}

	/**
	 * Packs the colour into an Android ARGB int, for example (1, 1, 0, 0) gives 0xFFFF0000.
	 */
	public int toIntBits() {
		return ((int) (255 * a) << 24) | ((int) (255 * r) << 16) | ((int) (255 * g) << 8) | (int) (255 * b);
	}
}
