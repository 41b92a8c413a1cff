package com.soldelio.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Fallback look of the keyboard for legacy themes: what the keyboard draws where the loaded
 * theme's INI does not say. Colours are shared (the light "White" defaults); backgrounds are
 * made per instance, one instance per loaded theme.
 */
public class KeyboardSkinInfo {
    public static int defaultKeyTextColor = 0xFF202124;
    public static int defaultKeyPressedTextColor = 0xFF202124;
    public static int defaultDigitTextColor = 0xFF5F6368;
    public static int defaultDigitPressedTextColor = 0xFF5F6368;
    public static int defaultFunctionKeyTextColor = 0xFF3C4043;
    public static int defaultFunctionKeyPressedTextColor = 0xFF3C4043;
    public static int defaultHighlightTextColor = 0xFF1A73E8;
    public static int defaultBubbleTextColor = 0xFF202124;
    public static int defaultBubbleCandidateTextColor = 0xFF202124;
    public static int pcKeyboardBackgroundColor = 0xFFE8EAED;

    private static final int KEY_COLOR = 0xFFFFFFFF;
    private static final int KEY_PRESSED_COLOR = 0xFFDADCE0;
    private static final int FUNCTION_KEY_COLOR = 0xFFDADCE0;
    private static final int FUNCTION_KEY_PRESSED_COLOR = 0xFFBDC1C6;
    private static final int BUBBLE_COLOR = 0xFFFFFFFF;
    private static final int BUBBLE_CANDIDATE_COLOR = 0xFFE8F0FE;

    public Drawable defaultKeyboardBackground;
    public Drawable normalKeyBackground;
    public Drawable functionKeyBackground;
    public Drawable pcFunctionKeyBackground;
    public Drawable defaultBubbleBackground;
    public Drawable pcBubbleBackground;
    public Drawable defaultBubbleCandidateBackground;

    public KeyboardSkinInfo() {
        defaultKeyboardBackground = new ColorDrawable(pcKeyboardBackgroundColor);
        normalKeyBackground = pressable(KEY_COLOR, KEY_PRESSED_COLOR);
        functionKeyBackground = pressable(FUNCTION_KEY_COLOR, FUNCTION_KEY_PRESSED_COLOR);
        pcFunctionKeyBackground = pressable(FUNCTION_KEY_COLOR, FUNCTION_KEY_PRESSED_COLOR);
        defaultBubbleBackground = new ColorDrawable(BUBBLE_COLOR);
        pcBubbleBackground = new ColorDrawable(BUBBLE_COLOR);
        defaultBubbleCandidateBackground = new ColorDrawable(BUBBLE_CANDIDATE_COLOR);
    }

    private static Drawable pressable(int normal, int pressed) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        d.addState(new int[]{}, new ColorDrawable(normal));
        return d;
    }
}
