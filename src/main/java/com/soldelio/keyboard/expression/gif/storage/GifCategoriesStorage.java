/*
 * Holds a main-thread-only singleton and the log tag that GifCategoriesResource uses.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.support.annotation.MainThread;

import com.soldelio.base.lifecycle.LifecycleUtils;

public class GifCategoriesStorage {

    static final String TAG = "GifCategoriesStorage";

    private GifCategoriesStorage() {
    }

    @MainThread
    public static GifCategoriesStorage getInstance() {
        // The null check takes no lock; it depends on every caller being on the main thread, which
        // is what the assertion checks.
        LifecycleUtils.assertMainThread("getInstance");
        if (instance == null) {
            instance = new GifCategoriesStorage();
        }
        return instance;
    }

    private static GifCategoriesStorage instance;
}
