/*
 * Runs the restart-check task. After loading the running status, it kills the current process when
 * the app is not in use and a patch is pending, cancelling its own schedule first; otherwise it
 * cancels and reschedules the same task to run again two seconds later.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;
import com.soldelio.debug.SLog;
import com.soldelio.service.ITaskHandler;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.settings.RunningStatus;
import com.soldelio.utilities.patch.PatchUtils;

public class RestartChecker implements ITaskHandler {

    private static final String logTag = RestartChecker.class.getSimpleName();
    private Context context;

    @Override
    public final void handle(Context context, Intent intent) {
        this.context = context;
        // A null intent, or any action other than the restart check, does nothing.
        if (intent == null) {
            return;
        }
        if (intent.getAction().equals("com.soldelio.task.restart_check")) {
            Log.i(logTag, "start restart..");
            RunningStatus.load();
            // load() runs first so isInUse sees fresh status; when the app is in use,
            // hasPendingPatch is not called.
            boolean killProcess = !RunningStatus.isInUse() && PatchUtils.hasPendingPatch(this.context);
            if (killProcess) {
                SLog.d(logTag, " killProcess..");
                TinkerLog.i(logTag, "patchReporter: AppRuntime sendMessage");
                ScheduleTaskMgr.getInstance().cancelTask("com.soldelio.task.restart_check");
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                SLog.d(logTag, "do not killProcess..");
                ScheduleTaskMgr.getInstance().cancelTask("com.soldelio.task.restart_check");
                // The delay is 1000L * 2 = 2000 ms, so the check repeats until the kill condition
                // holds.
                ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.restart_check", 1000L * 2);
            }

            if (killProcess) {
                Log.i(logTag, "success killProcess..");
            }
        }

    }


}
