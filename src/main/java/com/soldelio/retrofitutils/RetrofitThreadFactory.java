/*
 * Thread factory that names its threads "retrofit-ime-<pool>-thread-<n>" and makes each one
 * non-daemon with normal priority.
 */
package com.soldelio.retrofitutils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建线程名称带有 retrofit-ime 前缀的非守护、普通优先级线程的线程工厂
 */
public class RetrofitThreadFactory implements ThreadFactory {

    /**
     * Shared by all factories, so each factory from create gets its own pool number, while
     * threadNumber counts per factory.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    RetrofitThreadFactory() {
        SecurityManager s = System.getSecurityManager();
        // Uses the security manager's thread group when one is installed, otherwise the group of
        // the creating thread.
        group = (s != null)? s.getThreadGroup() :Thread.currentThread().getThreadGroup();
        namePrefix = "retrofit-ime-"
                + poolNumber.getAndIncrement() +
                "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0L);
        // Daemon status and priority are inherited from the creating thread, so both are reset
        // here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }

    public static ThreadFactory create() {
        return new RetrofitThreadFactory();
    }
}
