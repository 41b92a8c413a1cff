/*
 * Runs a Callable on one executor and its Callback on another. When the Callable completes and was
 * not cancelled, done() stores the result in a ThrowableWithParamTask and queues it on the given
 * executor, where it calls onResult. A failing Callable makes done() throw on the running thread,
 * and no reply is queued.
 */
package com.soldelio.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class ThrowableFutureReplyTask<V> extends NamedFutureTask<V> {
    private final ThrowableWithParamTask<V> paramTask;
    private final Callback<V> callback;
    private final Executor executor;

    public ThrowableFutureReplyTask(Callable<V> callable,
                                       Callback<V> callback,
                                       Executor executor,
                                       String name,
                                       String category ) {
        super(callable, name, category, 19000, 5000);
        // Both are required up front; a null would otherwise surface only later, inside done() on
        // the running thread.
        if(callback == null || executor == null) {
            throw new NullPointerException();
        }
        this.callback = callback;
        this.executor = executor;
        this.paramTask =
                new ThrowableWithParamTask<V>(new Runnable() {
                    @Override
                    public void run() {
                        Callback<V> callback = ThrowableFutureReplyTask.this.callback;
                        try {
                            callback.onResult(ThrowableFutureReplyTask.this.paramTask.result);
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            // Non-runtime exceptions from onResult are wrapped so the reply task's
                            // done() rethrows them on the reply thread.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    }
                }, name, "reply");
    }

    @Override
    protected void done() {
        try {
            if (isCancelled())
                return;
            // get() cannot block here, since done() runs after completion; the volatile write
            // happens before execute() queues the reply.
            paramTask.result = get();
            executor.execute(paramTask);
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e.getCause().getMessage(), e.getCause());
        }
    }

    private static class ThrowableWithParamTask<V> extends ThrowableFutureTask<V> {
        volatile V result;

        public ThrowableWithParamTask(Runnable r, String name, String category) {
            super(r, name, category, 19000, 5000);
        }
    }
}
