// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.modifiers.AlphaModifier: fades a particle from opaque to transparent
// between startMilis and endMilis of its life.
package com.plattysoft.leonids.modifiers;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.Particle;

public class AlphaModifier implements ParticleModifier {
    private final int initialValue;
    private final int finalValue;
    private final long startTime;
    private final long endTime;
    private final Interpolator interpolator;

    public AlphaModifier(long startMilis, long endMilis, Interpolator interpolator) {
        this(255, 0, startMilis, endMilis, interpolator);
    }

    public AlphaModifier(int initialValue, int finalValue, long startMilis, long endMilis, Interpolator interpolator) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startTime = startMilis;
        this.endTime = endMilis;
        this.interpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    @Override
    public void activate(Particle particle, long miliseconds) {
    }

    @Override
    public void apply(Particle particle, long miliseconds) {
        if (miliseconds < startTime) {
            particle.mAlpha = initialValue;
        } else if (miliseconds > endTime) {
            particle.mAlpha = finalValue;
        } else {
            float t = endTime == startTime ? 1f : (miliseconds - startTime) * 1f / (endTime - startTime);
            float value = interpolator.getInterpolation(t);
            particle.mAlpha = (int) (initialValue + (finalValue - initialValue) * value);
        }
    }
}
