/*
 * Runnable that decides whether to open the update prompt from the keyboard side. It stops early
 * on the lifecycle check, or when UpdateTypeHelper reports no update for the manager's config.
 * Otherwise it applies UpdateMgr.shouldShowUpdate and, if that allows it, starts UpdateActivity
 * with the config attached.
 */
package com.soldelio.ui.update;

import android.content.Intent;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.utilities.ActivityUtils;

public class KeyboardUpdateTask implements Runnable
{
    final UpdateMgr mgr;

    public KeyboardUpdateTask(final UpdateMgr mgr)
    {
        this.mgr = mgr;
    }

    @Override public void run()
    {
        // Shows nothing when the lifecycle is ready or isUpdateAvailable is false; the prompt is
        // considered only for an available update while no activity is started.
        if (IMEApplication.isLifecycleReady())
        {
            return;
        }

        if (!UpdateTypeHelper.getInstance().isUpdateAvailable(mgr.config))
        {
            return;
        }

        boolean showInKeyboard = mgr.shouldShowUpdate(mgr.config);
        if (SLog.isInfoEnabled())
        {
            SLog.info(UpdateMgr.logTag, "show in Keyboard Finish " + showInKeyboard + "ignore " + mgr.config.ignored + " type " + mgr.config.type);
        }
        if (showInKeyboard)
        {
            Intent intent = new Intent(IMEApplication.getAppContext(), UpdateActivity.class);
            // NEW_TASK is required to start an activity from the application context; CLEAR_TASK
            // also clears any task the activity already has, so the prompt starts fresh.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("config", mgr.config);
            ActivityUtils.startActivitySafely(IMEApplication.getAppContext(), intent);
        }
    }
}
