/*
 * Thread factory giving each thread a numbered name, the factory's fixed group, non-daemon status
 * and normal priority.
 */
package com.soldelio.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each factory takes the next pool number, so names run "soldelio-1-thread-1", "soldelio-1-thread-2",
 * then "soldelio-2-thread-1".
 */
public class SoldelioThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolCount = new AtomicInteger(1);
    private final AtomicInteger threadCount;
    private final ThreadGroup group;
    private final String namePrefix;

    SoldelioThreadFactory() {
        threadCount = new AtomicInteger(1);
        SecurityManager s = System.getSecurityManager();
        // The group is chosen once, when the factory is built, not per thread.
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = "soldelio-" +
                poolCount.getAndIncrement() +
                "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r,
                namePrefix + threadCount.getAndIncrement(),
                0);
        // A new Thread inherits daemon status and priority from its creating thread, so both are
        // reset here.
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }

    public static ThreadFactory create() {
        return new SoldelioThreadFactory();
    }
}
