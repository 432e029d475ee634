package com.elrera.minigdx.math;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Random numbers and small geometry helpers.
 */
public final class MathUtils {
	private static final Random random = new Random();

	private MathUtils() {
	}

	/**
	 * A random int from start to end, both included.
	 */
	public static int random(int start, int end) {
		return start + random.nextInt(end - start + 1);
	}

	/**
	 * A random float from 0 (included) to range (excluded).
	 */
	public static float random(float range) {
		return random.nextFloat() * range;
	}

	/**
	 * A random float from start (included) to end (excluded).
	 */
	public static float random(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	public static boolean randomBoolean() {
		return random.nextBoolean();
	}

	/**
	 * True with the given chance, from 0 (never) to 1 (always).
	 */
	public static boolean randomBoolean(float chance) {
		return random.nextFloat() < chance;
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : (value > max ? max : value);
	}

	/**
	 * The decimal digits of value, units first: 305 gives [5, 0, 3] and 0 gives [0]. A negative
	 * value gives the digits of its magnitude.
	 */
	public static List<Integer> digits(int value) {
		List<Integer> digits = new ArrayList<Integer>();
		int n = Math.abs(value);
		do {
			digits.add(n % 10);
			n /= 10;
		} while (n > 0);
		return digits;
	}

	/**
	 * Whether the segment p1-p2 crosses any segment of the polyline (points[i-1] to points[i]).
	 * Touching counts as crossing; parallel segments never cross.
	 */
	public static boolean interset(Vector2[] polyline, Vector2 p1, Vector2 p2) {
		float dx = p2.x - p1.x;
		float dy = p2.y - p1.y;
		for (int i = 1; i < polyline.length; i++) {
			Vector2 a = polyline[i - 1];
			Vector2 b = polyline[i];
			float ex = b.x - a.x;
			float ey = b.y - a.y;
			float denom = dx * ey - dy * ex;
			if (denom == 0) {
				continue;
			}
			// p1 + t * (p2 - p1) == a + u * (b - a)
			float wx = a.x - p1.x;
			float wy = a.y - p1.y;
			float t = (wx * ey - wy * ex) / denom;
			float u = (wx * dy - wy * dx) / denom;
			if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
				return true;
			}
		}
		return false;
	}
}
