/*
 * Holds final references to one key's icon, label and emitted code; the KeyContentHelper factories
 * leave icon or label null.
 */
package com.soldelio.keyboard;

import android.graphics.drawable.Drawable;

public final class KeyContentHelper$KeyInfo
{
    final Drawable icon;
    final String label;
    final int keyCode;

    public KeyContentHelper$KeyInfo(Drawable icon, String label, int keyCode)
    {
        this.icon = icon;
        this.label = label;
        this.keyCode = keyCode;
    }
}
