package com.soldelio.billing.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The banner's default page transition: plain sliding, so every page is reset to full opacity, no
 * offset and no scale.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
