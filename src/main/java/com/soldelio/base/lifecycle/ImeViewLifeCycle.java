package com.soldelio.base.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared lifecycle of the keyboard's views, one per process.
 * <p>
 * SoldelioIme feeds it through {@link #onEvent}: ON_CREATE in onCreate, ON_START in
 * onStartInputView, ON_STOP in onFinishInputView and ON_DESTROY in onDestroy. Components that
 * live as long as the keyboard views use it as their LifecycleOwner, and lifecycle-aware views
 * ({@code ImeLife*}) subscribe as {@link ImeViewObserver}s to follow it while attached.
 */
public final class ImeViewLifeCycle implements LifecycleOwner {

    /**
     * A LifecycleRegistry whose current state can also be read as a field. The three public
     * fields always hold the same state (callers read it under each of these names).
     */
    public static final class StateRegistry extends LifecycleRegistry {
        public volatile Lifecycle.State currentState = Lifecycle.State.INITIALIZED;
        public volatile Lifecycle.State a = Lifecycle.State.INITIALIZED;
        public volatile Lifecycle.State mState = Lifecycle.State.INITIALIZED;

        StateRegistry(@NonNull LifecycleOwner provider) {
            super(provider);
        }

        @Override
        public void handleLifecycleEvent(@NonNull Lifecycle.Event event) {
            super.handleLifecycleEvent(event);
            record();
        }

        @Override
        public void markState(@NonNull Lifecycle.State state) {
            super.markState(state);
            record();
        }

        private void record() {
            Lifecycle.State state = getCurrentState();
            currentState = state;
            a = state;
            mState = state;
        }
    }

    private static final ImeViewLifeCycle INSTANCE = new ImeViewLifeCycle();

    public final StateRegistry registry = new StateRegistry(this);
    /** The same registry as {@link #registry}. */
    public final StateRegistry lifecycleRegistry = registry;
    /** The same registry as {@link #registry}. */
    public final StateRegistry stateHolder = registry;

    private final CopyOnWriteArrayList<ImeViewObserver> observers = new CopyOnWriteArrayList<>();

    private ImeViewLifeCycle() {
    }

    public static ImeViewLifeCycle getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /** Adds the observer once; later events reach it until it is removed. */
    @MainThread
    public void addObserver(ImeViewObserver observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    @MainThread
    public void removeObserver(ImeViewObserver observer) {
        observers.remove(observer);
    }

    /** Alias of {@link #addObserver(ImeViewObserver)}. */
    @MainThread
    public void registerObserver(ImeViewObserver observer) {
        addObserver(observer);
    }

    /** Alias of {@link #removeObserver(ImeViewObserver)}. */
    @MainThread
    public void unregisterObserver(ImeViewObserver observer) {
        removeObserver(observer);
    }

    /**
     * Moves the lifecycle with an event from the input method service and tells the observers.
     * <p>
     * onStartInputView can come again while the view is already started (restarting input);
     * such an event, which leaves the state where it is, is dropped unless {@code force} is set.
     * SoldelioIme forces ON_CREATE, so every new service instance reaches the observers.
     *
     * @param event ON_CREATE, ON_START, ON_STOP or ON_DESTROY (ON_RESUME and ON_PAUSE only move
     *              the registry; ON_ANY is ignored)
     * @param force dispatch even when the state does not change
     */
    @MainThread
    public void onEvent(Lifecycle.Event event, boolean force) {
        if (event == null || event == Lifecycle.Event.ON_ANY) {
            return;
        }
        Lifecycle.State before = registry.getCurrentState();
        registry.handleLifecycleEvent(event);
        if (!force && registry.getCurrentState() == before) {
            return;
        }
        // Iterates over a snapshot, so observers may remove themselves from a callback.
        for (ImeViewObserver observer : observers) {
            switch (event) {
                case ON_CREATE:
                    observer.onImeCreate();
                    break;
                case ON_START:
                    observer.onImeStart();
                    break;
                case ON_STOP:
                    observer.onImeStop();
                    break;
                case ON_DESTROY:
                    observer.onImeDestroy();
                    break;
                default:
                    break;
            }
        }
    }
}
