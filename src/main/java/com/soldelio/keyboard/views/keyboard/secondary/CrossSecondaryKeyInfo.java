/*
 * Variant of SecondaryKeyInfo that produces CrossSecondaryKey instances instead of plain secondary
 * keys. The spec constructor never upcases and passes a column number of 5, which leaves shifted
 * false. createKey forwards label, icon, code point, flags, position, gaps, padding, shift state,
 * width and mode, always with the NORMAL key type.
 */
package com.soldelio.keyboard.views.keyboard.secondary;

import android.support.annotation.NonNull;

import com.soldelio.keyboard.views.keyboard.CrossSecondaryKey;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;

import java.util.Locale;

import soldelio.common.Define;

public class CrossSecondaryKeyInfo extends SecondaryKeyInfo {

    public CrossSecondaryKeyInfo(final String keySpec, final int labelFlags, final Locale locale) {
        super(keySpec, labelFlags, false /* needsToUpcase */, locale, 5);
    }

    public CrossSecondaryKeyInfo(final String outputText, final int code, final Define.KeyType keyType) {
        super(outputText, code, keyType);
    }

    final Key createKey(final int x, final int y, final int column, final int row, @NonNull final KeyboardParams params, final int width, final CrossSecondaryKey.Mode mode) {
        return CrossSecondaryKey.create(label, icon, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE, codePoint, flags, Define.KeyType.NORMAL, x, y, column, row, params.columnGap, params.rowGap, params.paddingLeft, params.paddingTop, shifted, width, mode);
    }
}
