package com.soldelio.utilities;

/**
 * Pair of callbacks for availability and loss; implementers must supply both.
 */
public interface CustomNetworkCallback {
    void onAvailable();
    void onLost();
}
