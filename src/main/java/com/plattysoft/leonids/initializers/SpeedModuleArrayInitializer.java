/*
 * Turns a random speed and a direction into a particle's velocity. A speed between minSpeed and
 * maxSpeed and one angle in degrees, picked from angles, become mSpeedX and mSpeedY through cos
 * and sin, and the x part is also kept as mBaseSpeedX. A second speed, between minExtraSpeed and
 * maxExtraSpeed, along the same angle fills mExtraSpeedX and mExtraSpeedY.
 */
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

/**
 * Initialises particles' speed using a magnitude (see {@link SpeedModuleArrayInitializer#minSpeed}
 * and {@link SpeedModuleArrayInitializer#maxSpeed}) and an angle (see {@link SpeedModuleArrayInitializer#angles}),
 * so that particle's speed vectors are calculated.
 */
public class SpeedModuleArrayInitializer implements ParticleInitializer {

    private float minExtraSpeed;
    private float maxExtraSpeed;
    private int[] angles;
    private float minSpeed;
    private float maxSpeed;

    public SpeedModuleArrayInitializer(float minSpeed, float maxSpeed, float minExtraSpeed, float maxExtraSpeed, int[] angles) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minExtraSpeed = minExtraSpeed;
        this.maxExtraSpeed = maxExtraSpeed;
        this.angles = angles;
    }

    @Override
    public final void initParticle(Particle p, Random r) {
        float speed = r.nextFloat()*(maxSpeed-minSpeed)+minSpeed;
        int angle = 0;
        // A null or empty array leaves angle at 0, so both speeds point along positive x.
        if (angles != null && angles.length>0) {
            angle = angles[r.nextInt(angles.length)];
        }
        double rads = Math.toRadians(angle);
        p.mSpeedX = (float) (speed * Math.cos(rads));
        p.mSpeedY = (float) (speed * Math.sin(rads));
        p.mBaseSpeedX = p.mSpeedX;

        // Rotation is the angle times a factor in [1, 2), so angle 90 gives a value from 90 up to
        // just under 180.
        p.mInitialRotation = angle*(1+r.nextFloat());
        speed = r.nextFloat()*(maxExtraSpeed-minExtraSpeed)+minExtraSpeed;
        p.mExtraSpeedX = (float) (speed * Math.cos(rads));
        p.mExtraSpeedY = (float) (speed * Math.sin(rads));
    }
}
