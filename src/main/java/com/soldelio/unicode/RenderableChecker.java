package com.soldelio.unicode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Renders the glyph for U+FFFE into a small bitmap to serve as the reference for a missing glyph.
 */
public final class RenderableChecker {

    // Size of bitmap used for drawing glyphs. Glyphs in many fonts will be larger than this size (X
    // and/or Y Bearing will make them too large), but the size is suitable for testing placeholder
    // (replacement/tofu) glyph size.
    private final static int DIMENSION = 10;

    private final Bitmap bitmap;
    private final int[] scratchPixels;
    private final Paint paint;
    private final Canvas canvas;
    private final float emWidth;
    // Width of the glyph drawn for U+FFFE, used as the missing-glyph reference.
    private final float replacementWidth;
    private final int[] pixels;

    public RenderableChecker() {
        this.paint = new TextPaint();
        this.paint.setTextSize(DIMENSION);
        this.paint.setColor(Color.WHITE);

        this.bitmap = Bitmap.createBitmap(DIMENSION, DIMENSION, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
        // One int per bitmap pixel, 10 * 10 = 100 entries.
        this.scratchPixels = new int[DIMENSION * DIMENSION];
        this.emWidth = paint.measureText("M");
        this.replacementWidth = paint.measureText("\uFFFE");
        this.pixels = new int[DIMENSION * DIMENSION];

        // Render replacement symbols.
        canvas.drawColor(Color.BLACK);
        // Layout width DIMENSION wraps text at the bitmap edge; white text on black keeps drawn
        // pixels distinct from the background.
        new StaticLayout("\uFFFE", new TextPaint(paint), DIMENSION, Layout.Alignment.ALIGN_NORMAL, 1, 0, false)
                .draw(canvas);
        // Copies the rendered reference into pixels, row stride DIMENSION, after the draw above.
        bitmap.getPixels(pixels, 0, DIMENSION, 0, 0, DIMENSION, DIMENSION);
    }

    /**
     * Use Paint.hasGlyph() to check if font has glyphs in it.
     * @param value string to check
     * @return true is all the glyphs defined in 'value' is supported.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean supportsGlyph(String value){
        // Uses a fresh default Paint, not this instance's 10px paint, so results do not depend on
        // any checker.
        Paint paint = new Paint();
        try{
            return paint.hasGlyph(value);
        }catch(java.lang.NoSuchMethodError e){
            // hasGlyph was not available before Android-M
            float emWidth = paint.measureText(value);
            float replacementWidth = paint.measureText("\uFFFE");
            return emWidth > replacementWidth;
        }
    }

    /** Name the emoji search and prediction use for supportsGlyph. */
    public static boolean isRenderable(String value) {
        return supportsGlyph(value);
    }
}
