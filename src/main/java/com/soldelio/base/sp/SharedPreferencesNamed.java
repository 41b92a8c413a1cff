/*
 * Keeps one lazy-write preferences cache per file name, created on first request and returned
 * again for every later call with that name; each instance opens the private preferences file
 * named by its key.
 */
package com.soldelio.base.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.GuardedBy;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * <p/>
 * Named shared preferences.
 */

public class SharedPreferencesNamed extends SharedPreferencesLazyWriteBase {
    private static final String TAG = "SharedPreferencesNamed";

    @GuardedBy("self")
    private static final Map<String, SharedPreferencesNamed> instances = new HashMap<>();

    private SharedPreferencesNamed(String key) {
        super(key);
    }

    public static SharedPreferencesNamed getInstance(@Nonnull String name) {
        // Empty or null names are rejected because the name becomes the preferences file name.
        if(TextUtils.isEmpty(name)) {
            throw new RuntimeException("SharedPreferencesNamed name is empty");
        }
        // Locking the map makes lookup and insert one step, so two threads asking for the same new
        // name get a single instance.
        synchronized (instances) {
            SharedPreferencesNamed instance = instances.get(name);
            if(instance == null) {
                instance = new SharedPreferencesNamed(name);
                instances.put(name, instance);
            }
            return instance;
        }
    }

    @Override
    protected final SharedPreferences loadSharedPreferences(@Nonnull Context context) {
        return context.getSharedPreferences((String) key, Context.MODE_PRIVATE);
    }

}
