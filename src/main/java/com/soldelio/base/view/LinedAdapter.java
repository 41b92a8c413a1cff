/*
 * Supplies LinedLayout with a count and one child view per position.
 */
package com.soldelio.base.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class LinedAdapter {
    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);
}
