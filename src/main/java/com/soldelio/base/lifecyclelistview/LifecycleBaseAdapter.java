/*
 * Base ListAdapter that owns a Lifecycle whose state is pushed from outside: host list and grid
 * views call the four dispatch methods as they attach, detach, set adapters or follow the IME
 * lifecycle. Subclasses can observe getLifecycle() to tie work to the host's visibility.
 */
package com.soldelio.base.lifecyclelistview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.widget.BaseAdapter;

public abstract class LifecycleBaseAdapter extends BaseAdapter implements LifecycleOwner {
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
