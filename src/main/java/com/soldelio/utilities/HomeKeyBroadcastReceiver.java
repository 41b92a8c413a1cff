/*
 * Listens for the close-system-dialogs broadcast. When the reason extra is the home key, recent
 * apps, lock or assist, it sends message 10044 with no bundle through AppRuntime. Other actions or
 * reasons only produce a verbose log when debug logging is on.
 */
package com.soldelio.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.debug.SLog;
import com.soldelio.runtime.AppRuntime;

public class HomeKeyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SLog.isDebugEnabled()) {
            SLog.verbose("HomeKeyBroadcastReceiver", "onReceive: action: " + action);
        }
        // Only this action is acted on; any other action is logged and ignored.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            if (SLog.isDebugEnabled()) {
                SLog.verbose("HomeKeyBroadcastReceiver", "reason: " + reason);
            }

            // All four recognised reasons send the same message and differ only in the log line; a
            // null or unknown reason sends nothing.
            if ("homekey".equals(reason)) {
                //表示按了home键
                if (SLog.isDebugEnabled()) {
                    SLog.verbose("HomeKeyBroadcastReceiver", "homekey");
                }
                AppRuntime.getInstance().sendMessage(10044, (Bundle) null);
            } else if ("recentapps".equals(reason)) {
                if (SLog.isDebugEnabled()) {
                    SLog.verbose("HomeKeyBroadcastReceiver", "long press home key or activity switch");
                }
                AppRuntime.getInstance().sendMessage(10044, (Bundle) null);
            } else if ("lock".equals(reason)) {
                //表示锁屏
                if (SLog.isDebugEnabled()) {
                    SLog.verbose("HomeKeyBroadcastReceiver", "lock");
                }
                AppRuntime.getInstance().sendMessage(10044, (Bundle) null);
            } else if ("assist".equals(reason)) {
                if (SLog.isDebugEnabled()) {
                    SLog.verbose("HomeKeyBroadcastReceiver", "assist");
                }
                AppRuntime.getInstance().sendMessage(10044, (Bundle) null);
            }
        }
    }
}
