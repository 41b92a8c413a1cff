/*
 * Looks up a ViewModel of the requested class through ProcessScopeViewModelProviders keyed by the
 * fragment's Application rather than by the fragment or its activity; of and get only forward to
 * getViewModel.
 */
package com.soldelio.utilities;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;

import com.soldelio.base.lifecycle.ProcessScopeViewModelProviders;

public class ViewModelFactory {
    public static <T extends ViewModel> T getViewModel(Fragment fragment, Class<T> cls) {
        Activity activity = fragment.getActivity();
        // A fragment not attached to an activity has none, so this fails fast with
        // IllegalArgumentException rather than a later NullPointerException.
        if (activity == null) {
            throw new IllegalArgumentException("Illegal activity instance");
        }
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalArgumentException("Illegal application instance");
        }
        return ProcessScopeViewModelProviders.of(application).get(cls);
    }

    /** Alias of {@link #getViewModel(Fragment, Class)}. */
    public static <T extends ViewModel> T of(Fragment fragment, Class<T> cls) {
        return getViewModel(fragment, cls);
    }

    /** Alias of {@link #getViewModel(Fragment, Class)}. */
    public static <T extends ViewModel> T get(Fragment fragment, Class<T> cls) {
        return getViewModel(fragment, cls);
    }

    private ViewModelFactory() {

    }
}
