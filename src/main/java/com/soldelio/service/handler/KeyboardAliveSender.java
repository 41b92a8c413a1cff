/*
 * On the "com.soldelio.task.keyboardalivesender" intent, pauses the shared reporter when one
 * exists; a null intent or any other action is ignored. A RuntimeException from getting or pausing
 * the reporter is printed, not passed to the caller.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.IReportor;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.service.ITaskHandler;

public class KeyboardAliveSender implements ITaskHandler {
    private static final String logTag = KeyboardAliveSender.class.getSimpleName();

	@Override
	public final void handle(Context arg0, Intent incomingIntent) {
		if (incomingIntent == null) {
            return;
        } else if (!incomingIntent.getAction().equals("com.soldelio.task.keyboardalivesender")) {
            return;
        }

        try {
            final IReportor reportor = ReportorHolder.getInstance();
            if (null != reportor) {
                reportor.pause();
            }

        } catch (RuntimeException re) {
            ThrowableExtension.printStackTrace(re);
        }
	}
}
