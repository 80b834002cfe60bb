/*
 * Runs a small particle simulation driven by accelerometer readings and timestamps in nanoseconds.
 * Each update integrates all particles by the time since the last call, then runs up to 10 passes
 * that push overlapping pairs apart and clamp each particle to its bounds.
 */
package us.welvono.justinbieber.media;

public class ParticleSystem {
	public ParticleSystem(float xBound, float yBound) {
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle(xBound, yBound);
		}
	}

	public float getParticleX(int i) {
		return particles[i].posX;
	}

	public int getParticleCount() {
		return particles.length;
	}

	private void advanceTime(float accelerometerX, float accelerometerY, long newTime) {
		// The first call only records the time. The second computes dt but cannot integrate,
		// because there is no previous dt for the ratio. Motion starts on the third call.
		if (lastTime != 0) {
			final float dt = (newTime - lastTime) * SECONDS_PER_NANOSECOND;

			if (lastDt != 0) {
				// For example, frames of 16 ms and then 20 ms give a ratio of 1.25, which scales
				// the carried velocity.
				final float dtRatio = dt / lastDt;

				final Particle[] particles = this.particles;
				int length = particles.length;
				for (int i = 0; i < length; i++) {
					particles[i].integrate(accelerometerX, accelerometerY, dt, dtRatio);
				}
			}

			lastDt = dt;
		}

		lastTime = newTime;
	}

	public void update(float accelerometerX, float accelerometerY, long timeNanos) {
		advanceTime(accelerometerX, accelerometerY, timeNanos);

		final Particle[] particles = this.particles;
		int length = particles.length;

		// Relaxation stops early once a whole pass finds no overlap.
		for (int i = 0; i < 10; i++) {
			boolean solved = true;
			for (int j = 0; j < length; j++) {
				final Particle particleA = particles[j];
				for (int k = j+1; k < length; k++) {
					final Particle particleB = particles[k];
					final float dx = particleB.posX - particleA.posX;
					final float dy = particleB.posY - particleA.posY;
					final float d2 = dx * dx + dy * dy;
					// Within 0.004f of each other? Push apart
					if (d2 <= DIAMETER_SQUARED) {
						// Jitter positions before normalizing so particles
						// with exactly the same position can still be pushed
						// apart
						final float jx = dx + (((float) Math.random() - 0.5f) * 0.0001f);
						final float jy = dy + (((float) Math.random() - 0.5f) * 0.0001f);

						final float length2 = (float) Math.sqrt(jx * jx + jy * jy);
						// Each particle moves half the overlap along the jittered direction. For
						// example, at a distance of 0.003 the overlap is 0.001, so each moves
						// about 0.0005.
						final float scale = ((DIAMETER - length2) * 0.5f) / length2;
						final float sx = scale * jx;
						final float sy = scale * jy;

						particleA.posX -= sx;
						particleA.posY -= sy;
						particleB.posX += sx;
						particleB.posY += sy;

						solved = false;
					}
				}

				// Clamping after each particle's pairs keeps pushes from leaving it outside the
				// box.
				particleA.clampToBounds();
			}

			if (solved) break;
		}
	}

	private static final float PARTICLE_RADIUS = 0.002f;
	private static final float DIAMETER = (PARTICLE_RADIUS * 2);
	private static final float DIAMETER_SQUARED = DIAMETER * DIAMETER;
	private static final float SECONDS_PER_NANOSECOND = 1.0f / 1000000000.0f;

	private long lastTime;
	private float lastDt;

	/**
	 * With one element the pair loop body never runs, so update only integrates and clamps.
	 */
	private Particle[] particles = new Particle[1];
}
