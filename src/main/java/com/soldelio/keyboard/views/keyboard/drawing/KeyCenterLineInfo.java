/*
 * Describes a line offset as a base value plus separate slopes for scales above and below 1. The
 * values come from shared per-type presets or from a skin's AdjustCenterLine message. forType
 * picks a preset, resolve prefers skin data over a given fallback, and scale() turns a keyboard
 * scale into the final offset.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.support.annotation.NonNull;

import soldelio.keyboard.KeyboardOuterClass;

@SuppressWarnings("WeakerAccess")
public class KeyCenterLineInfo {

    private static final KeyCenterLineInfo LINE_TYPE1 = new KeyCenterLineInfo(0.48239437f);
    private static final KeyCenterLineInfo LINE_TYPE1_ALT = new KeyCenterLineInfo(0.50352114f);
    private static final KeyCenterLineInfo LINE_TYPE2 = new KeyCenterLineInfo(0.55985916f);
    private static final KeyCenterLineInfo LINE_TYPE3 = new KeyCenterLineInfo(0.16549295f);
    private static final KeyCenterLineInfo LINE_TYPE6 = new KeyCenterLineInfo(0.83450705f);
    private static final KeyCenterLineInfo LINE_TYPE8 = new KeyCenterLineInfo(0f);
    private static final KeyCenterLineInfo LINE_TYPE9 = new KeyCenterLineInfo(0f);

    /**
     * Types 3-5 share one preset and types 6-7 share another. The shift flag only changes type 1,
     * and any type outside 1-9 throws.
     */
    public static KeyCenterLineInfo forType(int centerLineType, boolean shifted) {
        switch (centerLineType) {
            case 1:
                return shifted ? LINE_TYPE1_ALT : LINE_TYPE1;
            case 2:
                return LINE_TYPE2;
            case 3:
            case 4:
            case 5:
                return LINE_TYPE3;
            case 6:
            case 7:
                return LINE_TYPE6;
            case 8:
                return LINE_TYPE8;
            case 9:
                return LINE_TYPE9;
        }
        throw new RuntimeException("Invalid type for centerLineType!");
    }

    /**
     * Compares by identity with the default instance, so only that shared message falls back. Any
     * other instance, even one whose fields are all default, builds a new info.
     */
    public static KeyCenterLineInfo resolve(@NonNull KeyboardOuterClass.AdjustCenterLine protoAdjustCenterLine, @NonNull KeyCenterLineInfo fallbackInfo) {
        if (protoAdjustCenterLine != KeyboardOuterClass.AdjustCenterLine.getDefaultInstance()) {
            return new KeyCenterLineInfo(protoAdjustCenterLine);
        }
        return fallbackInfo;
    }
    public float offset;
    public float upScale;
    public float downScale;

    private KeyCenterLineInfo(float offset) {
        this.offset = offset;
        this.upScale = 0.0f;
        this.downScale = 0.0f;
    }

    private KeyCenterLineInfo(@NonNull KeyboardOuterClass.AdjustCenterLine protoAdjustCenterLine) {
        this.offset = protoAdjustCenterLine.offsetX;
        this.upScale = protoAdjustCenterLine.offsetY;
        this.downScale = protoAdjustCenterLine.length;
    }

    /**
     * Presets have zero slopes and return offset unchanged. With offset 0.5 and upScale 0.2, value
     * 1.5 gives 0.5 + 0.5*0.2 = 0.6, and value 1 always yields offset.
     */
    public final float scale(float value) {
        return offset + (value - 1.0f) * (value > 1.0f ? upScale : downScale);
    }
}
