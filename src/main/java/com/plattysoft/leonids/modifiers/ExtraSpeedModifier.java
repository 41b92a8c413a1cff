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
    public final void b(Particle p, long miliseconds) {
        // Runs at most once per interval (34 by default), measured from the value this method last
        // stored in p.p.
        if (miliseconds - p.p < interval) return;
        float newValue;

        // After cycleLength steps the counter wraps to 0. The first wrap only clears p.r. Later
        // wraps move the old end values into the start slots and take the current extra speed as
        // the new end.
        if (p.q >= cycleLength) {
            if (p.r) {
                p.r = false;
            } else {
                p.s = p.u;
                p.t = p.v;
                p.u = extraSpeedX;
                p.v = extraSpeedY;
            }
            p.q = 0;
        } else {
            // During the skipped first cycle only its start and end values are recorded
            if (p.r) {
                if (p.q == 0) {
                    p.s = extraSpeedX;
                    p.t = extraSpeedY;
                }
                if (p.q == (cycleLength - 1)) {
                    p.u = extraSpeedX;
                    p.v = extraSpeedY;
                }
                p.p = miliseconds;
                p.q++;
                return;
            }
        }


        // Interpolate between the cycle's start and end values
        newValue = p.s +
                (p.u - p.s) * (p.q % cycleLength) / cycleLength;
        p.p = miliseconds;
        p.q++;
        // Start 0, end 10 and step 5 of 10 give 5, which becomes 0.35 before the p.o factor and
        // the p.k offset.
        p.i = (0.07f * newValue);
        p.i *= p.o;

        p.i += p.k;

    }

    @Override
    public final void a(Particle p, long miliseconds) {
    }

}
