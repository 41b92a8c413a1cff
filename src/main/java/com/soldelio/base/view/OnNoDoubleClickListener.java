/*
 * Abstract click listener that keeps a last-click time starting at zero.
 */
package com.soldelio.base.view;

import android.view.View;

public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
}
