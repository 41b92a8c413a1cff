package com.soldelio.base.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;

/**
 * The lifecycle of the process itself: RESUMED from first use and never moved down.
 * <p>
 * Unlike arch's ProcessLifecycleOwner, it does not follow activities going to the background,
 * so LiveData observed with it stays active while the keyboard service runs without any
 * activity.
 */
public final class PureProcessLifecycleOwner implements LifecycleOwner {

    private static final PureProcessLifecycleOwner INSTANCE = new PureProcessLifecycleOwner();

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    private PureProcessLifecycleOwner() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public static PureProcessLifecycleOwner get() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
