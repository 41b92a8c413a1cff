// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.initializers.RotationSpeedInitializer: a random spin in degrees per second,
// by default between -180 and 180.
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class RotationSpeedInitializer implements ParticleInitializer {
    private final float minRotationSpeed;
    private final float maxRotationSpeed;

    public RotationSpeedInitializer() {
        this(-180f, 180f);
    }

    public RotationSpeedInitializer(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        p.mRotationSpeed = r.nextFloat() * (maxRotationSpeed - minRotationSpeed) + minRotationSpeed;
    }
}
