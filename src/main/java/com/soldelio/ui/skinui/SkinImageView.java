/*
 * Draws a mask drawable over the image: onDraw paints the image first, then stretches the mask
 * over the full view bounds when maskVisible is set or the view is selected.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.soldelio.ime.R;

public class SkinImageView extends AppCompatImageView {

    private boolean maskVisible = true;
    private Drawable maskDrawable;

    public SkinImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maskDrawable = ContextCompat.getDrawable(getContext(), R.drawable.skin_image_mask);
        maskVisible = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The mask is drawn after super.onDraw so it sits above the image.
        if (maskDrawable != null && (maskVisible || isSelected())) {
            maskDrawable.setBounds(0, 0, getWidth(), getHeight());
            maskDrawable.draw(canvas);
        }
    }
}
