package com.soldelio.base.lifecycle;

import android.app.Application;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.soldelio.ime.IMEApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewModelProviders for any LifecycleOwner, not only activities and fragments. The input
 * method service (SoldelioIme) gets its view models here.
 * <p>
 * Each owner gets one ViewModelStore, kept until the owner's lifecycle reaches DESTROYED; then
 * the store is cleared (each ViewModel's onCleared runs) and forgotten.
 */
public final class GenericLifecycleOwnerViewModelProviders {

    private static final Map<LifecycleOwner, ViewModelStore> STORES = new HashMap<>();

    private GenericLifecycleOwnerViewModelProviders() {
    }

    /**
     * A provider whose view models live as long as the owner. An owner that is already
     * destroyed gets a store of its own that nothing keeps, so each call creates new models.
     */
    @MainThread
    public static ViewModelProvider of(@NonNull LifecycleOwner owner) {
        return new ViewModelProvider(storeOf(owner), factoryFor(owner));
    }

    private static ViewModelStore storeOf(final LifecycleOwner owner) {
        if (owner instanceof ViewModelStoreOwner) {
            return ((ViewModelStoreOwner) owner).getViewModelStore();
        }
        synchronized (STORES) {
            ViewModelStore store = STORES.get(owner);
            if (store != null) {
                return store;
            }
            store = new ViewModelStore();
            final Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                return store;
            }
            STORES.put(owner, store);
            lifecycle.addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event != Lifecycle.Event.ON_DESTROY) {
                        return;
                    }
                    lifecycle.removeObserver(this);
                    ViewModelStore removed;
                    synchronized (STORES) {
                        removed = STORES.remove(owner);
                    }
                    if (removed != null) {
                        removed.clear();
                    }
                }
            });
            return store;
        }
    }

    private static ViewModelProvider.Factory factoryFor(LifecycleOwner owner) {
        Application application = null;
        if (owner instanceof Context) {
            Context appContext = ((Context) owner).getApplicationContext();
            if (appContext instanceof Application) {
                application = (Application) appContext;
            }
        }
        if (application == null) {
            application = IMEApplicationContext.getApplication();
        }
        if (application == null) {
            return new ViewModelProvider.NewInstanceFactory();
        }
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application);
    }
}
