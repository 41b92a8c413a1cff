/*
 * Runnable that calls loadStrategies(false), which parses only when no strategies are loaded yet.
 */
package com.soldelio.ads.strategy;

public class StrategyLoadTask implements Runnable {

    final StrategyMgr mgr;

    public StrategyLoadTask(StrategyMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        mgr.loadStrategies(false);
    }
}
