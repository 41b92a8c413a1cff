/*
 * Thumbnail strip subtype whose one protected constructor passes a null context to the base class.
 */
package com.soldelio.keyboard.sticker.ui;

public class GifSelectLayout extends SelectBaseLayout
{
    private static final String logTag = "GifSelectLayout";
    protected GifSelectLayout()
    {
        super(null);
    }
}
