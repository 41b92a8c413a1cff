package com.soldelio.engine.connection;

import android.view.inputmethod.InputConnection;

import java.lang.reflect.Method;

/**
 * Looks up {@link InputConnection} methods that are not available on every Android version.
 */
public class InputConnectionCompat {

    // null when the running platform does not have the method
    protected static final Method requestCursorUpdatesMethod;

    static {
        Method ret = null;
        // getMethods also lists inherited public methods; the first one named requestCursorUpdates
        // is kept, whatever its parameters.
        Method[] methods = InputConnection.class.getMethods();
        for (Method method : methods) {
            if (method.getName().equals("requestCursorUpdates")) {
                ret = method;
                break;
            }
        }
        requestCursorUpdatesMethod = ret;
    }

}
