package com.soldelio.sound.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.soldelio.sound.service.SoundBundle;
import com.soldelio.sound.service.SoundStorage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The key-click sound pack in use. The choice is kept in the "sound_config" preferences and the
 * selected bundle, loaded, is published on one process-wide LiveData that SoundPlayer follows.
 */
public class SoundSelectionModel extends ViewModel {
    private static final String PREFS = "sound_config";
    private static final String KEY_SELECTED = "selected";

    private static final MutableLiveData<SoundBundle> selectedBundle = new MutableLiveData<>();
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    private static volatile String selectedName;

    public SoundSelectionModel() {
        if (selectedName == null) {
            selectedName = getPrefs().getString(KEY_SELECTED, SoundStorage.DEFAULT_BUNDLE);
            load(selectedName);
        }
    }

    private static SharedPreferences getPrefs() {
        Context context = SoundStorage.getInstance().context;
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LiveData<SoundBundle> getSelectedBundle() {
        return selectedBundle;
    }

    public static String getSelectedName() {
        return selectedName;
    }

    public final boolean isCurrent(String id) {
        return id != null && TextUtils.equals(id, selectedName);
    }

    /** Selects a bundle that is loaded (from the list or a finished download) and saves the choice. */
    public final void select(SoundBundle bundle) {
        selectBundle(bundle);
    }

    /** {@link #select(SoundBundle)} for callers without the view model at hand. */
    public static void selectBundle(SoundBundle bundle) {
        if (bundle == null) {
            return;
        }
        selectedName = bundle.name;
        getPrefs().edit().putString(KEY_SELECTED, bundle.name).apply();
        if (bundle.status == SoundBundle.Status.DATA_LOADED) {
            publish(bundle);
        } else {
            load(bundle.name);
        }
    }

    /** Selects a bundle by name; it is loaded from storage first. */
    public final void select(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        selectedName = name;
        getPrefs().edit().putString(KEY_SELECTED, name).apply();
        load(name);
    }

    private static void load(final String name) {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                SoundBundle bundle = new SoundBundle(name, false, "", true);
                SoundStorage.getInstance().loadBundle(bundle);
                if (!TextUtils.equals(name, selectedName)) {
                    // Another pack was selected meanwhile; this result is stale.
                    return;
                }
                if (bundle.status == SoundBundle.Status.DATA_LOADED) {
                    publish(bundle);
                } else if (!SoundStorage.DEFAULT_BUNDLE.equals(name)) {
                    // The chosen pack is gone: fall back to the built-in one.
                    selectedName = SoundStorage.DEFAULT_BUNDLE;
                    load(SoundStorage.DEFAULT_BUNDLE);
                }
            }
        });
    }

    private static void publish(SoundBundle bundle) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            selectedBundle.setValue(bundle);
        } else {
            selectedBundle.postValue(bundle);
        }
    }
}
