/*
 * Ties a ViewPager's own lifecycle, and its adapter's lifecycle, to window attachment and to a
 * shared IME lifecycle. Attaching to a window creates the pager's lifecycle, registers the pager
 * as an observer of the ImeViewLifeCycle singleton and brings the pager up to that singleton's
 * current state. While the pager is attached, the observer callbacks forward start and stop
 * events. An adapter-change listener requires every adapter to be a LifecyclePagerAdapter and
 * moves each old and new adapter through attach, start and detach calls in step with the pager.
 */
package com.soldelio.base.lifecycleviewpager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.lifecycle.ImeViewObserver;

public class ImeLifeViewPager extends ViewPager implements LifecycleOwner, ImeViewObserver {
    /**
     * Lifecycle returned by getLifecycle; it is advanced by window attachment and by the IME
     * observer callbacks.
     */
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Current adapter, kept in step with the ViewPager's adapter by the change listener; null when
     * no adapter is set.
     */
    private LifecyclePagerAdapter adapter;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; gates adapter attachment and
     * the onCreate, onStart and onStop callbacks.
     */
    private boolean attached;
    private final OnAdapterChangeListener adapterChangeListener = new OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldPagerAdapter,
                                     @Nullable PagerAdapter newPagerAdapter) {
            // A non-LifecyclePagerAdapter, old or new, fails fast here, so the casts below cannot
            // throw ClassCastException.
            if (oldPagerAdapter != null && !(oldPagerAdapter instanceof LifecyclePagerAdapter)) {
                throw new IllegalArgumentException("ImeLifeViewPage must use LifecyclePagerAdapter");
            }
            if (newPagerAdapter != null && !(newPagerAdapter instanceof LifecyclePagerAdapter)) {
                throw new IllegalArgumentException("ImeLifeViewPage must use LifecyclePagerAdapter");
            }
            if (oldPagerAdapter == newPagerAdapter) {
                return;
            }
            if (oldPagerAdapter != null) {
                ((LifecyclePagerAdapter)oldPagerAdapter).onDetachedFromViewPager(ImeLifeViewPager.this);
            }
            // An adapter set while the pager is detached is attached later by onAttachedToWindow;
            // the flag check avoids a second ON_CREATE.
            if(newPagerAdapter != null && attached) {
                LifecyclePagerAdapter newlifecyclePagerAdapter = (LifecyclePagerAdapter) newPagerAdapter;
                if (!newlifecyclePagerAdapter.isAttachedToViewPager()) {
                    newlifecyclePagerAdapter.onAttachedToViewPager(ImeLifeViewPager.this);
                }
            }

            adapter = newPagerAdapter == null ? null : (LifecyclePagerAdapter) newPagerAdapter;

            // A new adapter set while the pager is STARTED or RESUMED is started at once, because
            // the onStart callback for that state has already run.
            if (adapter != null) {
                switch (lifecycleRegistry.getCurrentState()) {
                    case STARTED:
                    case RESUMED: {
                        adapter.onStart(ImeLifeViewPager.this);
                        break;
                    }
                }
            }
        }
    };


    public ImeLifeViewPager(Context context) {
        this(context, null);
    }

    public ImeLifeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        lifecycleRegistry = new LifecycleRegistry(this);
        attached = false;
        addOnAdapterChangeListener(adapterChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared first so IME callbacks arriving during teardown are ignored.
        attached = false;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        ImeViewLifeCycle.getInstance().unregisterObserver(this);
        // Fires the change listener with a null new adapter, which detaches the old adapter and
        // sets the field to null.
        setAdapter(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ImeViewLifeCycle.getInstance().registerObserver(this);

        // Covers an adapter that was set before the view was attached.
        if(adapter != null && !adapter.isAttachedToViewPager()) {
            adapter.onAttachedToViewPager(this);
        }

        // Brings the pager up to the shared IME state read directly from the singleton's registry.
        // For example, STARTED or RESUMED moves the pager to STARTED and starts the adapter, while
        // INITIALIZED or DESTROYED leave it at CREATED. Every case returns, so the loop body runs
        // once.
        Lifecycle.State imeState = ImeViewLifeCycle.getInstance().lifecycleRegistry.mState;
        while (attached) {
            switch (imeState) {
                case CREATED: {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                    return;
                }
                case RESUMED:
                case STARTED: {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    if (adapter != null) {
                        adapter.onStart(this);
                    }
                    return;
                }
                case DESTROYED:
                case INITIALIZED: {
                    return;
                }
            }
        }
    }

    @Override
    @MainThread
    public final void onCreate() {
        if (!attached) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    @MainThread
    public final void onStart() {
        if (!attached) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (adapter != null) {
            adapter.onStart(this);
        }
    }

    @Override
    @MainThread
    public final void onStop() {
        if (!attached) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (adapter != null) {
            adapter.onStop(this);
        }
    }

    @Override
    @MainThread
    public final void onDestroy() {
        // Unlike the other callbacks, this one is not gated on attached; it detaches the adapter
        // but keeps the field pointing at it.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (adapter != null) {
            adapter.onDetachedFromViewPager(this);
        }
    }

    @NonNull
    @Override
    public final Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        // Swallow index and argument errors raised while dispatching the touch event.
        try {
            return super.onTouchEvent(touchEvent);
        } catch (IndexOutOfBoundsException e) {
            return true;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
