package com.soldelio.ui.skinui.interfaces;

import android.app.Activity;

/**
 * Screens that can tell whether they are still alive, so late callbacks (permission results,
 * loads) touch no finished screen.
 */
public interface IActivityRecycle {

    /** False once the screen is finishing or destroyed. */
    default boolean isAlive() {
        if (!(this instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) this;
        return !activity.isFinishing() && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }
}
