package com.soldelio.ime;

import android.app.Application;
import android.content.Context;

/**
 * Application context provider.
 */

public class IMEApplicationContext {

    /**
     * Volatile for cross-thread visibility. It stays null until setContext receives a non-null
     * value.
     */
    public static volatile Context context;
    /**
     * Assigned directly by IMEApplication.onCreate, in the main process only.
     */
    public static Application application;


    /**
     * Gets application context.
     *
     * @return application context
     */
    public static Context getContext() {
        return context;
    }

    static void setContext(Context context) {
        if (null == context) { // do nothing, if context is null
            return;
        }
        IMEApplicationContext.context = context;
    }

    public static Application getApplication() {
        return application;
    }

}
