/*
 * Single-consumer task queue drained by one owner thread: execute() may be called from any thread
 * and puts tasks on an unbounded LinkedBlockingQueue, while loop() runs them in FIFO order on the
 * owner. loop(-1) blocks for tasks until interrupted and backs run(); other timeouts wait up to a
 * deadline and return at the first empty poll. currentTaskName tracks the running task's Named
 * name for monitors.
 */
package com.soldelio.thread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

class MessageLoop implements Runnable, Executor {
    boolean running = false;
    private boolean idle = false;
    long ownerThreadId = -1;
    String currentTaskName = "";
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    /**
     * With no owner yet, the first caller claims ownership; MessageHandler sets the id up front,
     * so no claim happens there.
     */
    public final boolean isOwnerThread() {
        if(ownerThreadId == -1) {
            ownerThreadId = Thread.currentThread().getId();
            return true;
        }
        return ownerThreadId == Thread.currentThread ().getId();
    }

    private Runnable poll(boolean usePoll, long timeout) throws InterruptedIOException {
        try {
            if (!usePoll) return queue.take();
            return queue.poll(timeout, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            InterruptedIOException exception = new InterruptedIOException();
            exception.initCause(e);
            throw exception;
        }
    }

    public final void loop(int timeout) throws IOException {
        if (!isOwnerThread()) {
            throw new IllegalStateException("Cannot run loop on different thread!");
        }

        // The deadline is fixed at entry and each poll waits for what remains, e.g. loop(50) at 20
        // ms in waits up to 30 ms. Past the deadline the wait is zero or negative, so queued tasks
        // keep running until a poll finds the queue empty.
        long basebeginNS = System.nanoTime();
        final long unitsNS = TimeUnit.NANOSECONDS.convert(timeout,TimeUnit.MILLISECONDS );
        long begin;

        // Refuses re-entry from a task already running inside this loop on the same thread.
        if (running) {
            throw new IllegalStateException("Cannot run loop when it is already running.");
        }
        running = true;
        while (running) {
            try {
                Runnable task;
                if(timeout == -1) {
                    task = poll(false, 0);
                } else {
                    begin = System.nanoTime();
                    task = poll(true, unitsNS - begin + basebeginNS);
                }

                if(task == null) {
                    running = false;
                    idle = queue.isEmpty();
                    currentTaskName = "";
                    return;
                }
                if(task instanceof Named) {
                    currentTaskName = ((Named) task).getName();
                } else {
                    currentTaskName = "";
                }
                task.run();
            } catch (InterruptedIOException e ) {
                currentTaskName = "";
                // An interrupt ends only run()'s blocking wait; the handler's timed drain goes
                // on, since a task's cancel(true) can leave the flag set.
                if (timeout == -1) {
                    running = false;
                    throw e;
                }
            } catch (RuntimeException e) {
                // Reset so the next loop() call is not refused as already running; the task's
                // exception then reaches the caller.
                running = false;
                currentTaskName = "";
                throw e;
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        if (command == null)
            throw new IllegalArgumentException();
        try {
            queue.put(command);
        } catch (InterruptedException ex) {
            throw new RejectedExecutionException(ex);
        }
    }

    @Override
    public void run() {
        boolean stillRunning = true;
        while (stillRunning) {
            try {
                loop(-1);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                stillRunning = false;
            }
        }
    }
}
