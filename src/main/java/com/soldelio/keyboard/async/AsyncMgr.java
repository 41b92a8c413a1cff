/*
 * Runs jobs in parallel on one cached thread pool, first giving each job the current listener so
 * it is notified by name on completion.
 */
package com.soldelio.keyboard.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncMgr {

    public AsyncMgr$INotifyListener listener;

    private Executor executor = Executors.newCachedThreadPool();


    public final void execute(AsyncMgr$AsyncJob job) {
        job.listener = listener;
        job.executeOnExecutor(executor, new Void[0]);
    }
}
