// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.modifiers.ParticleModifier: activate runs when a particle starts, apply on
// every frame with the particle's age in ms.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public interface ParticleModifier {
    void activate(Particle particle, long miliseconds);

    void apply(Particle particle, long miliseconds);
}
