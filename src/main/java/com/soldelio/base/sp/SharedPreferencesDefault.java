/*
 * Gives one shared lazy-write cache over the app's default SharedPreferences, so reads come from
 * memory and writes are flushed later by the base class.
 */
package com.soldelio.base.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.annotation.Nonnull;

/**
 * <p/>
 * Default shared preferences.
 */

public class SharedPreferencesDefault extends SharedPreferencesLazyWriteBase{
    private static final String TAG = "SharedPreferencesDefault";

    /**
     * Volatile so the double-checked lookup in getInstance never sees a partly built instance.
     */
    private static volatile SharedPreferencesDefault instance;

    private SharedPreferencesDefault() {
        // Passes a null key because loadSharedPreferences here opens the default file and never
        // reads the key.
        super(null);
    }

    public static SharedPreferencesDefault getInstance() {
        if(instance == null) {
            synchronized (SharedPreferencesDefault.class) {
                if(instance == null) {
                    instance = new SharedPreferencesDefault();
                }
            }
        }
        return instance;
    }

    @Override
    protected final SharedPreferences loadSharedPreferences(@Nonnull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
