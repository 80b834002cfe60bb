/*
 * Moves one point by Verlet integration inside a symmetric box from minus bound to plus bound.
 * Velocity is implied by the current position minus the previous one, and tilt force is applied
 * one step late.
 */
package us.welvono.justinbieber.media;

public class Particle {
	Particle(float xBound, float yBound) {
		boundX = xBound;
		boundY = yBound;

		// Add random damping, evenly distributed from about 0.8 to 1.0
		damping = 0.9f + (((float) Math.random() - 0.5f) * 0.2f);
	}

	public void integrate(float accelerometerX, float accelerometerY, float step, float dampFactor) {
		float stepSquared = step * step;

		// The previous displacement is scaled by damping and dampFactor, the ratio of this step to
		// the last, which keeps motion consistent when frame times vary.
		float newX = posX + (damping * dampFactor * (posX - prevX)) + (forceX * stepSquared);
		float newY = posY + (damping * dampFactor * (posY - prevY)) + (forceY * stepSquared);

		prevX = posX;
		prevY = posY;

		posX = newX;
		posY = newY;

		// The force is stored for the next call, not this one. Multiplying by 1000 and then 0.001
		// leaves the negated reading unchanged.
		forceX = -accelerometerX * 1000 * 0.001f;
		forceY = -accelerometerY * 1000 * 0.001f;
	}

	// Keeps the particle inside its bounds
	public void clampToBounds() {
		final float xBound = boundX;
		final float yBound = boundY;

		final float x = posX;
		final float y = posY;

		// A coordinate beyond either side is snapped to that edge.
		if (!(x > xBound)) {
			if (x < -xBound) posX = -xBound;
		}
		else posX = xBound;

		if (!(y > yBound)) {
			if (y < -yBound) posY = -yBound;
		}
		else posY = yBound;
	}

	float posX, posY, prevX, prevY, forceX, forceY, damping;
	private float boundX, boundY;
}
