/*
 * Reacts to screen on/off intents that carry a TURN_ON extra by cancelling or restarting
 * idleTimer. When the timer finishes after the screen goes off, a new thread flushes the reporter
 * if a network is up, first resuming and stopping it when Wi-Fi is up. lastScreenOffTime holds the
 * last off time and gates the cancel calls.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.soldelio.collector.reportor.IReportor;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.debug.SLog;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.service.ITaskHandler;

public class ScreenStatusHdlr implements ITaskHandler {
    private static final String logTag = ScreenStatusHdlr.class.getSimpleName();

    /**
     * With a total of 0 ms, CountDownTimer.start calls onFinish at once, inside start, and onTick
     * never runs.
     */
    private CountDownTimer idleTimer = new CountDownTimer(0, 0) {

        public void onTick(long millisUntilFinished) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(logTag, "I am running! " + this.toString());
            }
        }

        public void onFinish() {
            // The reporting runs on a new thread, so the start call inside handle does not wait
            // for network work.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(logTag, "lock screen, will send log");
                    }
                    ConnectivityObserver wNObserver = ConnectivityObserver.getInstance();
                    // Nothing is sent without a network. With Wi-Fi, the reporter is resumed and
                    // stopped before flushing; on other networks it is only flushed.
                    if (null != wNObserver && wNObserver.networkAvailable) {
                        IReportor reportor = ReportorHolder.getInstance();
                        if (null != reportor) {
                            if (null != wNObserver && wNObserver.wifiAvailable) {
                                reportor.resume();
                                reportor.stop();
                            }
                            reportor.flush();
                        }
                    }
                }
            }).start();
        }

    };

    private long lastScreenOffTime = 0;

    private Context appContext;


    @Override
    public final void handle(Context context, Intent incomingIntent) {
        if (incomingIntent == null) {
            return;
        } else if (!incomingIntent.getAction().equals("com.soldelio.task.screen_status_changed")) {
            return;
        } else if (!incomingIntent.hasExtra("TURN_ON")) {
            return;
        }
        appContext = context.getApplicationContext();

        // The default true is not reached for a missing extra, since hasExtra was checked above;
        // an extra that is not a boolean reads as true.
        boolean turnOn = incomingIntent.getBooleanExtra("TURN_ON", true);
        if (turnOn) {
            // reset timer here
            if (lastScreenOffTime > 0) {
            	idleTimer.cancel();
            }
        } else {
            // screen turned off: restart the idle timer
            if (lastScreenOffTime > 0) {
            	idleTimer.cancel();
            }

        	// lastScreenOffTime is set after start, so the first screen-off skips cancel because
        	// the value is still 0.
        	idleTimer.start();
            // keep screen off time
            lastScreenOffTime = System.currentTimeMillis();
        }
    }
}
