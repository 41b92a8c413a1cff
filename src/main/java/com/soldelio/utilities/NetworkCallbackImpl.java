/*
 * Forwards ConnectivityManager availability and loss events to a CustomNetworkCallback, dropping
 * the Network argument. Call register to subscribe with a default NetworkRequest; the class
 * targets API 21 and later.
 */
package com.soldelio.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

/**
 * <pre>
 *
 * NetworkCallback只在Android API >= 21支持。
 * </pre>
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

    private final CustomNetworkCallback callback;

    public NetworkCallbackImpl(CustomNetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        callback.onAvailable();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        callback.onLost();
    }

    /**
     * Returns false instead of throwing if getting the service or registering fails; on success
     * this same instance receives the callbacks.
     */
    public final boolean register(Context context) {
        try {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .registerNetworkCallback(new NetworkRequest.Builder().build(), this);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
