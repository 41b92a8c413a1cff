/*
 * Makes a RecyclerView a LifecycleOwner whose state follows window attachment: attach moves it to
 * STARTED and detach to DESTROYED. The LifecycleRecyclerAdapter gets the same steps after the
 * view's registry. setAdapter destroys any previous adapter, creates the new one and starts it if
 * the view is already STARTED or RESUMED.
 */
package com.soldelio.base.lifecyclerecyclerview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AppLifeRecyclerView extends RecyclerView implements LifecycleOwner {
    private LifecycleRegistry registry = new LifecycleRegistry(this);

    /**
     * Two-argument form used by XML inflation; the one-argument form below passes a null
     * AttributeSet.
     */
    public AppLifeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLifeRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Skipped when no adapter is set; a later setAdapter catches the new adapter up to the
        // view's state instead.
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

    private LifecycleRecyclerAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        // Accepts only null or a LifecycleRecyclerAdapter, and checks before super.setAdapter so a
        // rejected adapter changes nothing.
        if (adapter != null && !(adapter instanceof LifecycleRecyclerAdapter)) {
            throw new IllegalArgumentException("ImeLifeRecyclerView must use LifecycleRecyclerAdapter");
        }

        super.setAdapter(adapter);

        // The old adapter is destroyed even if the same instance is being set again; it is then
        // re-created below.
        if (this.adapter != null) {
            this.adapter.dispatchDestroy();
        }
        this.adapter = (LifecycleRecyclerAdapter) adapter;
        if (this.adapter != null) {
            this.adapter.dispatchCreate();
            Lifecycle.State state = registry.getCurrentState();
            // Example: an attached view (STARTED) gets a new adapter, which ends STARTED. Before
            // attach (INITIALIZED) it stays CREATED until onAttachedToWindow starts it.
            switch (state) {
                case STARTED:
                case RESUMED:
                    this.adapter.dispatchStart();
                    break;
            }
        }
    }
}
