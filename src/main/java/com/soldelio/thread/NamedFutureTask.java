/*
 * FutureTask carrying a name, category and timeout pair for monitoring, with creation, start and
 * end times stamped in uptime milliseconds. getName prefixes "Runnable:", e.g. name "save" gives
 * "Runnable:save", which MessageLoop records as the current task.
 */
package com.soldelio.thread;

import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class NamedFutureTask<V> extends FutureTask<V> implements Named {
    final String name;
    final String category;
    final long timeout;
    final long warnTimeout;
    /**
     * Stays -1 until run() stamps it; endTime remains -1 when super.run() throws, as
     * ThrowableFutureTask's done() does on failure.
     */
    volatile long startTime = -1;
    volatile long endTime = -1;
    final long createTime;
    public NamedFutureTask(Runnable runnable,
                           String name,
                           String category,
                           long timeout,
                           long warnTimeout) {
        // Wraps the Runnable with a null result, so get() returns null on success.
        super(runnable, null);
        this.name = name;
        this.category = category;
        this.timeout = timeout;
        this.warnTimeout = warnTimeout;
        this.createTime = SystemClock.uptimeMillis();
    }

    public NamedFutureTask(Callable<V> callable,
                           String name,
                           String category,
                           long timeout,
                           long warnTimeout) {
        super(callable);
        this.name = name;
        this.category = category;
        this.timeout = timeout;
        this.warnTimeout = warnTimeout;
        this.createTime = SystemClock.uptimeMillis();
    }


    @Override
    public final String getName() {
        return "Runnable:" + this.name;
    }

    @Override
    public void run() {
        startTime = SystemClock.uptimeMillis();
        super.run();
        endTime = SystemClock.uptimeMillis();
    }
}
