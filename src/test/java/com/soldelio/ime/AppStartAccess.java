package com.soldelio.ime;

import android.widget.TextView;

/** AppStart's runner for tests in other packages. */
public class AppStartAccess {
    public static String run(String keys) throws Exception {
        return AppStart.run(keys);
    }

    public static String run(String keys, int inputType, int imeOptions, TextView.OnEditorActionListener action)
            throws Exception {
        return AppStart.run(keys, inputType, imeOptions, action);
    }
}
