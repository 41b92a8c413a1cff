// Stand-in for the Leonids particle library (com.plattysoft.leonids, Apache-2.0, which no registry
// serves), in the modified form the keyboard's effect layer was written against:
// com.plattysoft.leonids.initializers.SpeedModuleAndRangeInitializer: a random speed (px per ms)
// in [minSpeed, maxSpeed] in a random direction between minAngle and maxAngle degrees.
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class SpeedModuleAndRangeInitializer implements ParticleInitializer {
    private final float speedMin;
    private final float speedMax;
    private final int minAngle;
    private final int maxAngle;

    public SpeedModuleAndRangeInitializer(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        int min = minAngle;
        int max = maxAngle;
        while (min < 0) {
            min += 360;
        }
        while (max < min) {
            max += 360;
        }
        this.minAngle = min;
        this.maxAngle = max;
    }

    @Override
    public void initParticle(Particle p, Random r) {
        float speed = r.nextFloat() * (speedMax - speedMin) + speedMin;
        int angle = maxAngle == minAngle ? minAngle : minAngle + r.nextInt(maxAngle - minAngle);
        double rads = Math.toRadians(angle);
        p.mSpeedX = (float) (speed * Math.cos(rads));
        p.mSpeedY = (float) (speed * Math.sin(rads));
        p.mBaseSpeedX = p.mSpeedX;
    }
}
