/*
 * Builds a StateListDrawable for a keyboard icon from one drawable resource. It wraps that
 * resource in three FirstLevelIconDrawable instances that tint it with colors from the
 * IGetColorFilter provider.
 */
package com.soldelio.keyboard.expression.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.soldelio.skin.ThemeUtils;

public class DrawableHelper {
    public static StateListDrawable createIconStateDrawable(Context context, IGetColorFilter colorFilterProvider, int drawableId) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable[] drawables = new Drawable[3];
        Drawable rawDrawable = ContextCompat.getDrawable(context, drawableId);

        // All three wrappers share the same rawDrawable. This works because each draw resets that
        // drawable's bounds and color filter before painting it.
        drawables[0] = new FirstLevelIconDrawable(rawDrawable, true, colorFilterProvider);
        drawables[1] = new FirstLevelIconDrawable(rawDrawable, true, colorFilterProvider);
        drawables[2] = new FirstLevelIconDrawable(rawDrawable, false, colorFilterProvider);

        // StateListDrawable uses the first added state that matches. Selected and pressed get the
        // primary tint, and the enabled state gets the secondary tint.
        drawable.addState(ThemeUtils.KeyState.stateSelected, drawables[0]);
        drawable.addState(ThemeUtils.KeyState.statePressed, drawables[1]);
        drawable.addState(ThemeUtils.KeyState.stateEnabled, drawables[2]);
        return drawable;
    }

}
