/*
 * Wraps PackageManager queries about this app and other installed packages. The version name,
 * version code and system flag of the current package are cached in volatile statics after the
 * first successful lookup, using a check, lock and re-check on the class monitor. Every other
 * query also locks on PMUtils.class, so all calls here are serialized with each other and with
 * cache filling. Failures never propagate from the try blocks; each method returns a fixed
 * fallback instead.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.List;

public class PMUtils {

    /**
     * These stay null until a lookup succeeds, so a failed lookup is retried on the next call
     * instead of caching a fallback value.
     */
    private static volatile String cachedVersionName;
    private static volatile Integer cachedVersionCode;
    private static volatile Integer cachedSystemFlag;

    /**
     * get cached system flag for current app
     * compare applicationInfo.flags with ApplicationInfo.FLAG_SYSTEM
     */
    public static int getSystemFlag(Context context) {
        if (cachedSystemFlag != null) {
            return cachedSystemFlag;
        }
        if (context == null) {
            // A null context returns 0 without caching, so a later call with a real context can
            // still fill the cache.
            return 0;
        }
        synchronized(PMUtils.class) {
            if (cachedSystemFlag != null) {
                return cachedSystemFlag;
            }
            try {
                //get application info with package name
                final PackageManager manager = context.getPackageManager();
                final ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), 0);
                // check FLAG_SYSTEM for current application
                cachedSystemFlag = ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) ? 1 : 0;
                if (SLog.isEnabled()) {
                    SLog.debug("Soldelio","Flag_System isSystem " + cachedSystemFlag);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // Reaching here with null means the lookup threw; callers get 0, the same as a non-system
        // app.
        return (cachedSystemFlag == null ? 0 : cachedSystemFlag);
    }

    /**
     * get cached version code for current package
     */
    public static int getVersionCode(Context context) {
        if (cachedVersionCode != null) {
            return cachedVersionCode;
        }
        synchronized(PMUtils.class) {
            if (cachedVersionCode != null) {
                return cachedVersionCode;
            }
            try {
                final PackageManager manager = context.getPackageManager();
                // A null context fails inside the try, so it is reported as the -1 fallback rather
                // than thrown.
                cachedVersionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // -1 is the "unknown" result, since it cannot be confused with a real version code.
        return (cachedVersionCode == null ? -1 : cachedVersionCode);
    }

    /**
     * get cached version name for current package
     */
    public static String getVersionName(Context context) {
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        synchronized(PMUtils.class) {
            try {
                if (cachedVersionName != null) {
                    return cachedVersionName;
                }
                final PackageManager manager = context.getPackageManager();
                // A package with no versionName stores null, which leaves the cache empty and
                // makes the next call query again.
                cachedVersionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // Callers always get a non-null string; an empty string means the name could not be read.
        return (cachedVersionName == null ? "" : cachedVersionName);
    }

    public static List<ResolveInfo> queryActivities(Context context, Intent target, int flags) {
        synchronized(PMUtils.class) {
            try {
                return context.getPackageManager().queryIntentActivities(target, flags);
            } catch (Throwable ignored) {
                // any failure yields an empty list
                return new ArrayList<>();
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String pakName) {
        synchronized(PMUtils.class) {
            try {
                // Only success matters here; a NameNotFoundException, or any other failure, is
                // reported as not installed.
                context.getPackageManager().getApplicationInfo(pakName, 0);
                return true;
            } catch (Throwable ignored) {
                // any failure counts as not installed
                return false;
            }
        }
    }


    public static boolean isPackageAvailable(String pkgName, Context context) {
        synchronized (PMUtils.class) {
            // getPackageManager is called before the try, so only failures of the lookup itself
            // are turned into false.
            final PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
                return pkgInfo != null;
            }catch (Throwable t) {
                // Logs through the desugar runtime helper, which prints suppressed exceptions on
                // older Android runtimes.
                ThrowableExtension.printStackTrace(t);
            }
            return false;
        }
    }

    public static boolean hasSystemFeature(Context context, String feature) {
        synchronized(PMUtils.class) {
            try {
                return context.getPackageManager().hasSystemFeature(feature);
            } catch (Throwable ignored) {
                // any failure counts as feature missing
                return false;
            }
        }
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        synchronized(PMUtils.class) {
            try {
                // Unlike queryActivities, a failure here returns null rather than an empty list,
                // so callers must check for null.
                return context.getPackageManager().getInstalledPackages(0);
            } catch (Throwable ignored) {
                // any failure yields null
                return null;
            }
        }
    }
}
