/*
 * Before the normal image drawing, stretches every layer of a layered background to the view's
 * full size. Backgrounds of any other type are left as they are.
 */
package com.soldelio.keyboard.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EmojiContentBkgView extends ImageView {
    public EmojiContentBkgView(Context context) {
        super(context);
    }

    public EmojiContentBkgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable drawable = getBackground();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int size = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < size; i++) {
                // Each layer gets bounds of 0, 0, width and height, replacing the bounds the
                // layers held.
                layerDrawable.getDrawable(i).setBounds(0, 0, getWidth(), getHeight());
            }
        }
        super.onDraw(canvas);
    }
}
