/*
 * Keeps one executor per ID and routes posted work to it. UI tasks run on the main looper, each
 * other ID before ID_COUNT gets its own started HandlerThread, and the FILE executor is also
 * watched by an ImeWatchDog. Each executor wraps a MessageHandler that queues tasks in a
 * MessageLoop and sends one asynchronous message to drain them on its looper. The post variants
 * lazily call init(), wrap the work in a NamedFutureTask subclass labelled with the ID, and return
 * it as the Future. postTaskAndReply runs a Callable on the target executor and hands its result
 * back to the calling pool thread's executor, and shutdown() quits every executor from the main
 * thread.
 */
package com.soldelio.thread;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public class IMEThread {
    /**
     * Per-executor settings: label names the worker thread (label plus "Thread", e.g.
     * "PingbackThread") and becomes each task's category; mainThread picks the main looper over a
     * new HandlerThread; checkTimeout decides whether a worker gets a CheckTimeoutThread, while
     * the main-looper executor gets one whatever the flag.
     */
    public enum ID {
        UI("UI", true, true),
        FILE("FILE", false, true),
        IO("IO", false, true),
        AD("AD", false, false),
        CORE("CORE", false, true),
        PINGBACK("Pingback", false, false),
        ANIMOJI("Animoji", false, false),
        SOUND("Sound", false, false),
        SP("SP", false, false),
        /**
         * Marks the count only: threads has ID_COUNT.ordinal() slots, so no executor exists for it
         * and getThread rejects it.
         */
        ID_COUNT("NULL", false, false);

        final String label;
        final boolean mainThread;
        final boolean checkTimeout;
        ID(String label, boolean mainThread, boolean checkTimeout) {
            this.label = label;
            this.mainThread = mainThread;
            this.checkTimeout = checkTimeout;
        }
    }

    /**
     * Common face of the main-thread and worker executors, so the pool array and postTaskAndReply
     * treat both alike.
     */
    interface IExecutorThread {
        void post(Runnable runnable);
        void quit();
        Executor getExecutor();
        long getThreadId();

        String getCurrentTaskName();

        String getThreadName();
    }
    /**
     * Indexed by ID ordinal; init() fills every slot and shutdown() sets them back to null.
     */
    public final static IExecutorThread[] threads = new IExecutorThread[ID.ID_COUNT.ordinal()];
    /**
     * Volatile so the unlocked checks in init(), the post methods and shutdown() see a finished
     * init; init() sets it only after every slot is filled.
     */
    private static volatile boolean initialized = false;

    public static void init() {
        if(initialized) {
            return;
        }
        synchronized (IMEThread.class) {
            if(initialized) {
                return;
            }
            if(Looper.getMainLooper() == null) {
                throw new RuntimeException("IMEThreadHandler should init on thread with looper!");
            }

            // Start the CPU sleep monitor
            CpuSleepCheckThread.startMonitor();

            ID[] ids = ID.values();
            // Slots follow enum order, so ids[i] is the ID whose ordinal is i; e.g. FILE gets a
            // started HandlerThread named "FILEThread".
            for (int i = 0; i < threads.length; i++) {
                ID id = ids[i];
                if(id.mainThread) {
                    threads[i] =  new UIThreadAdapter();
                } else {
                    threads[i] = new WorkerThreadAdapter(id.label + "Thread", id.checkTimeout);
                }
                IExecutorThread executorThread = threads[i];
                // FILE is the one executor given a watchdog; it posts a probe here every round.
                if (id == ID.FILE) {
                    ImeWatchDog imeWatchDog = new ImeWatchDog(executorThread);
                    imeWatchDog.start();
                }
            }
                initialized = true;
        }
    }

    /**
     * With nine executor slots, ID_COUNT (ordinal 9) fails this bounds check and throws.
     */
    private static IExecutorThread getThread(ID id) {
        final int threadId = id.ordinal();
        if(threadId < 0 || threadId  >= threads.length) {
            throw new RuntimeException("Invalide ID params");
        }
        return threads[threadId];
    }

    /**
     * Uses timeout 19000 and warnTimeout 5000, the same pair the reply tasks get; the values ride
     * on the task, which execute() hands to the timeout checker.
     */
    public static Future<?> post(ID ID, Runnable runnable, String label) {
        return postWithTimeout(ID, runnable, label, 19000, 5000);
    }

    /** Alias of {@link #post(ID, Runnable, String)}. */
    public static Future<?> postTask(ID ID, Runnable runnable, String label) {
        return post(ID, runnable, label);
    }

    /** Alias of {@link #post(ID, Runnable, String)}; callers wait on the returned Future. */
    public static Future<?> submit(ID ID, Runnable runnable, String label) {
        return post(ID, runnable, label);
    }

    /** Alias of {@link #postTaskAndReply(ID, Callable, String, Callback)}. */
    public static <T> Future<T> postWithCallback(ID ID, Callable<T> task, String label, Callback<T> reply) {
        return postTaskAndReply(ID, task, label, reply);
    }

    /** Alias of {@link #postTaskAndReply(ID, Callable, String, Callback)}. */
    public static <T> Future<T> post(ID ID, Callable<T> task, String label, Callback<T> reply) {
        return postTaskAndReply(ID, task, label, reply);
    }

    /** Alias of {@link #postTaskAndReply(ID, Callable, String, Callback)}. */
    public static <T> Future<T> runAsync(ID ID, Callable<T> task, String label, Callback<T> reply) {
        return postTaskAndReply(ID, task, label, reply);
    }

    /**
     * Initializes lazily, so callers need not call init() first; the task takes label as its name
     * and the ID's label as its category, and is returned so callers can wait on or cancel it.
     */
    public static Future<?> postWithTimeout(ID ID, Runnable runnable, String label, long timeout, long warnTimeout) {
        if(!initialized) {
            init();
        }
        ThrowableFutureTask<?> task = new ThrowableFutureTask<>(runnable, label, ID.label, timeout, warnTimeout);
        // A failing runnable surfaces twice: the Future reports it, and ThrowableFutureTask.done()
        // rethrows it on the executor's thread.
        getThread(ID).post(task);
        return task;
    }

    /**
     * Must run on the main thread. initialized turns false before the slots are cleared one by
     * one, so the next post rebuilds the whole pool.
     */
    public static void shutdown() {
        if(!initialized) {
            return;
        }
        // A post racing with shutdown sees initialized false and enters init(), which blocks on
        // this same lock until every slot is cleared and quit.
        synchronized (IMEThread.class) {
            if (!initialized) {
                return;
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot call quit on different thread!");
            }
            initialized = false;
            for (int i = 0; i < threads.length; i ++) {
                IExecutorThread thread = threads[i];
                threads[i] = null;
                thread.quit();
            }
        }
    }

    /**
     * Executor on the main looper; its loop owner is the main thread, so quit() and draining must
     * both happen there.
     */
    private static class UIThreadAdapter implements IExecutorThread {
        final MessageHandler handler = new MessageHandler();

        @Override
        public final void post(Runnable runnable) {
            handler.execute(runnable);
        }

        @Override
        public final void quit() {
            MessageLoop loop = handler.loop;
            if (!loop.isOwnerThread()) {
                throw new IllegalStateException("Cannot call quit on different thread!");
            }

            // Has effect only when quit() runs from a task inside a drain: loop() then stops after
            // that task returns.
            loop.running = false;
            handler.postTimeoutCheck();
        }

        @Override
        public final Executor getExecutor() {
            return handler;
        }
        @Override
        public final long getThreadId() {
            return handler.loop.ownerThreadId;
        }

        @Override
        public final String getCurrentTaskName() {
            return handler.loop.currentTaskName;
        }

        @Override
        public final String getThreadName() {
            return handler.getLooper().getThread().getName();
        }
    }

    /**
     * Executor owning a started HandlerThread; its handler is built on that thread's looper, so
     * its tasks run there.
     */
    private static class WorkerThreadAdapter implements IExecutorThread {
        final String name;
        final HandlerThread thread;
        final MessageHandler handler;
        WorkerThreadAdapter(String name, boolean checkTimeout) {
            this.name = name;
            thread = new HandlerThread(name);
            thread.start();
            // HandlerThread.getLooper() blocks until the started thread has prepared its looper,
            // so start() must come first.
            handler = new MessageHandler(thread.getLooper(), checkTimeout);
        }

        @Override
        public final void post(Runnable runnable) {
            // The check follows enqueueing, so on a dead thread the task is already queued when
            // the exception is thrown.
            handler.execute(runnable);
            if(!thread.isAlive()) {
                throw new RuntimeException("IMEThread: " +  name + " is died");
            }
        }

        @Override
        public final void quit() {
            final HandlerThread thread = this.thread;
            // The checker stops first, then the looper quit is queued behind every task already
            // queued, so those tasks still run before the looper quits.
            handler.postTimeoutCheck();
            handler.execute(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
        }

        @Override
        public final Executor getExecutor() {
            return handler;
        }

        @Override
        public final long getThreadId() {
            return thread.getThreadId();
        }

        @Override
        public final String getCurrentTaskName() {
            return handler.loop.currentTaskName;
        }

        @Override
        public final String getThreadName() {
            return this.name;
        }
    }

    /**
     * Bridges Executor to a Handler: execute() queues into the MessageLoop and keeps at most one
     * wake-up message outstanding; handleMessage drains the queue on the looper's thread.
     */
    private static class MessageHandler extends Handler implements Executor {
        private final CheckTimeoutThread timeoutThread;
        MessageLoop loop = new MessageLoop();
        /**
         * True while a wake-up message is sent and not yet handled; volatile for the unlocked
         * check in execute().
         */
        private volatile boolean pending = false;

        /**
         * Main-looper variant: the owner id is the main looper's thread, and its timeout checker is
         * not a daemon.
         */
        private MessageHandler() {
            super(Looper.getMainLooper());
             loop.ownerThreadId = Looper.getMainLooper().getThread().getId();
            timeoutThread = new CheckTimeoutThread(Looper.getMainLooper().getThread());
            timeoutThread.start();
        }

        private MessageHandler(Looper looper, boolean checkTimeout) {
            super(looper);
            loop.ownerThreadId = looper.getThread().getId();
            // Without checkTimeout, timeoutThread stays null and execute() and postTimeoutCheck()
            // skip all checker work.
            if(checkTimeout) {
                timeoutThread =  new CheckTimeoutThread(looper.getThread());
                timeoutThread.setDaemon(true);
                timeoutThread.start();
            } else {
                timeoutThread = null;
            }
        }

        @Override
        public void execute(Runnable command) {
            // The task is queued before the checker sees it and before any wake-up is sent, so the
            // drain that message triggers finds it.
            loop.execute(command);
            // Only NamedFutureTask instances are tracked; other Runnables run untimed, and nothing
            // is handed over once postTimeoutCheck() has set stopped.
            if(timeoutThread != null
                    && command instanceof NamedFutureTask) {
                if (!timeoutThread.stopped) {
                    try {
                        timeoutThread.taskQueue.put((NamedFutureTask<?>) command);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            // Double-checked pending flag: one drain takes everything queued, so many calls
            // between drains need one message. Example: three posts before the looper runs send
            // one message, and one loop(0) call runs all three.
            boolean p = this.pending;
            if (!p) {
                synchronized (this) {
                    if (!this.pending) {
                        this.pending = true;
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // Asynchronous messages are not held back by a looper's sync barrier, so
                        // draining is not stalled behind one.
                        MessageCompat.setAsynchronous(msg);
                        sendMessage(msg);
                    }
                }
            }
        }

        /**
         * Only the first call does anything; setting stopped also ends execute()'s forwarding of
         * tasks to the checker.
         */
        final void postTimeoutCheck() {
            if (timeoutThread != null && !timeoutThread.stopped) {
                timeoutThread.stopped = true;
                try {
                    // Placeholder task queued behind the stop flag
                    timeoutThread.taskQueue.put(new NamedFutureTask<>(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, "", "CheckTimeoutThread", 100000, 10000));
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if(loop == null) {
                return;
            }
            // Cleared before draining: a task queued during the drain then sends a fresh message,
            // whereas clearing after the drain could leave a task queued with no message to run
            // it.
            pending = false;
            try {
                // loop(0) never waits: its poll timeout is 0 minus the elapsed time, so it runs
                // what is queued and returns at the first empty poll. A task's RuntimeException
                // passes out of handleMessage to the looper.
                loop.loop(0);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * Chosen once at class load: API 22 (LOLLIPOP_MR1) and later call Message.setAsynchronous
         * directly; older releases look it up by reflection.
         */
        private static class MessageCompat {
            static MessageWrapperImpl impl;
            static {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    impl = new LollipopMr1MessageWrapperImpl();
                } else {
                    impl = new LegacyMessageWrapperImpl();
                }
            }

            public static void setAsynchronous(Message message) { impl.setAsynchronous(message); }

            static class LollipopMr1MessageWrapperImpl implements MessageWrapperImpl {
                @Override
                @SuppressLint("NewApi")
                public final void setAsynchronous(Message message) { message.setAsynchronous(true); }
            }

            static class LegacyMessageWrapperImpl implements MessageWrapperImpl {
                private Method setAsyncMethod;

                /**
                 * Any lookup failure leaves setAsyncMethod null, making every later call a no-op,
                 * so messages stay synchronous.
                 */
                LegacyMessageWrapperImpl() {
                    try {
                        // Look up Message.setAsynchronous by reflection.
                        final Class<?> clazz = Class.forName("android.os.Message");
                        setAsyncMethod = clazz.getMethod("setAsynchronous", Boolean.TYPE);
                    } catch (ClassNotFoundException e) {
                        Log.e("base.IMEThreadHandler", "Failed to find android.os.Message class", e);
                    } catch (NoSuchMethodException e) {
                        Log.e("base.IMEThreadHandler", "Failed to load Message.setAsynchronous method", e);
                    } catch (RuntimeException e) {
                        Log.e("base.IMEThreadHandler", "Exception while loading Message.setAsynchronous method", e);
                    }
                }

                @Override
                public final void setAsynchronous(Message message) {
                    // The first failed invocation nulls setAsyncMethod, and since impl is shared,
                    // asynchronous marking is off for every later message.
                    if (setAsyncMethod == null) return;
                    try {
                        setAsyncMethod.invoke(message, Boolean.TRUE);
                    } catch (IllegalAccessException e) {
                        Log.e("base.IMEThreadHandler", "Illegal access to async message creation, disabling.");
                        setAsyncMethod = null;
                    } catch (IllegalArgumentException e) {
                        Log.e("base.IMEThreadHandler", "Illegal argument for async message creation, disabling.");
                        setAsyncMethod = null;
                    } catch (InvocationTargetException e) {
                        Log.e("base.IMEThreadHandler", "Invocation exception during async message creation, disabling.");
                        setAsyncMethod = null;
                    } catch (RuntimeException e) {
                        Log.e("base.IMEThreadHandler", "Runtime exception during async message creation, disabling.");
                        setAsyncMethod = null;
                    }
                }
            }

            interface MessageWrapperImpl {
                void setAsynchronous(Message msg);
            }
        }
    }

    /**
     * The reply executor is found by matching the calling thread's id against every executor's
     * thread id, so the call must come from a pool thread; from the main thread the reply returns
     * to the UI executor. The Callable runs on ID's executor and reply then runs on the caller's.
     */
    public static <T> Future<T> postTaskAndReply(ID ID,
                                                 Callable<T> task,
                                                 String label,
                                                 Callback<T> reply) {
        if(!initialized) {
            init();
        }
        Executor repylExecutor = null;
        long currentThreadId = Thread.currentThread().getId();
        for (IExecutorThread t : threads) {
            if(currentThreadId == t.getThreadId()) {
                repylExecutor = t.getExecutor();
                break;
            }
        }
        if(repylExecutor == null) {
            throw new RuntimeException("IMEThreadHandler::postTaskAndReply must called on named thread!");
        }
        ThrowableFutureReplyTask<T> requestTask = new ThrowableFutureReplyTask<>(task, reply, repylExecutor, label, ID.label);
        getThread(ID).post(requestTask);
        return requestTask;
    }
}
