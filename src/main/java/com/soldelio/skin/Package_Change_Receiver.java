package com.soldelio.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Hears theme APKs (packages "theme.soldelio.u&lt;id&gt;") being installed or removed. The id of the
 * last removed theme is kept, so the local list can leave it out while the system finishes the
 * removal; when the removed theme is the one the list asked to uninstall, the handler gets
 * message 0. Registered for PACKAGE_ADDED / PACKAGE_REMOVED with data scheme "package".
 */
public class Package_Change_Receiver extends BroadcastReceiver {
    public static final String THEME_PACKAGE_PREFIX = "theme.soldelio.u";

    private static volatile String changedPackage;
    private static volatile String pendingPackage;
    private static volatile Handler handler;

    /** Id of the theme APK removed last, or null. */
    public static String getChangedPackage() {
        return changedPackage;
    }

    /** The theme id whose uninstall was requested; its removal is reported to the handler. */
    public static void setPendingPackage(String themeId) {
        pendingPackage = themeId;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

    /** "theme.soldelio.u123" gives "123"; other packages give null. */
    public static String toThemeId(String packageName) {
        if (packageName == null || !packageName.startsWith(THEME_PACKAGE_PREFIX)) {
            return null;
        }
        return packageName.substring(THEME_PACKAGE_PREFIX.length());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        String themeId = toThemeId(data == null ? null : data.getSchemeSpecificPart());
        if (themeId == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            changedPackage = themeId;
            Handler h = handler;
            if (themeId.equals(pendingPackage) && h != null) {
                pendingPackage = null;
                h.sendEmptyMessage(0);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (themeId.equals(changedPackage)) {
                changedPackage = null;
            }
        }
    }
}
