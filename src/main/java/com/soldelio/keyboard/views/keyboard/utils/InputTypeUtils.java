/*
 * Reads EditorInfo and input type bits to pick the enter-key action and to detect password fields.
 * Password checks mask the input type down to its class and variation bits, so flag bits never
 * affect the result. Masked password variations count as passwords, while a visible-password
 * variation is reported only by its own separate check.
 */
package com.soldelio.keyboard.views.keyboard.utils;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

public class InputTypeUtils
{
    private static final int[] TEXT_VARIATIONS = {
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            InputType.TYPE_TEXT_VARIATION_PASSWORD,
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
            InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD,
    };

    /**
     * Get desired enter action
     *
     * @param editorInfo editor info to parse
     * @return enter action code
     */
    public static int getEnterAction(EditorInfo editorInfo)
    {
        // The no-enter-action flag takes priority over a custom label and over the action bits.
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        } else if (editorInfo.actionLabel != null) {
            // custom action label, outside the IME action mask
            return 256;
        } else {
            // Keeps only the action bits of imeOptions, so the other IME flags are dropped.
            return editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        }
    }

    private InputTypeUtils()
    {
    }

    public static boolean isPasswordType(int inputType)
    {
        // Text with TYPE_TEXT_VARIATION_PASSWORD plus TYPE_TEXT_FLAG_NO_SUGGESTIONS still matches,
        // because only the class and variation bits are compared.
        int varation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return varation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || varation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || varation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public static boolean isVisiblePasswordType(int inputType)
    {
        // A visible password gives false from isPasswordType and true only here.
        return (inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
}
