/*
 * FutureTask whose done() rethrows a failure on the thread that ran it, as a RuntimeException with
 * the original cause and message; cancelled tasks are skipped, and get() cannot block because the
 * task is already complete.
 */
package com.soldelio.thread;

import java.util.concurrent.ExecutionException;

public class ThrowableFutureTask<V> extends NamedFutureTask<V> {
    public ThrowableFutureTask(Runnable runnable,
                               String name,
                               String category,
                               long timeout,
                               long warnTimeout) {
        super(runnable, name, category, timeout, warnTimeout);
    }

    @Override
    protected void done() {
        try {
            if (!isCancelled()) {
                get();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e.getCause().getMessage(), e.getCause());
        }
    }
}
