package com.soldelio.service.access;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.soldelio.ime.IMEApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the keyboard's accessibility service (which reads the chat text for smart reply)
 * is switched on, and in which apps smart reply is offered.
 */
public class AccessMgr {

    private static final String TAG = "AccessMgr";

    private static volatile AccessMgr instance;

    /** Package name of a supported chat app to the short app name used by smart reply. */
    private final Map<String, String> supportedApps = new HashMap<>();

    private AccessMgr() {
        supportedApps.put("com.whatsapp", "whatsapp");
        supportedApps.put("com.facebook.orca", "messenger");
        supportedApps.put("org.telegram.messenger", "telegram");
        supportedApps.put("com.google.android.apps.messaging", "messages");
        supportedApps.put("com.android.mms", "messages");
    }

    public static AccessMgr getInstance() {
        if (instance == null) {
            synchronized (AccessMgr.class) {
                if (instance == null) {
                    instance = new AccessMgr();
                }
            }
        }
        return instance;
    }

    /**
     * True when system accessibility is on and one of this app's accessibility services is among
     * the enabled ones.
     */
    public static boolean isAccessibilityEnabled() {
        Context context = IMEApplicationContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            int enabled = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            if (enabled != 1) {
                return false;
            }
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(services)) {
                return false;
            }
            // Entries are "package/service" joined by ':'.
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(services);
            String prefix = context.getPackageName() + "/";
            while (splitter.hasNext()) {
                if (splitter.next().startsWith(prefix)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "can't read the accessibility settings", e);
        }
        return false;
    }

    /**
     * The short name of a supported chat app, or the package name itself for any other app.
     */
    public String getAppName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        String name = supportedApps.get(packageName);
        return name != null ? name : packageName;
    }

    /**
     * True when smart reply is offered in the app with this name (as given by getAppName).
     */
    public boolean isSupportedApp(String appName) {
        return !TextUtils.isEmpty(appName) && supportedApps.containsValue(appName);
    }
}
