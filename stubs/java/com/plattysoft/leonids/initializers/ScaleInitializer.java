// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.initializers.ScaleInitializer: a random start scale in [min, max].
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class ScaleInitializer implements ParticleInitializer {
    private final float minScale;
    private final float maxScale;

    public ScaleInitializer(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        p.mScale = r.nextFloat() * (maxScale - minScale) + minScale;
    }
}
