/*
 * Text size for a key label: a base size plus separate adjustments for scales above and below 1.
 * The values come from fixed presets or from a skin's AdjustSize message.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.support.annotation.NonNull;

import soldelio.keyboard.KeyboardOuterClass;

@SuppressWarnings("WeakerAccess")
public class KeyTextSizeInfo {
    private static final KeyTextSizeInfo SIZE_NORMAL = new KeyTextSizeInfo(72);
    private static final KeyTextSizeInfo SIZE_MEDIUM = new KeyTextSizeInfo(48);
    private static final KeyTextSizeInfo SIZE_TINY = new KeyTextSizeInfo(30);
    private static final KeyTextSizeInfo SIZE_LARGE = new KeyTextSizeInfo(84);

    /**
     * forType accepts only these three codes, and any other code, including 2, throws.
     */
    public static final int SIZE_NORMAL_no = 1;
    public static final int SIZE_LARGE_no = 4;
    public static final int SIZE_TINY_no = 3;

    public static KeyTextSizeInfo forType(int keyTextSizeType) {
        switch (keyTextSizeType) {
            case KeyTextSizeInfo.SIZE_NORMAL_no:
                return SIZE_NORMAL;
            case KeyTextSizeInfo.SIZE_LARGE_no:
                return SIZE_LARGE;
            case KeyTextSizeInfo.SIZE_TINY_no:
                return SIZE_TINY;
        }
        throw new RuntimeException("Invalid type for sizeType!");
    }

    /**
     * Identity check: only the shared default AdjustSize falls back.
     */
    public static KeyTextSizeInfo resolve(@NonNull KeyboardOuterClass.AdjustSize protoAdjustSize, @NonNull KeyTextSizeInfo fallbackInfo) {
        if (protoAdjustSize != KeyboardOuterClass.AdjustSize.getDefaultInstance()) {
            return new KeyTextSizeInfo(protoAdjustSize);
        }
        return fallbackInfo;
    }

    public int baseSize;
    public float sizeStepUp;
    public float sizeStepDown;

    private KeyTextSizeInfo(int baseSize) {
        this.baseSize = baseSize;
        this.sizeStepUp = 0.0f;
        this.sizeStepDown = 0.0f;
    }

    private KeyTextSizeInfo(@NonNull KeyboardOuterClass.AdjustSize protoAdjustSize) {
        this.baseSize = protoAdjustSize.mode;
        this.sizeStepUp = protoAdjustSize.width;
        this.sizeStepDown = protoAdjustSize.height;
    }

    public final int scaledSize(float uiScale, float scale) {
        // The 0.5 is added before multiplying by uiScale, and the cast truncates. Base 72 at scale
        // 1 and uiScale 0.667 gives 72.5*0.667 = 48.3, so 48. With sizeStepUp 10, scale 1.2 and
        // uiScale 1, the result is 72 + 2 + 0.5 = 74.5, so 74.
        return (int) ((baseSize + ((scale - 1.0f) * (scale > 1.0f ? sizeStepUp : sizeStepDown)) + 0.5f) * uiScale);
    }
}
