/*
 * Measures text with a Paint and memoizes results: the bounds height of 'M' and the bounds width
 * of '8' act as reference height and width, and whole strings get cached bounds Rects. Each of the
 * three SparseArray caches is read and filled inside a block synchronized on that cache, which
 * also guards its scratch Rect. clearCaches empties all three.
 */
package com.soldelio.keyboard.views.keyboard.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.Arrays;

public final class TypefaceUtils {
    private static final char[] heightGlyph = {'M'};
    private static final SparseArray<Float> heightCache = new SparseArray<>();
    private static final Rect textBoundsTemp = new Rect();

    private static final char[] widthGlyph = {'8'};
    private static final SparseArray<Float> widthCache = new SparseArray<>();
    private static final Rect widthBoundsTemp = new Rect();

    private static final SparseArray<Rect> boundsCache = new SparseArray<>();

    private TypefaceUtils(){}

    /**
     * A cache miss measures one glyph into the shared textBoundsTemp, which is touched only while
     * holding this lock.
     */
    private static float measureGlyphHeight(final char[] glyph, final Paint paint) {
        int type = cacheKey(glyph[0], paint);
        synchronized (heightCache) {
            if (heightCache.get(type) != null) {
                return heightCache.get(type);
            }
            paint.getTextBounds(glyph, 0, 1, textBoundsTemp);
            final float height = textBoundsTemp.height();
            heightCache.put(type, height);
            return height;
        }
    }

    private static float measureGlyphWidth(final char[] glyph, final Paint padding) {
        int type = cacheKey(glyph[0], padding);
        synchronized (widthCache) {
            if (widthCache.get(type) != null) {
                return widthCache.get(type);
            }
            padding.getTextBounds(glyph, 0, 1, widthBoundsTemp);

            float width = widthBoundsTemp.width();
            widthCache.put(type, width);
            return width;
        }
    }

    // Key built from the glyph, the text size and the typeface
    private static int cacheKey(final char referenceChar, final Paint paint) {
        int typeface = 0;
        // Text size is truncated, so sizes 14.0 and 14.9 share one entry.
        final int textSize = (int) paint.getTextSize();
        final Typeface type = paint.getTypeface();
        // The glyph sits above bit 15 and the size below. 'M' (77) gives 77 << 15 = 2523136; at
        // size 14, DEFAULT adds 14 and DEFAULT_BOLD adds 14 + 4096, giving 2523150 and 2527246.
        // Steps of 4096 keep the four standard typefaces apart while sizes stay below 4096.
        typeface = (int) referenceChar << 15;

        if(type == Typeface.DEFAULT){
            typeface += textSize;
        } else if (type == Typeface.DEFAULT_BOLD) {
            typeface += textSize + 4096;
        } else if (type == Typeface.MONOSPACE) {
            typeface += (textSize + 8192);
        } else if (type == Typeface.SANS_SERIF) {
            typeface += (textSize + 12288);
        } else{
            typeface = typeface + textSize + (type == null ? 0 : type.hashCode());
        }
        return typeface;
    }

    public static float getTextHeight(final Paint paint) {
        return measureGlyphHeight(heightGlyph, paint);
    }

    public static float getTextWidth(final Paint paint) {
        return measureGlyphWidth(widthGlyph, paint);
    }

    public static Rect getTextBounds(String text, Paint paint) {
        int textSize = (int) paint.getTextSize();
        final Typeface type = paint.getTypeface();
        // The cached Rect itself is returned, so a caller that changes it changes later results
        // for the same key.
        int hashCode = Arrays.hashCode(new Object[] {textSize, type, text});

        synchronized (boundsCache) {
            Rect bounds = boundsCache.get(hashCode);
            if (bounds != null) {
                return bounds;
            }

            bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            boundsCache.put(hashCode, bounds);
            return bounds;
        }
    }

    public static void clearCaches() {
        heightCache.clear();
        widthCache.clear();
        boundsCache.clear();
    }
}
