// Stand-in for io.codetail.animation.ViewAnimationUtils (the CircularReveal back-port library,
// which no registry serves): on API 21+ it is the platform's circular reveal.
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

public final class ViewAnimationUtils {
    private ViewAnimationUtils() {
    }

    /** Reveals view from a circle of radius 0 at (centerX, centerY) to endRadius. */
    public static Animator createCircularReveal(View view, int centerX, int centerY, float endRadius) {
        return createCircularReveal(view, centerX, centerY, 0f, endRadius);
    }

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius,
                                                float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
