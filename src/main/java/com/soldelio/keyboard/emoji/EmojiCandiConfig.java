/*
 * Computes the candidate grid metrics from the display density. Cells are 39 by 46
 * density-independent units, with 3 units of padding and 1 unit of highlight inset.
 */
package com.soldelio.keyboard.emoji;

import android.content.Context;

public class EmojiCandiConfig {
    int cellWidth;
    int cellHeight;
    int padding;
    int inset;
    private Context context;

    public EmojiCandiConfig(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;

        // Each value is rounded to the nearest pixel: at density 2.625 the cell is 102 by 121,
        // padding is 8 and inset is 3.
        cellWidth = Math.round(39 * density);
        cellHeight = Math.round(46 * density);

        padding = Math.round(3 * density);
        inset = Math.round(1 * density);
    }

}
