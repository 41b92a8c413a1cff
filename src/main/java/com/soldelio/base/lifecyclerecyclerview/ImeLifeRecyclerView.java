/*
 * Makes a RecyclerView a LifecycleOwner driven by window attachment and by the shared
 * ImeViewLifeCycle instance, which it observes while attached. Attach reaches CREATED, registers
 * the view and catches up with the IME state. The observer callbacks then move the state, and
 * detach destroys it and unregisters. The attached flag makes create, start and stop no-ops on a
 * detached view. Each change is forwarded to the LifecycleRecyclerAdapter, and setAdapter matches
 * a new adapter to the view's current state.
 */
package com.soldelio.base.lifecyclerecyclerview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.lifecycle.ImeViewObserver;

public class ImeLifeRecyclerView extends RecyclerView implements LifecycleOwner, ImeViewObserver {
    private LifecycleRegistry registry = new LifecycleRegistry(this);
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; checked by the guarded
     * callbacks.
     */
    private boolean attached = false;

    /**
     * Used for XML inflation; the one-argument constructor passes a null AttributeSet.
     */
    public ImeLifeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeLifeRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cleared before unregistering so late callbacks are dropped; detach jumps to DESTROYED
        // without a separate ON_STOP.
        attached = false;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        ImeViewLifeCycle.getInstance().removeObserver(this);
        if (adapter != null) {
            adapter.dispatchDestroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set before addObserver so callbacks arriving after registration pass the guard.
        attached = true;

        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ImeViewLifeCycle.getInstance().addObserver(this);
        if (adapter != null) {
            adapter.dispatchCreate();
        }

        // catch up with the current state of the IME view lifecycle
        Lifecycle.State state = ImeViewLifeCycle.getInstance().registry.a;
        if (attached) {
            // STARTED or RESUMED moves the view and adapter on to STARTED. CREATED resends
            // ON_CREATE and stays at CREATED. INITIALIZED and DESTROYED return with the view left
            // at CREATED. Example: the IME state is RESUMED at attach, so both end STARTED.
            switch (state) {
                case DESTROYED:
                    return;
                case INITIALIZED:
                    return;
                case CREATED:
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                    return;
                case STARTED:
                case RESUMED:
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    if (adapter != null) {
                        adapter.dispatchStart();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @MainThread
    public final void createLifecycle() {
        // Does nothing when detached; the adapter is created by attach or setAdapter, not here.
        if (!attached) {
            return;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    @MainThread
    public final void startLifecycle() {
        // Start reaches the adapter only while attached, keeping both registries in step.
        if (!attached) {
            return;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (adapter != null) {
            adapter.dispatchStart();
        }
    }

    @Override
    @MainThread
    public final void stopLifecycle() {
        // STOP takes view and adapter from STARTED to CREATED, only while attached.
        if (!attached) {
            return;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (adapter != null) {
            adapter.dispatchStop();
        }
    }

    @Override
    @MainThread
    public final void destroyLifecycle() {
        // No attached check here, so an IME destroy after detach still reaches this view and its
        // adapter.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (adapter != null) {
            adapter.dispatchDestroy();
        }
    }

    @NonNull
    @Override
    public final Lifecycle getLifecycle() {
        return registry;
    }

    private LifecycleRecyclerAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null && !(adapter instanceof LifecycleRecyclerAdapter)) {
            throw new IllegalArgumentException("ImeLifeRecyclerView must use LifecycleRecyclerAdapter");
        }

        super.setAdapter(adapter);

        // Any previous adapter is destroyed first, even when the same instance is set again.
        if (this.adapter != null) {
            this.adapter.dispatchDestroy();
        }
        this.adapter = (LifecycleRecyclerAdapter) adapter;
        if (this.adapter != null) {
            this.adapter.dispatchCreate();
            Lifecycle.State state = registry.getCurrentState();
            // A view at CREATED leaves the new adapter at CREATED until startLifecycle; STARTED or
            // RESUMED starts it at once.
            switch (state) {
                case STARTED:
                case RESUMED:
                    this.adapter.dispatchStart();
                    break;
            }
        }
    }
}
