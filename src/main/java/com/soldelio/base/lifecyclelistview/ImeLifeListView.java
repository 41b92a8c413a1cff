/*
 * Makes a ListView a LifecycleOwner driven both by window attachment and by the shared
 * ImeViewLifeCycle instance, which it observes while attached. Attach reaches CREATED, registers
 * the view and catches up with the IME state. The observer callbacks then start, stop and create
 * it. Detach or destroyLifecycle takes it to DESTROYED. Each change is forwarded to the
 * LifecycleBaseAdapter. The attached flag keeps create, start and stop from acting on a detached
 * view.
 */
package com.soldelio.base.lifecyclelistview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.lifecycle.ImeViewObserver;

public class ImeLifeListView extends ListView implements LifecycleOwner, ImeViewObserver {
    private LifecycleRegistry registry;
    private boolean attached;

    /**
     * Passes a null AttributeSet to ListView and begins detached with a fresh registry owned by
     * this view.
     */
    private ImeLifeListView(Context context, byte b) {
        super(context, null);

        registry = new LifecycleRegistry(this);
        attached = false;
    }

    /**
     * The only public constructor, so instances are built in code without XML attributes.
     */
    public ImeLifeListView(Context context) {
        this(context, (byte) 0);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cleared first, so callbacks arriving after this point are ignored. The registry jumps to
        // DESTROYED without a separate ON_STOP before the view leaves the observer set.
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

        // Must precede addObserver; otherwise start or stop callbacks sent right after
        // registration would hit the guard and be lost.
        attached = true;

        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ImeViewLifeCycle.getInstance().addObserver(this);
        if (adapter != null) {
            adapter.dispatchCreate();
        }

        // catch up with the current state of the IME view lifecycle
        Lifecycle.State state = ImeViewLifeCycle.getInstance().registry.a;
        if (attached) {
            // Catch-up rule: STARTED or RESUMED starts the view and adapter. CREATED resends
            // ON_CREATE, which keeps the state at CREATED. INITIALIZED and DESTROYED return with
            // the view left at CREATED. Example: the IME state is STARTED at attach, so the view
            // and any set adapter both end STARTED.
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
        // Does nothing while detached; the adapter was already created by attach or setAdapter.
        if (!attached) {
            return;
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    @MainThread
    public final void startLifecycle() {
        // Forwards ON_START to the adapter only when attached, so a detached view and its adapter
        // stay put.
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
        // STOP moves the view and adapter from STARTED back to CREATED, only while attached.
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
        // Runs even when detached, so a later IME destroy still reaches a view or adapter kept
        // after detach.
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

        // Any previous adapter, including the same instance being set again, is destroyed before
        // the new one is created.
        if (this.adapter != null) {
            this.adapter.dispatchDestroy();
        }
        this.adapter = (LifecycleBaseAdapter) adapter;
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
