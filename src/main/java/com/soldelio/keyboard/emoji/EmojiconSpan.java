/*
 * Image span that loads a drawable resource the first time it is needed and sets its bounds to a
 * square of the given side, so an emoji can show inline in text.
 */
package com.soldelio.keyboard.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class EmojiconSpan extends DynamicDrawableSpan {
    private Drawable drawable;
    private Context context;
    private int resId;
    private int size;

    EmojiconSpan(Context context, int resId, int size) {
        this.context = context;
        this.resId = resId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        // The drawable is loaded once and then cached. If loading throws, the exception is
        // swallowed and null is returned, so the next call tries again.
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resId);
                final int size = this.size;
                if (null != drawable) {
                    drawable.setBounds(0, 0, size, size);
                }
            } catch (Exception e) {
            }
        }
        return drawable;
    }
}
