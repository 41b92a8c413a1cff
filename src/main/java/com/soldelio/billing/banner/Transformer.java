/*
 * Exposes the page transformer class that banners use by default, DefaultTransformer, as a static
 * field that callers can replace.
 */
package com.soldelio.billing.banner;

import android.support.v4.view.ViewPager;

import com.soldelio.billing.banner.transformer.DefaultTransformer;

public class Transformer
{
    /**
     * 默认动画
     */
    public static Class<? extends ViewPager.PageTransformer> defaultTransformer = DefaultTransformer.class;
}
