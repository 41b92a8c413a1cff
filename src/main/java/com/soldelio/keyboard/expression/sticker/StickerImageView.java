/*
 * An AppCompatImageView subclass with one context-only constructor and no added behaviour.
 */
package com.soldelio.keyboard.expression.sticker;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public class StickerImageView extends AppCompatImageView {
    public StickerImageView(Context context) {
        super(context);
    }
}
