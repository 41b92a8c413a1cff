/*
 * Bundles what is needed to lay out a key's labels: center and corner line offsets, primary and
 * secondary text sizes, and, for skin-supplied data, margins. forDrawType returns one of a few
 * shared presets built from KeyCenterLineInfo and KeyTextSizeInfo presets. merge layers a skin
 * DrawParam over such a fallback field by field, so any line or size the skin leaves at its
 * default instance keeps the fallback's value. Presets are shared instances, so changing their
 * public fields changes them for every user.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.support.annotation.NonNull;

import soldelio.keyboard.KeyboardOuterClass;

public class KeyDrawAttributes {

    private static final KeyDrawAttributes NORMAL = new KeyDrawAttributes(false, 1);
    private static final KeyDrawAttributes NORMAL_SHIFTED = new KeyDrawAttributes(true, 1);
    /**
     * This is an alias, so defaultShifted and uppercaseMode both return the same shared object.
     */
    private static final KeyDrawAttributes DEFAULT_SHIFTED = NORMAL_SHIFTED;

    private static final KeyDrawAttributes TYPE2 = new KeyDrawAttributes(true, 2);
    private static final KeyDrawAttributes TYPE3 = new KeyDrawAttributes(true, 3);

    /**
     * defaultShifted takes priority over uppercaseMode. Types 2 and 3 ignore both flags and are
     * always built shifted, and any other type throws.
     */
    public static KeyDrawAttributes forDrawType(int keyDrawType, boolean uppercaseMode, boolean defaultShifted) {
        switch (keyDrawType) {
            case 1:
                if (defaultShifted) {
                    return DEFAULT_SHIFTED;
                }
                if (uppercaseMode) {
                    return NORMAL_SHIFTED;
                }
                return NORMAL;
            case 2:
                return TYPE2;
            case 3:
                return TYPE3;
            default:
                throw new RuntimeException("Invalid value for keyDrawType!");
        }
    }

    /**
     * Identity check against the default DrawParam: only that shared instance returns the fallback
     * itself, so presets keep zero margins and hasOffset false.
     */
    public static KeyDrawAttributes merge(@NonNull KeyboardOuterClass.DrawParam protoDrawParam, boolean shiftAttributesMatched, @NonNull KeyDrawAttributes fallbackAttributes) {
        return protoDrawParam != KeyboardOuterClass.DrawParam.getDefaultInstance() ? new KeyDrawAttributes(protoDrawParam, shiftAttributesMatched, fallbackAttributes) : fallbackAttributes;
    }

    public KeyCenterLineInfo centerLine;
    public KeyCenterLineInfo lineTypeEight;
    public KeyCenterLineInfo lineTypeNine;
    public KeyCenterLineInfo lineTypeTwo;
    public KeyCenterLineInfo lineTypeThree;
    public KeyCenterLineInfo[] cornerLines;
    public KeyTextSizeInfo textSize;
    public KeyTextSizeInfo altTextSize;
    public float  offsetX;
    public float  offsetY;
    public float  insetX;
    public float  insetY;
    public boolean hasOffset;

    /**
     * Only type 2 gets the large text size. Because the shift flag only affects line type 1, type
     * 3 ends up with the same contents as the shifted normal preset.
     */
    private KeyDrawAttributes(boolean shifted, int type) {
        centerLine = KeyCenterLineInfo.forType(1, shifted);
        lineTypeEight = KeyCenterLineInfo.forType(8, false);
        lineTypeNine = KeyCenterLineInfo.forType(9, false);
        lineTypeTwo = KeyCenterLineInfo.forType(2, shifted);
        lineTypeThree = KeyCenterLineInfo.forType(3, shifted);
        textSize = KeyTextSizeInfo.forType(type == 2 ? KeyTextSizeInfo.SIZE_LARGE_no : KeyTextSizeInfo.SIZE_NORMAL_no);
        altTextSize = KeyTextSizeInfo.forType(KeyTextSizeInfo.SIZE_TINY_no);

        // Corners 0 and 1 get the type 3-5 preset and corners 2 and 3 get the type 6-7 preset.
        // Margins stay 0.
        cornerLines = new KeyCenterLineInfo[4];
        cornerLines[0] = KeyCenterLineInfo.forType(4, shifted);
        cornerLines[2] = KeyCenterLineInfo.forType(6, shifted);
        cornerLines[1] = KeyCenterLineInfo.forType(5, shifted);
        cornerLines[3] = KeyCenterLineInfo.forType(7, shifted);
    }

    /**
     * The shift flag picks line B over A for the center line and line D over C for line type two.
     * Every other entry is resolved against the fallback unconditionally.
     */
    private KeyDrawAttributes(@NonNull KeyboardOuterClass.DrawParam protoDrawParams, boolean shifted, KeyDrawAttributes KeyDrawAttributes) {
        centerLine = KeyCenterLineInfo.resolve(shifted ? protoDrawParams.getLineB() : protoDrawParams.getLineA(), KeyDrawAttributes.centerLine);
        lineTypeEight = KeyCenterLineInfo.resolve(protoDrawParams.getLineO(), KeyDrawAttributes.lineTypeEight);
        lineTypeNine = KeyCenterLineInfo.resolve(protoDrawParams.getLineP(), KeyDrawAttributes.lineTypeNine);
        lineTypeTwo = KeyCenterLineInfo.resolve(shifted ? protoDrawParams.getLineD() : protoDrawParams.getLineC(), KeyDrawAttributes.lineTypeTwo);
        lineTypeThree = KeyCenterLineInfo.resolve(protoDrawParams.getLineE(), KeyDrawAttributes.lineTypeThree);

        cornerLines = new KeyCenterLineInfo[4];
        cornerLines[0] = KeyCenterLineInfo.resolve(protoDrawParams.getLineK(), KeyDrawAttributes.cornerLines[0]);
        cornerLines[2] = KeyCenterLineInfo.resolve(protoDrawParams.getLineM(), KeyDrawAttributes.cornerLines[2]);
        cornerLines[1] = KeyCenterLineInfo.resolve(protoDrawParams.getLineL(), KeyDrawAttributes.cornerLines[1]);
        cornerLines[3] = KeyCenterLineInfo.resolve(protoDrawParams.getLineN(), KeyDrawAttributes.cornerLines[3]);

        textSize = KeyTextSizeInfo.resolve(protoDrawParams.getSizeA(), KeyDrawAttributes.textSize);
        altTextSize = KeyTextSizeInfo.resolve(protoDrawParams.getSizeB(), KeyDrawAttributes.altTextSize);

        this.offsetX = protoDrawParams.marginLeft;
        this.offsetY = protoDrawParams.marginTop;
        this.insetX = protoDrawParams.marginRight;
        this.insetY = protoDrawParams.marginBottom;
        // Any nonzero margin sets hasOffset, e.g. marginBottom = 2 alone makes it true.
        this.hasOffset = (this.offsetX != 0.0f || this.offsetY != 0.0f || this.insetX != 0.0f || this.insetY != 0.0f);
    }
}
