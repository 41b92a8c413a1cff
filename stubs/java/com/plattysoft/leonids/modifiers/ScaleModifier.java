// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.modifiers.ScaleModifier. Without arguments it makes a particle grow in over
// the first tenth of its life and shrink out over the last tenth, keeping its start scale between.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public class ScaleModifier implements ParticleModifier {
    private static final float EDGE = 0.1f;

    @Override
    public void activate(Particle particle, long miliseconds) {
        particle.mStartScale = particle.mScale;
    }

    @Override
    public void apply(Particle particle, long miliseconds) {
        long life = particle.getTimeToLive();
        if (life <= 0) {
            return;
        }
        float t = miliseconds * 1f / life;
        float factor = 1f;
        if (t < EDGE) {
            factor = t / EDGE;
        } else if (t > 1f - EDGE) {
            factor = Math.max(0f, (1f - t) / EDGE);
        }
        particle.mScale = particle.mStartScale * factor;
    }
}
