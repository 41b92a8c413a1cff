/*
 * Observer of StatefulResource<byte[]> updates that also exposes a download's URL, file name, key,
 * progress, cancellation and typed result; isReady runs on the main thread.
 */
package com.soldelio.dictionary;

import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;

import com.soldelio.network.StatefulResource;

public interface IDictDldTask<T> extends Observer<StatefulResource<byte[]>> {
    @MainThread
    boolean isReady();
    String getUrl();
    void start();
    String getFileName();
    String getKey();
    int getProgress();
    boolean isCancelled();

    T getResult();
}
