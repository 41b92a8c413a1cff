/*
 * Callback a SequentialLoader fires when its chain of models ends without an ad.
 */
package com.soldelio.ads.listener;

public interface SeqLoaderFailListener {
    void onFailed();
}
