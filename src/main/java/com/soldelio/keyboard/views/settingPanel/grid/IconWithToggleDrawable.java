/*
 * Layered icon drawable that draws its base layers and then paints the on or off overlay chosen by
 * toggled across the same bounds. A null overlay adds nothing.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

@MainThread
class IconWithToggleDrawable extends IconDrawable {
    boolean toggled;
    Drawable offDrawable;
    Drawable onDrawable;

    public IconWithToggleDrawable(Context context, int[] layerResIds) {
        super(context, layerResIds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        Drawable toggleDrawable = toggled ? onDrawable : offDrawable;
        if (toggleDrawable != null) {
            // Bounds are set on every draw because the overlays can be replaced after
            // onBoundsChange has already run.
            toggleDrawable.setBounds(getBounds());
            toggleDrawable.draw(canvas);
        }
    }
}
