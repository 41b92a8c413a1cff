/*
 * Callback interface with a single no-argument method, onStrategyChanged.
 */
package com.soldelio.ads.listener;

public interface StrategyChangedListener {
    void onStrategyChanged();
}
