package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

/**
 * AlphaInitializer is a {@link ParticleInitializer} that randomizes the alpha value for a
 * {@link Particle} instance.
 */
public class AlphaInitializer implements ParticleInitializer {

    private int minAlpha=50;
    private int maxAlpha=255;

    @Override
    public final void initParticle(Particle p, Random r) {
        // Picks a value in [minAlpha, maxAlpha). With the defaults 50 and 255, nextFloat 0.5 gives
        // 50 + (int)102.5 = 152.
        int initAlpha = minAlpha + (int)(r.nextFloat()*(maxAlpha-minAlpha));
        // Clamp
        if (initAlpha > 255) {
            initAlpha = 255;
        } else if (initAlpha < 0) {
            initAlpha = 0;
        }
        p.mAlpha = initAlpha;
    }
}
