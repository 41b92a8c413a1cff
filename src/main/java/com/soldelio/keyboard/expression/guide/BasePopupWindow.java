package com.soldelio.keyboard.expression.guide;

import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;

/**
 * Subclasses prepare background, content and show behaviour in computeLayout.
 */
public abstract class BasePopupWindow extends ImePopupWindow {
    public BasePopupWindow(int windowType, ImeViewGroup anchorGroup) {
        super(windowType, anchorGroup);
    }

    public abstract void computeLayout();

    /** Shows the window once computeLayout has built it: posted to the anchor, like show(). */
    public final void initWindow() {
        show();
    }
}
