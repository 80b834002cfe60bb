/*
 * A mutable 2D point with static helpers for difference and distance. Each difference allocates a
 * new Vec2.
 */
package us.welvono.justinbieber.media;

public class Vec2 {
	public static Vec2 subtract(Vec2 a, Vec2 b) {
		return new Vec2(a.coordX - b.coordX, a.coordY - b.coordY);
	}

	/**
	 * For example, points (0,0) and (3,4) give 25, and distance gives 5.
	 */
	public static float distanceSquared(Vec2 a, Vec2 b) {
		final Vec2 v = subtract(a, b);
		return v.coordX * v.coordX + v.coordY * v.coordY;
	}

	public static float distance(Vec2 a, Vec2 b) {
		return (float) Math.sqrt(distanceSquared(a, b));
	}

	public Vec2(float x, float y) {
		coordX=x;
		coordY=y;
	}
	public float coordX;
	public float coordY;
}
