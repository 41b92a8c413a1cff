/*
 * Drawable that paints its resource layers in array order, each filling the same bounds, so later
 * layers cover earlier ones. Width, height and minimum sizes are each the maximum over the layers.
 * setTintColors recolours at most the first two layers with SRC_IN colour filters. The layer array
 * is fixed at construction and must not be null.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.soldelio.utilities.BaseDrawable;

/**
 * Drawable for icon of a grid cell.
 * It's composed of multiple drawables stacked on top of each other, and its sizes are
 * those of the largest layer.
 */
@MainThread
public class IconDrawable extends BaseDrawable {
    private Drawable[]/*Nonnull*/ drawables;

    public IconDrawable(Context context, int[] layerResIds) {
        drawables = new Drawable[layerResIds.length];
        for (int i = 0; i < layerResIds.length; ++i) {
            // Each resource id becomes one layer, in the order given.
            drawables[i] = ContextCompat.getDrawable(context, layerResIds[i]);
        }
    }

    /**
     * Set tint colors for the layer drawables.
     */
    public final void setTintColors(int... colors) {
        // Only the first two layers are tinted, so colors needs at least as many entries as there
        // are tinted layers. For example, three layers with two colours tint layers 0 and 1 and
        // leave layer 2 untouched.
        for (int i = 0; i < drawables.length && i < 2; ++i) {
            // SRC_IN keeps each layer's alpha shape and replaces its colour with the given one.
            drawables[i].setColorFilter(colors[i], PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (Drawable drawable : drawables) {
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        for (int i = 0; i < drawables.length; ++i) {
            // Every layer receives the full bounds, which keeps the layers stacked exactly.
            drawables[i].setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Starts at -1, the value Drawable uses for no intrinsic size. An empty array, or layers
        // that all report -1, therefore gives -1, while widths 24 and 32 give 32.
        int intrinsicWidth = -1;
        for (Drawable drawable : drawables) {
            if (drawable != null)
                intrinsicWidth = Math.max(intrinsicWidth, drawable.getIntrinsicWidth());
        }
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        int intrinsicHeight = -1;
        for (Drawable drawable : drawables) {
            if (drawable != null)
                intrinsicHeight = Math.max(intrinsicHeight, drawable.getIntrinsicHeight());
        }
        return intrinsicHeight;
    }

    @Override
    public int getMinimumWidth() {
        // Starts at 0, which is the result when there are no layers or no layer reports a minimum.
        int minimumWidth = 0;
        for (Drawable drawable : drawables) {
            if (drawable != null)
                minimumWidth = Math.max(minimumWidth, drawable.getMinimumWidth());
        }
        return minimumWidth;
    }

    @Override
    public int getMinimumHeight() {
        int minimumHeight = 0;
        for (Drawable drawable : drawables) {
            if (drawable != null)
                minimumHeight = Math.max(minimumHeight, drawable.getMinimumHeight());
        }
        return minimumHeight;
    }
}
