/*
 * Watchdog that follows tasks run on another thread. It takes each task put on taskQueue in order
 * and waits on it. Each time the wait passes five minutes it reports to the crash reporter, unless
 * CpuSleepCheckThread says the device slept. After a task finishes, its timestamps join a history
 * of the last ten tasks. If its queue delay or run time went over the task's own limits, that
 * history is reported. stopped is checked only between tasks.
 */
package com.soldelio.thread;

import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.AnyThread;

import com.tencent.bugly.crashreport.CrashReport;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * check timeout for task queue
 */

public class CheckTimeoutThread extends Thread {
    volatile boolean stopped = false;
    /**
     * Filled by other code in this package; take blocks until a task arrives.
     */
    final BlockingQueue<NamedFutureTask> taskQueue = new LinkedBlockingDeque<>();
    private final Thread   watchedThread;
    /**
     * Guarded by its own lock; holds at most ten entries, oldest first.
     */
    private final LinkedList<RunnableInfo> recentTasks 
            = new LinkedList<>();

    /**
     * Copies a task's name and timestamps, so the history holds no reference to the task.
     */
    private static class RunnableInfo{
        private final String name;
        private final long queuedAt;
        private final long startedAt;
        private final long endedAt;
        RunnableInfo(NamedFutureTask task){
            name = task.name;
            this.queuedAt = task.createTime;
            this.startedAt = task.startTime;
            this.endedAt = task.endTime;
        }

        @Override
        public String toString() {

            return name + "[" + queuedAt + "," + startedAt + "," + endedAt + "]";
        }
    }

    /**
     * Does not start the thread; the caller must call start. The thread is named after the watched
     * thread plus "Daemon".
     */
    CheckTimeoutThread(Thread targetThread) {
        super();
        this.watchedThread = targetThread;
        this.setName(this.watchedThread.getName() + "Daemon");
    }

    public void run() {
        String lastName = "";
        while (!stopped) {
            NamedFutureTask nowTask = null;
            try {
                // An interrupt leaves nowTask null, so the loop rechecks stopped and waits again.
                nowTask = taskQueue.take();
            } catch (InterruptedException e) {
            }
            if(nowTask!=null) {
                if (SLog.isVerboseLoggable())
                    SLog.debug("CheckTimeoutThread", "Thread:"+nowTask.category + ",Task:" + nowTask.name);
                boolean timeReported = false;
                boolean done = false;

                long waitStartTime = 0;
                long uptimeStart = 0;

                // Wait for the task, reporting each time the wait runs out.
                while (!done) {
                    try {
                        // After one timeout the wait becomes unbounded. Once the task ends, a
                        // second report uses the first wait's start time, so it covers the whole
                        // wait. Example: a 400-second task is reported at 300000 ms and again at
                        // about 400000 ms.
                        if (timeReported) {
                            nowTask.get();
                            // Report final wait time if reported once.
                            if(waitStartTime != 0)
                                reportTimeout(nowTask,lastName,waitStartTime,uptimeStart);
                            break;
                        }
                        waitStartTime = System.currentTimeMillis();
                        uptimeStart = SystemClock.uptimeMillis();
                        nowTask.get(300_000, TimeUnit.MILLISECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // An interrupt, a task failure or a cancellation ends the wait, but the
                        // task is still recorded below.
                        done = true;
                    } catch (TimeoutException e) {
                        reportTimeout(nowTask, lastName, waitStartTime, uptimeStart);
                        timeReported = true;
                    } catch (Throwable e) {
                        done = true;
                    }

                }

                lastName = nowTask.name;
                final RunnableInfo info = new RunnableInfo( nowTask);
                synchronized (recentTasks){
                    if(recentTasks.size()>=10)
                        recentTasks.removeFirst();
                    recentTasks.addLast(info);
                }
                // timeDiff is the delay between creation and start and runDiff is the run time;
                // each is checked against its own limit.
                final long timeDiff = nowTask.startTime-nowTask.createTime,
                                 runDiff = nowTask.endTime-nowTask.startTime;
                // 如果超时是CPU被sleep导致，不应上报error。
                boolean timeout = timeDiff>nowTask.timeout || runDiff>nowTask.warnTimeout;
                if(timeout){
                    final boolean[] cpuSleep = {false};
                    CpuSleepCheckThread.describeCpuSleep(cpuSleep);
                    if(!cpuSleep[0])
                        CrashReport.postCatchedException(new ImeRunnableTimeoutException(dumpRecentTasks(), watchedThread), watchedThread);
                }
            }
        }
    }

    /**
     * Takes end times on both the wall clock and the uptime clock, which does not advance in deep
     * sleep. Nothing is posted if CPU sleep was detected.
     */
    private void reportTimeout(NamedFutureTask currentTask, String lastName, long waitStartTime, long uptimeStart) {
        long waitEndTime = System.currentTimeMillis();
        long uptimeEnd = SystemClock.uptimeMillis();
        final boolean[] cpuSleep = {false};
        final String sleepDescribe = CpuSleepCheckThread.describeCpuSleep(cpuSleep);
        if(cpuSleep[0]){
            return;
        }

        CrashReport.postCatchedException(new ImeThreadTimeoutException(
                buildTimeoutMessage(currentTask, lastName, waitStartTime, waitEndTime, uptimeStart, uptimeEnd, sleepDescribe,
                        watchedThread), watchedThread));

    }

    private static String buildTimeoutMessage(NamedFutureTask currentTask, String lastName, long waitStartTime, long waitEndTime, long uptimeStart,
                                              long uptimeEnd, String sleepDescribe, Thread watchedThread) {
        final String timeoutStr = "ImeThread timeout: " +
                "CurrentTask:runnableName:" + currentTask.name + ",threadName:"
                + currentTask.category + ",LastTask:runnableName:" + (lastName==null?"null":lastName) + ",waitStart:" +
                waitStartTime + ",waitEnd:" + waitEndTime + ",waitTime:" + (waitEndTime - waitStartTime) + ",uptimeStart:" + uptimeStart + ",uptimeEnd:"
                + uptimeEnd + ",uptimeEclapse:" + (uptimeEnd-uptimeStart)  +",cpuSleepCheck:"+sleepDescribe;

        // For the main thread, the records from IMEApplication.dumpTimeRecords are appended.
        if(Looper.getMainLooper().getThread() == watchedThread)
            return timeoutStr + ",appOnCreateRecord:" + IMEApplication.dumpTimeRecords();
        return timeoutStr;
    }

    @AnyThread
    private String dumpRecentTasks(){

        StringBuilder out= new StringBuilder();

        synchronized (recentTasks){
            for (RunnableInfo info: recentTasks)
            {
                out.append(info.toString());
            }
        }

        return out.toString();
    }

}
