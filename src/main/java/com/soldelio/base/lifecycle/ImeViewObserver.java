package com.soldelio.base.lifecycle;

import android.support.annotation.MainThread;

/**
 * Receives the IME view lifecycle from {@link ImeViewLifeCycle}: create and destroy with the
 * input method service, start and stop as the input view is shown and hidden.
 * <p>
 * Implementors use one of three names for each callback (onImeCreate, createLifecycle or
 * onCreate, and so on). The dispatcher calls the onIme* method; each default passes the call on
 * to the next name, so whichever one an implementor overrides is reached.
 */
public interface ImeViewObserver {
    @MainThread
    default void onImeCreate() {
        createLifecycle();
    }

    @MainThread
    default void onImeStart() {
        startLifecycle();
    }

    @MainThread
    default void onImeStop() {
        stopLifecycle();
    }

    @MainThread
    default void onImeDestroy() {
        destroyLifecycle();
    }

    @MainThread
    default void createLifecycle() {
        onCreate();
    }

    @MainThread
    default void startLifecycle() {
        onStart();
    }

    @MainThread
    default void stopLifecycle() {
        onStop();
    }

    @MainThread
    default void destroyLifecycle() {
        onDestroy();
    }

    @MainThread
    default void onCreate() {
    }

    @MainThread
    default void onStart() {
    }

    @MainThread
    default void onStop() {
    }

    @MainThread
    default void onDestroy() {
    }
}
