/*
 * Keeps one process-wide observer that, when created, registers a receiver for CONNECTIVITY_ACTION
 * and at once handles the sticky broadcast if one is returned, so the flags are filled in before
 * the next change arrives. Each broadcast runs handleIntent, then processConnectivityChange, then
 * updateState, which rewrites the public flags and posts a Bundle to AppRuntime only when the
 * network or wifi availability actually changes. The public booleans are shared state read
 * directly by callers; they start false until the first broadcast is processed.
 */
package com.soldelio.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.IMEApplication;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.utilities.BroadcastReceiverUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Listens for connectivity broadcasts, caches whether the network and wifi
 * are available and posts state changes to AppRuntime.
 */
public class ConnectivityObserver {

    /**
     * volatile so a thread that sees a non-null instance from the unlocked check also sees it
     * fully constructed.
     */
    private static volatile ConnectivityObserver instance = null;
    /**
     * wifiAvailable is stored as networkAvailable && wifi, so it cannot be true while
     * networkAvailable is false.
     */
    public boolean networkAvailable;
    public boolean wifiAvailable;
    /** The same value as networkAvailable, under the names some callers read. */
    public boolean connected;
    /**
     * Both also mirror networkAvailable and are written in the same step in updateState.
     */
    public boolean isConnected;
    public boolean isNetworkAvailable;

    /**
     * Built during field initialisation, before the constructor body registers it.
     */
    private ConnectivityReceiver receiver = new ConnectivityReceiver();

    public static ConnectivityObserver getInstance(){
        if (instance == null) {
            synchronized (ConnectivityObserver.class) {
                if (instance == null) {
                    // Uses the application context, so the observer is not bound to any one
                    // screen.
                    instance = new ConnectivityObserver(IMEApplication.getAppContext());
                }
            }
        }

        return instance;
    }

    /**
     * Creates the observer, which registers its receiver; the context argument is not needed
     * because the observer uses the application context.
     */
    public static ConnectivityObserver register(Context context) {
        return getInstance();
    }

    /**
     * The active network, or null when there is none or it cannot be read.
     */
    public static NetworkInfo getNetworkInfo() {
        // Any Throwable, for example from a missing context or service, turns into a null result.
        try {
            Context context = IMEApplication.getAppContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    private ConnectivityObserver(Context context) {
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The returned intent is the last sticky connectivity broadcast, if any, and is processed
        // immediately with the passed context.
        Intent intent = BroadcastReceiverUtils.registerForStickyIntent(context, receiver, connectionFilter);
        if (intent != null) {
            handleIntent(context, intent);
        }
    }

    /**
     * Keys "NetworkAvailable" and "WifiAvailable" carry the new flags; when AppRuntime has no
     * instance the message is skipped, but the fields stay updated.
     */
    private void notifyStateChanged() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("NetworkAvailable", networkAvailable);
        bundle.putBoolean("WifiAvailable", wifiAvailable);
        AppRuntime runtime = AppRuntime.getInstance();
        if (runtime != null) {
            runtime.sendMessage(10006, bundle);
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(context.getApplicationContext(), intent);
        }
    }

    private void handleIntent(Context context, Intent intent) {
        // Null intents and any action other than CONNECTIVITY_ACTION leave the state untouched.
        if (intent == null) return;
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            processConnectivityChange(context, intent);
        }
    }

    /**
     * Prefers the network-type extra: if that network is connected, the state becomes available,
     * with wifi set when the type is TYPE_WIFI; otherwise it falls back to the active network,
     * since another one may still be up. Example: wifi drops while mobile stays connected, giving
     * updateState(true, false). A TYPE_NONE type or a null NetworkInfo changes nothing. Only the
     * NetworkInfo branch also checks the background data setting, and any Throwable is printed
     * with the state left as it was.
     */
    private void processConnectivityChange(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (intent.hasExtra(ConnectivityManager.EXTRA_NETWORK_TYPE)) {
                int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE,
                        ConnectivityManager.TYPE_NONE);
                if (networkType != ConnectivityManager.TYPE_NONE) {
                    NetworkInfo nwInfo = connectivityManager.getNetworkInfo(networkType);
                    if (nwInfo != null) {
                        if (nwInfo.isConnected()) {
                            updateState(true, networkType == ConnectivityManager.TYPE_WIFI);
                        } else {
                            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                            boolean activeConnected = activeInfo != null && activeInfo.isConnected();
                            updateState(activeConnected, activeConnected && isWifiNetwork(activeInfo));
                        }
                    }
                }
            } else if (intent.hasExtra(ConnectivityManager.EXTRA_NETWORK_INFO)) {
                NetworkInfo nwInfo = (NetworkInfo) intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (isNetworkConnected(context, nwInfo)) {
                    updateState(true, isWifiNetwork(nwInfo));
                } else {
                    NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                    boolean activeConnected = isNetworkConnected(context, activeInfo);
                    updateState(activeConnected, activeConnected && isWifiNetwork(activeInfo));
                }
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }

    /**
     * Writes and notifies only when either input differs from the stored flag, so repeated
     * identical broadcasts post no message.
     */
    private void updateState(boolean networkAvailable, boolean wifiAvailable) {
        if (this.networkAvailable != networkAvailable
                || this.wifiAvailable != wifiAvailable) {
            this.networkAvailable = networkAvailable;
            this.connected = networkAvailable;
            this.isConnected = networkAvailable;
            this.isNetworkAvailable = networkAvailable;
            this.wifiAvailable = (networkAvailable && wifiAvailable);
            notifyStateChanged();
        }
    }

    /**
     * A null NetworkInfo is replaced by the active network; the result is true only when it is
     * connected and background data is allowed, and any Throwable yields false.
     */
    private static boolean isNetworkConnected(Context context, NetworkInfo networkInfo) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (networkInfo == null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isConnected()
                    && isBackgroundDataAllowed(connectivityManager)) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Null yields false; only TYPE_WIFI counts, so other network types report false.
     */
    private static boolean isWifiNetwork(NetworkInfo networkInfo) {
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    // Reads the background data setting through reflection; defaults to allowed.
    private static boolean isBackgroundDataAllowed(ConnectivityManager connectivityManager) {
        boolean answer = true;
        Method method = null;
        try {
            // When the method is absent, invoking it fails, or the result is not a Boolean, answer
            // stays true.
            method = ConnectivityManager.class.getMethod("getBackgroundDataSetting");
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
            method = null;
        }
        Object backgroundDataSetting = null;
        if (method != null) {
            try {
                backgroundDataSetting = method.invoke(connectivityManager);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
                backgroundDataSetting = null;
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
                backgroundDataSetting = null;
            } catch (InvocationTargetException e) {
                ThrowableExtension.printStackTrace(e);
                backgroundDataSetting = null;
            }

            if (backgroundDataSetting != null && backgroundDataSetting instanceof Boolean) {
                answer = (Boolean) backgroundDataSetting;
            }
        }
        return answer;
    }
}
