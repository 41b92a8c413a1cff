/*
 * Builds outline backgrounds for the space key. Each is a rounded rectangle with a transparent
 * fill, a stroke 1 dp wide and corners of 8 dp, scaled with the system display density. Each is
 * drawn inside its own bounds, shrunk vertically by 10% of their height at the top and at the
 * bottom. The pressed and normal variants differ only in stroke color.
 */
package com.soldelio.keyboard.interaction.draw;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;

import com.soldelio.utilities.BaseDrawable;

/**
 * Blue inner draw
 */

public class BlueSkin {

    public static class Keyboard {
    }

    public static class SpaceKey {
    }

    private static class SpacePressedBkg extends BaseDrawable {
        private Drawable drawable;

        SpacePressedBkg() {
            GradientDrawable shadeDrawable = new GradientDrawable();
            // Density comes from Resources.getSystem(), which holds the system-wide display
            // metrics rather than this app's; at density 2.0 the stroke is 2 px and the corner
            // radius 16 px.
            shadeDrawable.setStroke(Math.round(1 * Resources.getSystem().getDisplayMetrics().density), 0x8901FAFF);
            shadeDrawable.setColor(Color.TRANSPARENT);
            shadeDrawable.setCornerRadius(Math.round(8 * Resources.getSystem().getDisplayMetrics().density));

            drawable = shadeDrawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            drawable.draw(canvas);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // The super call keeps this drawable's own bounds as the full rectangle, so
            // getBounds() still reports the uncut area.
            super.setBounds(left, top, right, bottom);
            // The int cast truncates the inset: a height of 100 gives 10, so the shape spans
            // top+10 to bottom-10, and a height of 15 gives 1.
            int deltaY = (int) ((bottom - top) * 0.1F);
            drawable.setBounds(left, top + deltaY, right, bottom - deltaY);
        }
    }

    private static class SpaceNormalBkg extends BaseDrawable {
        private Drawable drawable;

        SpaceNormalBkg() {
            GradientDrawable shadeDrawable = new GradientDrawable();
            shadeDrawable.setStroke(Math.round(1 * Resources.getSystem().getDisplayMetrics().density), 0xFF01FAFF);
            shadeDrawable.setColor(Color.TRANSPARENT);
            shadeDrawable.setCornerRadius(Math.round(8 * Resources.getSystem().getDisplayMetrics().density));

            drawable = shadeDrawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            drawable.draw(canvas);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            // The inset is computed the same way as for the pressed background, so both states
            // outline the same area.
            int deltaY = (int) ((bottom - top) * 0.1F);
            drawable.setBounds(left, top + deltaY, right, bottom - deltaY);
        }
    }

}
