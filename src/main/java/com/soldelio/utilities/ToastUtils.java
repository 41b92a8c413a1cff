/*
 * Shows toasts from string resources through one lazily created singleton. It reuses a single
 * Toast built on the application context, so each call replaces the text and duration of that same
 * toast.
 */
package com.soldelio.utilities;

import android.widget.Toast;

import com.soldelio.ime.IMEApplication;

public class ToastUtils {

    private static ToastUtils instance;

    private Toast toast;

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public final void showToast(int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(IMEApplication.getAppContext(),"",Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.setText(resId);
            toast.setDuration(duration);
            toast.show();
        }
        
    }

}
