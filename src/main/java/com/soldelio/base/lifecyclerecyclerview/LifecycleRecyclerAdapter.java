/*
 * Base RecyclerView adapter that owns a Lifecycle whose state is set from outside. The host
 * recycler views call the four dispatch methods on attach, detach, adapter replacement and IME
 * lifecycle changes. Subclasses can observe getLifecycle() to tie their work to the host's state.
 */
package com.soldelio.base.lifecyclerecyclerview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public abstract class LifecycleRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements LifecycleOwner {

    private LifecycleRegistry registry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public final Lifecycle getLifecycle() {
        return registry;
    }

    @MainThread
    public final void dispatchCreate() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @MainThread
    public final void dispatchDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @MainThread
    public final void dispatchStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @MainThread
    public final void dispatchStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
