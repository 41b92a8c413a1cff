/*
 * Keeps one process-wide snapshot of network connectivity and republishes it whenever the system
 * reports a change. On Lollipop and later a NetworkCallbackImpl is registered with this object as
 * its listener, and onAvailable and onLost re-query the state. On older releases a
 * CONNECTIVITY_CHANGE broadcast receiver does the same work on a dedicated HandlerThread. Each
 * update builds a fresh CustomNetworkInfo from ConnectivityManager, stores it in the volatile
 * networkInfo field and posts it to a LiveData for main-thread observers. isConnected and
 * isAvailable read that snapshot, and fall back to NetworkUtils only until the first update has
 * arrived.
 */
package com.soldelio.utilities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;

public class NetworkStateManager implements CustomNetworkCallback {
    private static final String TAG;
    /**
     * Both flags are volatile so the unsynchronized first check in register sees a registration
     * finished on another thread; only one of them is ever used, depending on the SDK level.
     */
    private volatile boolean callbackRegistered = false;
    private volatile boolean receiverRegistered;
    /**
     * Guards callback registration only; the receiver path locks on the receiver object instead.
     */
    private final Object lock = new Object();
    private final MutableLiveData<CustomNetworkInfo> networkInfoLiveData = new MutableLiveData<>();
    private final BroadcastReceiver networkReceiver;
    private final HandlerThread receiverThread;
    /**
     * Null until the first refresh or system notification; the readers below treat null as "no
     * snapshot yet".
     */
    public volatile NetworkStateManager.CustomNetworkInfo networkInfo;

    private NetworkStateManager() {
        // From Lollipop the callback path is used, so neither the receiver nor its thread is
        // created and both stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.networkReceiver = null;
            this.receiverThread = null;
        } else {
            this.networkReceiver = new NetworkStateManager.NetworkChangedReceiver();
            this.receiverThread = new HandlerThread("SoldelioNetworkStateManager");
            // The thread must be started before register runs, because register builds its Handler
            // from this thread's Looper.
            this.receiverThread.start();
        }

        // Registration happens once at construction; later calls to register are no-ops while the
        // matching flag is true.
        this.register();
    }

    public static NetworkStateManager getInstance() {
        // Holder is loaded on the first call here, so the instance is built lazily and exactly
        // once by class initialization.
        return NetworkStateManager.Holder.instance;
    }

    /**
     * Creates the manager, which registers for network changes, and takes a first snapshot.
     */
    public static void init() {
        // The constructor has already registered, so this call only retries a registration that
        // failed; refresh then fills the snapshot without waiting for a system notification.
        getInstance().register();
        getInstance().refresh();
    }

    /**
     * Re-reads the network state now and publishes it.
     */
    public final void refresh() {
        Context context = IMEApplication.getAppContext();
        // With no application context nothing is queried, and the previous snapshot (possibly
        // null) stays in place.
        if (context != null) {
            this.updateNetworkInfo(queryNetworkInfo(context));
        }
    }

    public final void refreshNetworkInfo() {
        refresh();
    }

    public final boolean isNetworkAvailable(Context context) {
        return isAvailable(context);
    }

    public final void register() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!this.callbackRegistered) {
                synchronized(this.lock) {
                    // Second check under the lock stops two threads from both registering a
                    // callback; if callback.register returns false the flag stays false and the
                    // next call tries again.
                    if (!this.callbackRegistered) {
                        NetworkCallbackImpl callback = new NetworkCallbackImpl(this);
                        this.callbackRegistered = callback.register(IMEApplication.getAppContext());
                    }

                    return;
                }
            }
        } else if (!this.receiverRegistered) {
            synchronized(this.networkReceiver) {
                if (!this.receiverRegistered) {
                    try {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        // Passing a Handler on receiverThread makes onReceive, and so the
                        // ConnectivityManager query, run off the main thread.
                        IMEApplication.getAppContext().registerReceiver(this.networkReceiver, filter, null, new Handler(this.receiverThread.getLooper()));
                        this.receiverRegistered = true;
                    } catch (Throwable e) {
                        // A failed registration leaves the flag false, so isConnected or
                        // isAvailable will retry it on a later call.
                        this.receiverRegistered = false;
                    }
                }

            }
        }

    }

    public final boolean isConnected(Context context) {
        if (this.networkInfo != null) {
            return this.networkInfo.connected;
        } else {
            // No snapshot yet: registration is retried and the answer comes straight from
            // NetworkUtils rather than from the cache.
            this.register();
            return NetworkUtils.isNetworkConnected(context);
        }
    }

    public final boolean isAvailable(Context context) {
        if (this.networkInfo != null) {
            return this.networkInfo.available;
        } else {
            this.register();
            return NetworkUtils.isNetworkAvailable(context);
        }
    }

    @MainThread
    public final LiveData<NetworkStateManager.CustomNetworkInfo> observeNetworkInfo() {
        // LiveData observers must be attached on the main thread; values themselves arrive through
        // postValue, so they may be produced on any thread.
        LifecycleUtils.assertMainThread("getNetworkInfo");
        return this.networkInfoLiveData;
    }

    @AnyThread
    private void updateNetworkInfo(NetworkStateManager.CustomNetworkInfo networkInfo) {
        // The field is written before posting, so a reader polling isConnected never sees a state
        // older than the one observers receive; if several posts land before the main thread runs,
        // observers only get the last one.
        this.networkInfo = networkInfo;
        this.networkInfoLiveData.postValue(networkInfo);
        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, this.networkInfo.toString());
        }

    }

    private static NetworkStateManager.CustomNetworkInfo queryNetworkInfo(Context context) {
        NetworkStateManager.CustomNetworkInfo result = new NetworkStateManager.CustomNetworkInfo();
        // Starts from the disconnected defaults so any path that exits early still returns a
        // complete object.
        result.reset();

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // available is first taken from NetworkUtils and is only forced to true below when the
            // active network is both connected and available.
            result.available = NetworkUtils.isNetworkAvailable(context);
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                result.connected = true;
                result.available = true;
                result.networkType = networkInfo.getType();
                result.type = result.networkType;
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result.wifiConnected = true;
                    result.networkTypeName = "wifi";
                } else {
                    result.wifiConnected = false;
                    // Only non-Wi-Fi networks ask NetworkUtils for a name; Wi-Fi is always
                    // labelled "wifi".
                    result.networkTypeName = NetworkUtils.getNetworkTypeName(IMEApplication.getAppContext());
                }
            }
        } catch (Throwable e) {
            // Any failure, for example a null ConnectivityManager, discards partial results and
            // reports the disconnected defaults.
            result.reset();
        }

        return result;
    }

    @Override
    public final void onAvailable() {
        this.updateNetworkInfo(queryNetworkInfo(IMEApplication.getAppContext()));
    }

    @Override
    public final void onLost() {
        this.updateNetworkInfo(queryNetworkInfo(IMEApplication.getAppContext()));
    }

    static {
        TAG = NetworkStateManager.class.getSimpleName();
    }

    private static class Holder {
        private static NetworkStateManager instance = new NetworkStateManager();
    }

    private static class NetworkChangedReceiver extends BroadcastReceiver {
        private NetworkChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Other actions and a null intent are ignored; the update goes to the singleton,
                // not to the receiver's own state.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    NetworkStateManager status = NetworkStateManager.getInstance();
                    status.updateNetworkInfo(NetworkStateManager.queryNetworkInfo(context));
                }
            }

        }
    }

    /**
     * A plain mutable snapshot; a new instance is built for every update, so published objects are
     * not modified afterwards by this class.
     */
    public static class CustomNetworkInfo {
        public boolean connected;
        public boolean wifiConnected;
        public boolean available;
        public int networkType;
        /** The same value as networkType. */
        public int type;
        public String networkTypeName;
        final void reset() {
            this.connected = false;
            this.wifiConnected = false;
            this.available = false;
            // -1 marks "no network type", since ConnectivityManager type constants such as
            // TYPE_WIFI are non-negative.
            this.networkType = -1;
            this.type = -1;
            this.networkTypeName = "disconnect";
        }

        @Override
        public String toString() {
            // Yields text such as
            // "NetConn:true,WifiConn:true,NetType:1,NetTypeStr:wifi,NetAvailable:true" for the
            // debug log.
            return "NetConn:" + connected + ",WifiConn:" + wifiConnected
                    + ",NetType:" + networkType + ",NetTypeStr:" + networkTypeName
                    + ",NetAvailable:" + available;
        }
    }
}
