package com.soldelio.keyboard;

import android.graphics.drawable.Drawable;

/**
 * Posted to the main looper by showBanner when it runs off the main thread. It uses the default
 * banner drawable when no background was given.
 */
class FloatBannerWndMgr$1 implements Runnable {
    final FloatBannerWndMgr owner;
    final int textColor;
    final Drawable background;
    final Drawable fallbackBackground;

    FloatBannerWndMgr$1(FloatBannerWndMgr mgr, int color, Drawable drawable, Drawable fallback) {
        owner = mgr;
        textColor = color;
        background = drawable;
        fallbackBackground = fallback;
    }

    @Override
    public void run() {
        owner.textButton.setTextColor(textColor);
        if (null != background) {
            owner.container.setBackground(background);
        } else {
            owner.container.setBackground(fallbackBackground);
        }
    }
}
