/*
 * Holds one private overlay color, parsed once from a hex ARGB string.
 */
package com.soldelio.ui;

import android.graphics.Color;

public class StatusBarCompat {
    private static final int overlayColor = Color.parseColor("#20000000");
}
