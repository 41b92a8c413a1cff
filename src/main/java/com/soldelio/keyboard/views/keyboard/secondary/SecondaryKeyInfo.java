/*
 * Describes one popup key as a label, code point, label flags, shift state, key type and icon.
 * These come either from a key spec string, with the code point derived, or from explicit output
 * text and code. createKey then turns the description into a SecondaryKey at a given position,
 * using the gaps and padding of KeyboardParams.
 */
package com.soldelio.keyboard.views.keyboard.secondary;

import android.support.annotation.NonNull;

import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.SecondaryKey;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;

import java.util.Locale;

import soldelio.common.Define;

public class SecondaryKeyInfo {
    protected final KeyboardIconsSet.KeyboardIcon icon;
    public final String label;
    public final int codePoint;
    protected final int flags;
    protected final boolean shifted;
    protected Define.KeyType keyType;

    public SecondaryKeyInfo(final String keySpec, final int labelFlags, final boolean needsToUpcase, final Locale locale, int columnNum) {
        this(keySpec, labelFlags, Define.KeyType.NORMAL, needsToUpcase, locale, columnNum);
    }

    public SecondaryKeyInfo(
            final String keySpec,
            final int labelFlags,
            final Define.KeyType keyType,
            final boolean needsToUpcase,
            final Locale locale, int columnNum) {
        // A null spec fails fast; an empty spec is accepted but ends with a null label.
        if (keySpec == null) {
            throw new RuntimeException("Null secondary key spec");
        }
        String label = needsToUpcase ? StringUtils.normalizeCase(keySpec, locale) : keySpec;
        // Only a single-code-point label yields its own code point, so "a" gives 0x61; a longer
        // one such as "ab" gets -10004.
        codePoint = (StringUtils.codePointLength(label) == 1) ? label.codePointAt(0) : -10004;
        // A zero-width-joiner code point or an empty label is stored as null, leaving the icon as
        // the key's only visual.
        this.label = (Key.isZeroWidthJoiner(codePoint) || StringUtils.isEmpty(label)) ? null : label;
        this.flags = labelFlags;
        // The only place shifted is decided: it is true only when columnNum is 1.
        this.shifted = columnNum == 1 ? true : false;
        this.keyType = keyType;
        this.icon = Key.iconForType(keyType, codePoint, null, this.shifted);

    }

    /**
     * Here the code is taken as given rather than derived from the text; flags are 0 and the key
     * is never shifted.
     */
    public SecondaryKeyInfo(final String outputText, final int code, final Define.KeyType keyType) {
        if (outputText == null) {
            throw new RuntimeException("Null secondary key spec");
        }
        this.codePoint = code;
        label = (Key.isZeroWidthJoiner(codePoint) || StringUtils.isEmpty(outputText)) ? null : outputText;
        this.flags = 0;
        this.shifted = false;
        this.keyType = keyType;
        this.icon = Key.iconForType(keyType, codePoint, null, shifted);
    }

    final Key createKey(final int x, final int y,  final int column, final int row, @NonNull final KeyboardParams params) {
        // A null keyType falls back to NORMAL.
        return SecondaryKey.create(label, icon, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE, codePoint, flags, keyType == null ? Define.KeyType.NORMAL : keyType, x, y, column, row, params.columnGap, params.rowGap, params.paddingLeft, params.paddingTop, shifted);
    }
}
