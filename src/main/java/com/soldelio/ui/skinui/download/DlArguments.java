/*
 * Wraps a Bundle for download options; getString returns an empty string when the key is missing
 * or maps to null.
 */
package com.soldelio.ui.skinui.download;

import android.os.Bundle;

public class DlArguments {

    private Bundle bundle = new Bundle();

    public final void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public final void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public final String getString(String key) {
        return bundle.getString(key, "");
    }
}
