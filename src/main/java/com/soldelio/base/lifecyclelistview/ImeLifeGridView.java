/*
 * Makes a GridView a LifecycleOwner whose state follows both its window attachment and the shared
 * ImeViewLifeCycle instance, which it observes through the ImeViewObserver callbacks. Attach moves
 * it to CREATED, registers it and catches up with the IME state. Detach destroys it and
 * unregisters it. The attached flag gates the create, start and stop callbacks so they do nothing
 * while detached. Every state change is forwarded to the LifecycleBaseAdapter, and setAdapter
 * brings a new adapter to CREATED or STARTED to match the view.
 */
package com.soldelio.base.lifecyclelistview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.lifecycle.ImeViewObserver;

public class ImeLifeGridView extends GridView implements LifecycleOwner, ImeViewObserver {
    private LifecycleRegistry registry = new LifecycleRegistry(this);
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; read by the guarded observer
     * callbacks.
     */
    private boolean attached;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cleared before unregistering, so a create, start or stop callback that still reaches
        // this view is dropped. Detach goes straight to DESTROYED with no separate ON_STOP.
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

        // Set before registering with ImeViewLifeCycle, so the guarded callbacks are accepted from
        // then on.
        attached = true;

        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ImeViewLifeCycle.getInstance().addObserver(this);
        if (adapter != null) {
            adapter.dispatchCreate();
        }

        // catch up with the current state of the IME view lifecycle
        Lifecycle.State state = ImeViewLifeCycle.getInstance().registry.a;
        if (attached) {
            // Only STARTED or RESUMED moves the view and adapter on to STARTED. CREATED resends
            // ON_CREATE, leaving the state at CREATED. INITIALIZED and DESTROYED stay at CREATED
            // too. Example: attaching while the IME state is RESUMED ends with both view and
            // adapter STARTED.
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
        // Ignored while detached. The adapter is not touched here because attach and setAdapter
        // already create it.
        if (!attached) {
            return;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    @MainThread
    public final void startLifecycle() {
        // Start and stop reach the adapter only while attached, keeping it in step with the view's
        // registry.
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
        // Has no attached check, unlike the other callbacks, so view and adapter are destroyed
        // even if the IME lifecycle ends after detach.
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

    private LifecycleBaseAdapter adapter;

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null && !(adapter instanceof LifecycleBaseAdapter)) {
            throw new IllegalArgumentException("ImeLifeListView must use LifecycleBaseAdapter");
        }

        super.setAdapter(adapter);

        // The previous adapter is destroyed even when the same instance is set again; it is
        // re-created just below.
        if (this.adapter != null) {
            this.adapter.dispatchDestroy();
        }

        this.adapter = (LifecycleBaseAdapter) adapter;

        if (this.adapter != null) {
            this.adapter.dispatchCreate();
            Lifecycle.State state = registry.getCurrentState();
            // In CREATED, which is the state before the IME lifecycle starts, the new adapter
            // stays at CREATED until startLifecycle runs.
            switch (state) {
                case STARTED:
                case RESUMED:
                    this.adapter.dispatchStart();
                    break;
            }
        }
    }

    protected ImeLifeGridView() {
        super(null);
    }
}
