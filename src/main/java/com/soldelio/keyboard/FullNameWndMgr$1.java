/*
 * Runnable that FullNameWndMgr.onSkinReload posts to the main looper when called from another
 * thread; it applies the skin text colour and background there.
 */
package com.soldelio.keyboard;

import android.graphics.drawable.Drawable;

class FullNameWndMgr$1 implements Runnable {
    final FullNameWndMgr owner;
    final int textColor;
    final Drawable background;

    FullNameWndMgr$1(FullNameWndMgr mgr, int color, Drawable drawable) {
        owner = mgr;
        textColor = color;
        background = drawable;
    }

    @Override
    public void run() {
        owner.nameButton.setTextColor(textColor);
        owner.container.setBackground(background);
    }
}
