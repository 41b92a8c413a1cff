/*
 * Runs a one-shot countdown on an Android Handler. start() records a stop time on the
 * elapsed-realtime clock and posts a message. The handler keeps posting delayed messages to itself
 * until that time has passed, then calls onFinish(). The handler holds the timer only weakly, and
 * cancel() ends the loop by setting a flag and removing queued messages.
 */
package com.soldelio.utilities;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class CountDownTimerEx {

    private boolean running = false;
    private boolean cancelled = false;

    private final long millisInFuture;

    private final long countDownInterval;

    /**
     * Absolute deadline in SystemClock.elapsedRealtime() milliseconds, set by start(); this clock
     * keeps counting in deep sleep and ignores wall-clock changes.
     */
    private long stopTimeMillis;

    /**
     * Defaults to a 500 ms countdown that is checked every 500 ms.
     */
    public CountDownTimerEx() {
        millisInFuture = 500;
        countDownInterval = 500;
    }

    /**
     * A countdown of millisInFuture that re-checks every countDownInterval.
     */
    public CountDownTimerEx(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
        running = false;
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountDownTimerEx start() {
        // Clearing pending messages first makes a restart replace the running loop rather than add
        // a second one.
        handler.removeMessages(MSG);
        cancelled = false;
        // A zero or negative duration calls onFinish() at once on the calling thread, before
        // start() returns, and posts nothing.
        if (millisInFuture <= 0) {
            finishTimer();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        running = true;
        return this;
    }

    private void finishTimer() {
        running = false;
        onFinish();
    }

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private static final int MSG = 1;

    private final Handler handler = new MyHandler(this);

    private static class MyHandler extends Handler {

        private final WeakReference<CountDownTimerEx> ref;

        public MyHandler(CountDownTimerEx ref) {
            this.ref = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            final CountDownTimerEx timer = ref.get();
            if (timer == null) {
                return;
            }
            // Drops a message that was already queued or being handled when cancel() ran.
            if (timer.cancelled) {
                return;
            }
            final long millisLeft = timer.stopTimeMillis - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                timer.finishTimer();
            } else if (millisLeft < timer.countDownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(MSG), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                long delay = lastTickStart + timer.countDownInterval - SystemClock.elapsedRealtime();
                // skip ahead to the next interval if the delay has already passed
                while (delay < 0) delay += timer.countDownInterval;
                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    }

}
