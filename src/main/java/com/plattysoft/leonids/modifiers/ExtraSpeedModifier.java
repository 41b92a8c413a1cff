package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class ExtraSpeedModifier implements ParticleModifier {

    private static final String TAG = "ExtraSpeedModifier";
    private float extraSpeedX = 0;
    private float extraSpeedY = 0;
    private final Random random = new Random();
    private int cycleLength = 10;
    private int interval = 34;
    private float accelerationX;
    private float accelerationY;

    public ExtraSpeedModifier(float accelerationX, float accelerationY) {
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
        // extraSpeedY is only ever assigned 0, so every recorded Y value here stays 0.
        setExtraSpeedX(0.0f);
    }

    public final void setExtraSpeedX(float percentage) {
        extraSpeedX = percentage;
        extraSpeedY = 0f;
    }


    @Override
    public final void apply(Particle p, long miliseconds) {
        // Runs at most once per interval (34 by default), measured from the value this method last
        // stored in p.mLastExtraSpeedUpdate.
        if (miliseconds - p.mLastExtraSpeedUpdate < interval) return;
        float newValue;

        // After cycleLength steps the counter wraps to 0. The first wrap only clears p.mFirstExtraSpeedCycle. Later
        // wraps move the old end values into the start slots and take the current extra speed as
        // the new end.
        if (p.mExtraSpeedStep >= cycleLength) {
            if (p.mFirstExtraSpeedCycle) {
                p.mFirstExtraSpeedCycle = false;
            } else {
                p.mExtraSpeedFromX = p.mExtraSpeedToX;
                p.mExtraSpeedFromY = p.mExtraSpeedToY;
                p.mExtraSpeedToX = extraSpeedX;
                p.mExtraSpeedToY = extraSpeedY;
            }
            p.mExtraSpeedStep = 0;
        } else {
            // During the skipped first cycle only its start and end values are recorded
            if (p.mFirstExtraSpeedCycle) {
                if (p.mExtraSpeedStep == 0) {
                    p.mExtraSpeedFromX = extraSpeedX;
                    p.mExtraSpeedFromY = extraSpeedY;
                }
                if (p.mExtraSpeedStep == (cycleLength - 1)) {
                    p.mExtraSpeedToX = extraSpeedX;
                    p.mExtraSpeedToY = extraSpeedY;
                }
                p.mLastExtraSpeedUpdate = miliseconds;
                p.mExtraSpeedStep++;
                return;
            }
        }


        // Interpolate between the cycle's start and end values
        newValue = p.mExtraSpeedFromX +
                (p.mExtraSpeedToX - p.mExtraSpeedFromX) * (p.mExtraSpeedStep % cycleLength) / cycleLength;
        p.mLastExtraSpeedUpdate = miliseconds;
        p.mExtraSpeedStep++;
        // Start 0, end 10 and step 5 of 10 give 5, which becomes 0.35 before the p.mExtraSpeedFactor factor and
        // the p.mBaseSpeedX offset.
        p.mSpeedX = (0.07f * newValue);
        p.mSpeedX *= p.mExtraSpeedFactor;

        p.mSpeedX += p.mBaseSpeedX;

    }

    @Override
    public final void activate(Particle p, long miliseconds) {
    }

}
