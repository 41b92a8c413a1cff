/*
 * State list drawable that keeps a reference to its dialog; draw only defers to StateListDrawable,
 * so the current state picks the layer as usual.
 */
package com.soldelio.utilities;

import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;

class ChangeDialog$LanguageStateListDrawable extends StateListDrawable {
    final ChangeDialog dialog;

    public ChangeDialog$LanguageStateListDrawable(ChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
