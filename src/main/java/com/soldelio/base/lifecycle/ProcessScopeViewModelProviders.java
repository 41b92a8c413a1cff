package com.soldelio.base.lifecycle;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;
import android.support.annotation.NonNull;

import com.soldelio.ime.IMEApplicationContext;

/**
 * ViewModelProviders for view models shared by the whole process: the settings app's activities
 * and the keyboard service get the same instances. The store is never cleared.
 */
public final class ProcessScopeViewModelProviders {

    private static final ViewModelStore STORE = new ViewModelStore();

    private ProcessScopeViewModelProviders() {
    }

    /**
     * @param application creates AndroidViewModels; when null, the app's stored Application is
     *                    used, and failing that plain view models only
     */
    public static ViewModelProvider of(Application application) {
        if (application == null) {
            application = IMEApplicationContext.getApplication();
        }
        return new ViewModelProvider(STORE, factoryFor(application));
    }

    @NonNull
    private static ViewModelProvider.Factory factoryFor(Application application) {
        if (application == null) {
            return new ViewModelProvider.NewInstanceFactory();
        }
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application);
    }
}
