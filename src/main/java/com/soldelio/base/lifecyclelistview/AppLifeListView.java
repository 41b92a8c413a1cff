/*
 * Makes a ListView a LifecycleOwner whose state follows window attachment, reaching STARTED on
 * attach and DESTROYED on detach. Each step is forwarded to the LifecycleBaseAdapter, which is
 * stopped and destroyed after the view's own registry. setAdapter keeps the adapter in step with
 * the view: it destroys the old adapter and brings the new one up to the view's current state.
 */
package com.soldelio.base.lifecyclelistview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AppLifeListView extends ListView implements LifecycleOwner {
    private LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // The adapter gets create and start, or stop and destroy, only if one is set; a later
        // setAdapter catches it up instead.
        if (adapter != null) {
            adapter.dispatchStop();
            adapter.dispatchDestroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (adapter != null) {
            adapter.dispatchCreate();
            adapter.dispatchStart();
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
        // Only null or a LifecycleBaseAdapter passes; the check runs before super.setAdapter, so a
        // rejected adapter leaves the list as it was.
        if (adapter != null && !(adapter instanceof LifecycleBaseAdapter)) {
            throw new IllegalArgumentException("ImeLifeRecyclerView must use LifecycleRecyclerAdapter");
        }

        super.setAdapter(adapter);

        // Setting the same instance again still destroys it here and then re-creates it below.
        if (this.adapter != null) {
            this.adapter.dispatchDestroy();
        }
        this.adapter = (LifecycleBaseAdapter) adapter;
        if (this.adapter != null) {
            this.adapter.dispatchCreate();
            Lifecycle.State state = registry.getCurrentState();
            // Example: while attached (STARTED) a new adapter goes CREATED then STARTED; before
            // attach (INITIALIZED) it stops at CREATED until onAttachedToWindow starts it.
            switch (state) {
                case STARTED:
                case RESUMED:
                    this.adapter.dispatchStart();
                    break;
            }
        }
    }

    protected AppLifeListView() {
        super(null);
    }
}
