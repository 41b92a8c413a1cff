/*
 * Gives a PagerAdapter its own Lifecycle, driven by the owning pager. Attaching moves it to
 * CREATED, onStart moves it to STARTED, onStop moves it back to CREATED, and detaching moves it to
 * DESTROYED. An attached flag lets the pager avoid attaching an adapter twice.
 */
package com.soldelio.base.lifecycleviewpager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.soldelio.debug.SLog;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

public abstract class LifecyclePagerAdapter extends PagerAdapter implements PagerAdapterLifecycle {

    private static final String TAG = "LifecyclePagerAdapter";
    /**
     * Tracks attached adapters only when SLog is enabled, so their count can be logged; each entry
     * stays until its adapter is detached.
     */
    private static Set<LifecyclePagerAdapter> mPagerAdpters = new HashSet<>();

    private LifecycleRegistry mLifeCycleRegistry =  new LifecycleRegistry(this);

    private boolean mIsAttachedToViewPager = false;
    @NonNull
    @Override
    public final Lifecycle getLifecycle() {
        return mLifeCycleRegistry;
    }

    public void onAttachedToViewPager(@Nonnull ViewPager viewPager) {
        mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Set after ON_CREATE; the pager reads it through isAttachedToViewPager to skip a repeated
        // attach.
        mIsAttachedToViewPager = true;
        if (SLog.isEnabled()) {
            mPagerAdpters.add(this);
            SLog.log(TAG, "LifecyclePagerAdapter size is " + mPagerAdpters.size());
        }
    }
    public void onDetachedFromViewPager(@Nonnull ViewPager viewPager) {
        mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mIsAttachedToViewPager = false;
        if (SLog.isEnabled()) {
            mPagerAdpters.remove(this);
            SLog.log(TAG, "LifecyclePagerAdapter size is " + mPagerAdpters.size());
        }
    }

    public void onStart(@Nonnull ViewPager viewPager) {
        mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }
    public void onStop(@Nonnull ViewPager viewPager) {
        mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public boolean isAttachedToViewPager() {
        return mIsAttachedToViewPager;
    }
}
