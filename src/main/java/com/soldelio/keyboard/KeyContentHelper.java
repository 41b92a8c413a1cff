/*
 * Builds the content of context-dependent keys from the focused editor's EditorInfo: the
 * enter/action key, a helper key chosen by text variation, and a punctuation key for date, time,
 * phone and number fields. Each static method works only from its arguments and keeps no state
 * between calls. The returned KeyInfo may lack an icon or a label, and createPunctuationKey may
 * return null, so callers must check.
 */
package com.soldelio.keyboard;

import com.soldelio.ime.R;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

public class KeyContentHelper {
    public static KeyContentHelper$KeyInfo createActionKey(Resources resources, EditorInfo info) {
        String label;
        Drawable icon = null;

        if (info.actionLabel == null)
            label = "";
        else
            label = info.actionLabel.toString();

        int action;
        // Setting IME_FLAG_NO_ENTER_ACTION forces IME_ACTION_NONE, e.g. IME_ACTION_SEARCH plus
        // that flag still shows the plain done icon.
        if (0 == (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION))
            action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        else
            action = EditorInfo.IME_ACTION_NONE;

        if (action == EditorInfo.IME_ACTION_NONE || action == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // no explicit action: plain "done" icon, a custom label is ignored
            icon = resources.getDrawable(R.drawable.sym_keyboard_done);
            label = null;
        } else if (TextUtils.isEmpty(label)) {
            label = null;
            switch (action) {
                case EditorInfo.IME_ACTION_GO:
                    label = "Go";
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    label = "Next";
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    icon = resources.getDrawable(R.drawable.sym_keyboard_search);
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    icon = resources.getDrawable(R.drawable.sym_keyboard_send);
                    break;
                default:
                    icon = resources.getDrawable(R.drawable.sym_keyboard_done);
                    break;
            }
        }

        // The key code is '\n' whatever action or label was chosen.
        return new KeyContentHelper$KeyInfo(icon, label, '\n');
    }

    public static KeyContentHelper$KeyInfo createInputTypeKey(Resources resources, EditorInfo info) {
        KeyContentHelper$KeyInfo keyInfo;
        // Only the variation bits are compared below; the class bits are ignored, so a field of
        // any class whose variation bits are 0 lands in the first group.
        int variationStandard = info.inputType&InputType.TYPE_MASK_VARIATION;
        // An inputType of 0 is checked first and gets the '/' key.
        if (info.inputType == 0) {
            keyInfo = new KeyContentHelper$KeyInfo(null, "/", '/');
        } else {
            switch (variationStandard) {
                case InputType.TYPE_TEXT_VARIATION_NORMAL:
                case InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
                case InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
                case InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE:
                case InputType.TYPE_TEXT_VARIATION_PERSON_NAME:
                case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                    // This group shows an icon with no label and emits -1016.
                    keyInfo = new KeyContentHelper$KeyInfo(resources.getDrawable(2130837915), null, -1016);
                    break;
                case InputType.TYPE_TEXT_VARIATION_URI:
                    keyInfo = new KeyContentHelper$KeyInfo(null, "/", '/');
                    break;
                case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                case InputType.TYPE_TEXT_VARIATION_FILTER:
                case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                    keyInfo = new KeyContentHelper$KeyInfo(null, "@", '@');
                    break;
                case InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS:
                case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                    keyInfo = new KeyContentHelper$KeyInfo(null, "-", '-');
                    break;
                default:
                    // Unlisted variations get the same '-' key as the postal and password group.
                    keyInfo = new KeyContentHelper$KeyInfo(null, "-", '-');
                    break;
            }
        }
        return keyInfo;
    }

    public static KeyContentHelper$KeyInfo createPunctuationKey(EditorInfo info) {
        KeyContentHelper$KeyInfo keyInfo = null;
        // Despite its name, this holds the class bits; the variation bits are only consulted for
        // dates.
        int variation = info.inputType&InputType.TYPE_MASK_CLASS;
        int variationStandard = info.inputType&InputType.TYPE_MASK_VARIATION;
        switch (variation) {
            case InputType.TYPE_CLASS_DATETIME:
                // Only the date variation gets '.', while datetime and time variations get ':'.
                if (variationStandard == InputType.TYPE_DATETIME_VARIATION_DATE) {
                    keyInfo = new KeyContentHelper$KeyInfo(null, ".", '.');
                } else {
                    keyInfo = new KeyContentHelper$KeyInfo(null, ":", ':');
                }
                break;
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_NUMBER:
                keyInfo = new KeyContentHelper$KeyInfo(null, ".", '.');
                break;
        }
        // Null for text and every other class, so no punctuation key is built.
        return keyInfo;
    }
}
