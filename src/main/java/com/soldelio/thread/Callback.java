package com.soldelio.thread;

/**
 * Receives a value.
 * @param <V> type of the value
 */
@FunctionalInterface
public interface Callback<V> {
    /**
     * Called once with the produced value.
     */
    void onResult(V result);
}
