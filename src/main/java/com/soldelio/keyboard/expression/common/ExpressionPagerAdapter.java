/*
 * Pager adapter base whose subclasses load their data in initData, run whenever the adapter is
 * attached to a ViewPager.
 */
package com.soldelio.keyboard.expression.common;

import android.support.v4.view.ViewPager;

import com.soldelio.base.lifecycleviewpager.LifecyclePagerAdapter;

import javax.annotation.Nonnull;

public abstract class ExpressionPagerAdapter extends LifecyclePagerAdapter {

    @Override
    public void onAttachedToViewPager(@Nonnull ViewPager viewPager) {
        super.onAttachedToViewPager(viewPager);
        // Runs after super, so the parent's attach handling is complete first.
        initData();
    }

    public abstract void initData();

}
