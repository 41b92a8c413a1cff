/*
 * Thumbnail strip subtype that adds no behaviour to SelectBaseLayout; its three constructors
 * forward context, XML attributes and default style, so it can be created in code or inflated from
 * layout XML.
 */
package com.soldelio.keyboard.sticker.ui;

import android.content.Context;
import android.util.AttributeSet;

public class StickerSelectLayout extends SelectBaseLayout
{
    private static final String logTag = "StickerSelectLayout";
    public StickerSelectLayout(Context context)
    {
        super(context);
    }

    public StickerSelectLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StickerSelectLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
