/*
 * Checks in rounds that one executor still runs tasks. Each round posts a probe, waits the full
 * 300000 ms of uptime, then reports through CrashReport if the probe had not run or ran 300000 ms
 * or more after posting. The report carries the executor's thread name, its current task name and
 * CpuSleepCheckThread's description.
 */
package com.soldelio.thread;

import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.CrashReport;

public class ImeWatchDog extends Thread {
    private final IMEThread.IExecutorThread thread;

    public ImeWatchDog(IMEThread.IExecutorThread thread) {
        super("ImeWatchDogThread");
        this.thread = thread;
        // A monitor only; it must not keep the process alive.
        setDaemon(true);
    }

    private class TimeoutRunnable implements Runnable {
        /**
         * startTime is stamped just before posting, so endTime - startTime covers queueing as well
         * as running; e.g. posted at 1000 and run at 2000 gives 1000 ms, well under 300000.
         */
        volatile boolean finished;
        volatile long startTime;
        private volatile long endTime;

        @Override
        public void run() {
            synchronized (TimeoutRunnable.this) {
                finished = true;
                endTime = SystemClock.uptimeMillis();
            }
        }

        /**
         * Synchronized with run() so finished and endTime are read as one consistent pair.
         */
        final synchronized boolean isTimedOut() {
            return !finished || endTime - startTime >= 300 * 1000;
        }
    }

    @Override
    public void run() {
        // Background priority (10), so the probe loop does not compete with the work it watches.
        android.os.Process.setThreadPriority(10);
        String message;
        while (true) {
            synchronized (this) {
                TimeoutRunnable runnable = new TimeoutRunnable();
                runnable.finished = false;
                runnable.startTime = SystemClock.uptimeMillis();

                thread.post(runnable);
                long now = SystemClock.uptimeMillis();
                for (long timeout = 300 * 1000; timeout > 0; ) {
                    try {
                        wait(timeout);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // Recomputes what remains, so an early wake-up still waits out the full round.
                    timeout = 300 * 1000 - (SystemClock.uptimeMillis() - now);
                }
                if (!runnable.isTimedOut()) {
                    continue;
                }

                boolean[] details = new boolean[1];
                details[0] = false;
                message = CpuSleepCheckThread.describeCpuSleep(details);
                CrashReport.postCatchedException(new ImeWatchDogException(thread.getThreadName() + "," +
                        thread.getCurrentTaskName() + "\uff0c" + message));
            }
        }
    }
}
