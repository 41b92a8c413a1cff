package com.soldelio.ui.ads;

import android.content.Context;
import android.support.annotation.MainThread;

import com.facebook.internal.Utility;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

/**
 * Looks up the Play Services check by reflection, so this class does not link against that library
 * directly.
 */
public class AdUtils {

    @MainThread
    public static boolean isPlayServicesAvailable(Context context) {
        boolean result = false;
        try {
            Method method = Utility.getMethod("com.google.android.gms.common.GooglePlayServicesUtil",
                    "isGooglePlayServicesAvailable", new Class[]{Context.class});
            if (method == null) {
                return result;
            }

            Object code = Utility.invokeMethodQuietly(null, method, new Object[]{context});
            if (code instanceof Integer) {
                result = (int) code == 0 || (int) code == 2;
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }
}
