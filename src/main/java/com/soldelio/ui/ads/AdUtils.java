package com.soldelio.ui.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.MainThread;

import com.facebook.internal.Utility;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.util.List;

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

            // The target is a static method, so no receiver is passed.
            Object code = Utility.invokeMethodQuietly(null, method, new Object[]{context});
            // A result that is not an Integer leaves result false.
            if (code instanceof Integer) {
                // Two status codes, 0 and 2, count as usable. For example, a returned 2 gives true
                // and a returned 1 gives false.
                result = (int) code == 0 || (int) code == 2;
            }

        } catch (Exception e) {
            // Any reflection or invocation error is printed, and the check then reports false.
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /** Whether an app store can open a market:// details link on this device. */
    public static boolean canOpenInMarket(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones a plain startActivity would reach.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }
}
