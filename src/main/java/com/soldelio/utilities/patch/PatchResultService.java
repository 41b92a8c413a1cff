/*
 * Receives Tinker's result for each patch attempt. It stops the patch service process, logs the
 * outcome on the main thread, and on success deletes the raw patch file and records success
 * through PatchManager.savePatchConfig(true, 0). A restart check is scheduled only when
 * checkIfNeedKill finds that the patch version differs from the one already loaded, and a failed
 * result cleans the patch away. ScreenReceiver logs each broadcast it gets and unregisters itself
 * at the first screen-off.
 */
package com.soldelio.utilities.patch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.soldelio.debug.SLog;
import com.soldelio.service.ScheduleTaskMgr;

import java.io.File;

public class PatchResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(final PatchResult result) {
        // With no result there is nothing to record or clean, so the method returns before any
        // other step.
        if (result == null) {
            SLog.error("Tinker.PatchResultService", "PatchResultService received null result!!!!");
            return;
        }
        SLog.info("Tinker.PatchResultService", "PatchResultService receive result: %s", result.toString());

        //first, kill the patch service process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Posted to the main looper, and only logs there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    SLog.info("Tinker.PatchResultService", "patch success, please restart process");
                } else {
                    SLog.info("Tinker.PatchResultService", "patch fail, please check reason");
                }
            }
        });

        //on success, delete the raw patch file and schedule a restart check
        if (result.isSuccess) {
            File rawFile = new File(result.rawPatchFilePath);
            if (rawFile.exists()) {
                SLog.info("Tinker.PatchResultService", "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(rawFile);
            }

            // The static method is reached through getInstance, which also creates the
            // PatchManager with this service's context if needed and refreshes its stored context.
            PatchManager.getInstance(getApplicationContext()).savePatchConfig(true, 0);
            // The restart check is cancelled and scheduled again 2000 ms later, the same way
            // clearPatch does it.
            if (checkIfNeedKill(result)) {
                SLog.info("Tinker.PatchResultService", "tinker wait to restart process");
                SLog.debug("SendRestart", "Tinker.PatchResultService");
                ScheduleTaskMgr.getInstance().cancelTask("com.soldelio.task.restart_check");
                ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.restart_check", 2000L);
            } else {
                SLog.info("Tinker.PatchResultService", "I have already install the newly patch version!");
            }
        }

        if(!result.isSuccess) {
            // A failed patch is removed through Tinker so that a later load does not pick it up.
            Tinker.with(getApplicationContext()).cleanPatch();
        }
    }

    @Override
    public boolean checkIfNeedKill(PatchResult result) {
        Tinker tinker = Tinker.with(getApplicationContext());

        if (tinker.isTinkerLoaded()) {
            TinkerLoadResult loadResult = tinker.getTinkerLoadResultIfPresent();
            String version = null;
            if(loadResult != null)
                version = loadResult.currentVersion;
            if (result.patchVersion != null
                    && result.patchVersion.equals(version)) {
                return false;
            }
        }
        return true;
    }

    static class ScreenState {

        interface IOnScreenOff {
        }

        static class ScreenReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A null intent becomes "", which never matches screen-off, so the receiver stays
                // registered.
                String action = intent == null ? "" : intent.getAction();
                SLog.info("Tinker.PatchResultService", "ScreenReceiver action [%s] ", action);
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Unregisters itself, so it acts on at most one screen-off broadcast.
                    context.unregisterReceiver(this);
                }
            }
        }
    }
}
