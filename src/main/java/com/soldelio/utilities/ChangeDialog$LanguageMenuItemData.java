/*
 * Data for one menu row: the token holds the language tag, the label holds its display text, and
 * the icon starts as null.
 */
package com.soldelio.utilities;

import android.graphics.drawable.Drawable;

class ChangeDialog$LanguageMenuItemData {
    public String token;
    public Drawable icon;
    public String label;

    public ChangeDialog$LanguageMenuItemData(String lang, String label) {
        this.token = lang;
        this.icon = null;
        this.label = label;
    }
}
