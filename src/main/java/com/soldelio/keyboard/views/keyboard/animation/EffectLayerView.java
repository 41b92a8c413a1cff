/*
 * Runs two particle effects on a container view for a skin's effect layer: a one-shot burst around
 * a touch point and a looping ambient field. The drawable callbacks in this package assign the
 * press and ambient drawables. Both effects do nothing while effectLayer is null. emitAt rebuilds
 * the press system on each call and cancels the previous one, and startAmbientEffect replaces any
 * running ambient system. Every ambient system reuses the one speedModifier built in the
 * constructor.
 */
package com.soldelio.keyboard.views.keyboard.animation;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.initializers.RotationSpeedInitializer;
import com.plattysoft.leonids.initializers.ScaleInitializer;
import com.plattysoft.leonids.initializers.SpeedModuleAndRangeInitializer;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ExtraSpeedModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import com.soldelio.utilities.CommonUtils;

import soldelio.keyboard.Skin;

/**
 * <p>
 *   effect layer view used to display animation which is emit by some situation.
 *      like when check particle animation, we may use the request emitAt() to start it
 *   对独立特效层加以抽象构造这个类用于处理特效相关的事件
 *      比如当检测到事件时候，我们需要调用request的emitAt来启动特效
 * </p>
 */
public class EffectLayerView implements Request{

    final ViewGroup container;
    public Skin.EffectLayer effectLayer;

    public Drawable pressDrawable;
    public ParticleSystem pressParticles;
    public ExtraSpeedModifier speedModifier;
    public Drawable ambientDrawable;
    public ParticleSystem ambientParticles;

    public EffectLayerView(ViewGroup container) {
        this.container = container;
        // The extra speed is a third of the screen width in both arguments, e.g. a 1080 px wide
        // screen gives 360.
        final float decorSpeed = CommonUtils.getScreenWidth(container.getContext()) / 3;
        speedModifier = new ExtraSpeedModifier(decorSpeed, decorSpeed);
    }

    //Request Impl
    @Override
    public final void emitAt(int x, int y, int size, int height) {
        // Without an effect layer the touch is ignored, and the current press system is not
        // cancelled.
        if (effectLayer == null) {
            return;
        }

        // Centers the burst area on the touch point, e.g. x=300 and size=100 give 250.
        int top = x - size / 2;
        int left = y - height / 2;
        // The earlier press system is cancelled before the field is overwritten.
        if (pressParticles != null) {
            pressParticles.cancel();
        }

        // Without a press drawable, the previous system is still cancelled but nothing new is
        // emitted, and pressParticles keeps the cancelled instance.
        if (pressDrawable != null) {
            pressParticles = new ParticleSystem(container, 50, pressDrawable, 600);
            pressParticles.mInitializers.add(new ScaleInitializer(1.0f, 2.5f));
            // Speed range scales with pressParticles.mDpToPxScale, spread over every direction from 0 to 360
            // degrees.
            pressParticles.mInitializers.add(new SpeedModuleAndRangeInitializer(0.05f * pressParticles.mDpToPxScale, 0.1f * pressParticles.mDpToPxScale, 0, 360));
            pressParticles.mInitializers.add(new RotationSpeedInitializer());
            // The fade window ends at pressParticles.mTimeToLive and begins 200 before it.
            pressParticles.mModifiers.add(new AlphaModifier(pressParticles.mTimeToLive - 200, pressParticles.mTimeToLive, new AccelerateInterpolator()));
            pressParticles.oneShot(new int[]{top, left}, size, height, new LinearInterpolator());
        }
    }

    public final void startAmbientEffect() {
        // Cancelling before the effectLayer check means a call with no effect layer still stops
        // the running ambient effect.
        if (ambientParticles != null) {
            ambientParticles.cancel();
        }

        if (effectLayer == null) {
            return;
        }

        if (ambientDrawable != null) {
            final int screenWidth = CommonUtils.getScreenWidth(container.getContext());
            final int screenHeight = container.getHeight();

            // The negative padding starts emission 20% of the screen width beyond the left edge.
            // On a 1080x1920 screen, padding is -216 and giveTurns is max(1080, 1920) + 432 =
            // 2352.
            final int padding = -(int) (screenWidth * 0.20f);
            final int giveTurns = Math.max(CommonUtils.getScreenWidth(container.getContext()), CommonUtils.getScreenHeight(container.getContext())) - padding * 2;

            final int maxParticles = 90;
            final int loopDuration = 9000;

            int[] ambientOrigin = new int[2];
            // The vertical origin is the container's top in window coordinates.
            container.getLocationInWindow(ambientOrigin);
            int y = ambientOrigin[1];
            ambientParticles = new ParticleSystem(container, maxParticles, ambientDrawable, loopDuration);
            ambientParticles.withRandomStartTimes().withRespawn()
                    .addModifier(new ScaleModifier())
                    .addModifier(speedModifier)
                    .addInitializer(new ScaleInitializer(0.8f, 1.5f))
                    .emitAmbient(new int[]{padding, y}, giveTurns);
        }
    }

}
