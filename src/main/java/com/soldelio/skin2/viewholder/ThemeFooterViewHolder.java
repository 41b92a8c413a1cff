/*
 * Wraps the list footer view and keeps the base class's empty bind.
 */
package com.soldelio.skin2.viewholder;

import android.view.View;

public class ThemeFooterViewHolder extends ThemeViewHolder {
    public ThemeFooterViewHolder(View itemView) {
        super(itemView);
    }
}
