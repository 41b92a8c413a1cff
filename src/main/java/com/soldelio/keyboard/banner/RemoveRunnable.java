package com.soldelio.keyboard.banner;

import android.graphics.drawable.Drawable;

/**
 * @Desc: Clears the action button text color and applies the given banner background.
 */
public class RemoveRunnable implements Runnable {

    final FloatBannerWndMgr manager;
    final Drawable drawable;

    public RemoveRunnable(FloatBannerWndMgr manager, Drawable drawable) {
        this.manager = manager;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Colour 0 is fully transparent, which hides the button text. A null drawable leaves the
        // current background in place.
        manager.actionButton.setTextColor(0);
        if (null != drawable) {
            manager.bannerLayout.setBackground(drawable);
        }
    }
}
