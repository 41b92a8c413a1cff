/*
 * Handles the task action com.soldelio.task.appalivesender by starting the reporter from
 * ReportorHolder, with the work run under a wake lock through
 * SoldelioPowerManager.runWithWakeLock. A null intent or any other action returns without doing
 * anything.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.soldelio.collector.reportor.IReportor;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.service.ITaskHandler;
import com.soldelio.utilities.SoldelioPowerManager;

public class AppAliveSender implements ITaskHandler {

    private static final String logTag = "AppAliveSender";

    @Override
    public final void handle(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (!(intent.getAction().equals("com.soldelio.task.appalivesender"))) {
            return;
        }

        SoldelioPowerManager.runWithWakeLock(new Runnable() {
            @Override
            public void run() {
                // ReportorHolder may return null; the task then ends quietly and no reporter is
                // started.
                final IReportor reportor = ReportorHolder.getInstance();
                if (reportor != null) {
                    reportor.start();
                }
            }
        });
    }
}
