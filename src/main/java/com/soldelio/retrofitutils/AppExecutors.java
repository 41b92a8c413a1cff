/*
 * Pairs a background executor with one that runs work on the Android main thread.
 */
package com.soldelio.retrofitutils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    /**
     * Single-thread executor, so submitted tasks run one at a time, in order, off the main thread.
     */
    final Executor diskIO;

    final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(RetrofitThreadFactory.create()),
                new MainThreadExecutor());
    }

    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Always posts, so a task queued from the main thread still runs later rather than
            // inline.
            handler.post(command);
        }
    }
}
