/*
 * Wraps a Bundle behind typed setters and getters for boolean and String values. Missing keys read
 * back as false or as an empty string.
 */
package com.soldelio.ui.skinui.custom;

import android.os.Bundle;

public class DlArguments {
    private Bundle bundle = new Bundle();

    /**
     * 设置boolean变量
     */
    public final void setBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    /**
     * 提取boolean变量
     */
    public final boolean getBoolean(String key) {
        return bundle.getBoolean(key, false);
    }

    /**
     * 设置 String变量
     */
    public final void setString(String key, String value) {
        bundle.putString(key, value);
    }

    /**
     * 提取String变量
     */
    public final String getString(String key) {
        // Bundle returns the default when the key is absent or its stored value is null.
        return bundle.getString(key, "");
    }
}
