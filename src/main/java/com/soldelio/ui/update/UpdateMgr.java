/*
 * Singleton that receives update check results from UpdateModel's LiveData, keeps the latest
 * config in config, and holds the rules for how often the prompt may be shown. A success stores
 * the config and, in keyboard mode, sends runtime message 10063 when the in-app rule allows a
 * prompt; any other status clears config. The static helpers pass popup state and dismissal
 * through to UpdatePopupMgr, and dismissListener sends message 10060 after a FORCE_2 or FORCE_3
 * prompt closes in keyboard mode.
 */
package com.soldelio.ui.update;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.debug.SLog;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.network.StatefulResource;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.utilities.StringUtils;

public class UpdateMgr extends AppLifetime
{
    public static final String logTag = "UpdateMgr";

    private static UpdateMgr instance = null;

    public NewVersionConfig config = null;
    public boolean keyboardMode = false;
    public long lastCheckTime = 0;
    public boolean hasChecked = false;

    private UpdateMgr()
    {
        // LiveData delivers to this observer only while this AppLifetime owner's lifecycle is at
        // least started.
        UpdateModel.getInstance().configLiveData.observe(this, new Observer<StatefulResource<NewVersionConfig>>() {
            @Override public void onChanged(@Nullable final StatefulResource<NewVersionConfig> resource)
            {
                if (SLog.isInfoEnabled())
                {
                    SLog.info(logTag, "getVersion Config " + resource.status);
                }

                // Stamped on every delivery, including the error state UpdateModel posts before
                // each request.
                lastCheckTime = System.currentTimeMillis();

                if (resource.status == StatefulResource.Status.SUCCESS)
                {
                    config = resource.data;

                    if (SLog.isInfoEnabled() && config != null)
                    {
                        SLog.info(logTag, "show in App" + " ignore " + config.ignored + " type " + config.type);
                    }

                    if (config != null)
                    {
                        boolean showInApp = shouldShowInApp(config);
                        if (SLog.isInfoEnabled())
                        {
                            SLog.info(logTag, "show in App " + showInApp);
                        }
                        if (keyboardMode && showInApp)
                        {
                            AppRuntime.getInstance().sendMessage(10063, null);
                        }
                    }
                }
                else
                {
                    // Any non-success, including the error posted at the start of every check,
                    // clears config, so it is normally null while a request is in flight.
                    config = null;
                }
            }
        });
    }

    public static UpdateMgr getInstance()
    {
        if (instance == null)
        {
            synchronized (UpdateMgr.class)
            {
                if (instance == null)
                {
                    instance = new UpdateMgr();
                }
            }
        }

        return instance;
    }

    /**
     * UpdateModel drops this call while an earlier request or its retry is still running.
     */
    public static void checkUpdate(ViewGroup parent)
    {
        UpdateModel model = UpdateModel.getInstance();

        model.checkUpdate(parent.getContext());
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True while either popup reference is held; UpdatePopupMgr.dismiss nulls both, so this turns
     * false after dismissPopup.
     */
    public static boolean hasPendingPopup()
    {
        UpdatePopupMgr popupMgr = UpdatePopupMgr.getInstance();

        if ((popupMgr.popupWindow != null) || (popupMgr.imePopup != null))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void dismissPopup()
    {
        UpdatePopupMgr.getInstance().dismiss();
    }

    public final CustomPopupWindow.OnDismissListener dismissListener = new CustomPopupWindow.OnDismissListener() {
        @Override public void onDismiss()
        {
            if (keyboardMode)
            {
                // force is true for types other than FORCE_3 and FORCE_2, so the message with
                // from=update is sent only when a FORCE_2 or FORCE_3 prompt closes in keyboard
                // mode.
                boolean force = UpdateTypeHelper.getInstance().getUpdateType(config) != UpdateType.UPDATE_TYPE_FORCE_3 &&
                    UpdateTypeHelper.getUpdateType(config) != UpdateType.UPDATE_TYPE_FORCE_2;
                if (!force)
                {
                    AppRuntime runtime = AppRuntime.getInstance();
                    if (runtime != null)
                    {
                        Bundle params = new Bundle();
                        params.putString("from", "update");
                        runtime.sendMessage(10060, params);
                    }
                }
            }
        }
    };

    /**
     * Hard force updates always show. When hasAnyUpdate holds, the prompt shows while
     * isTimeElapsed(lastShowTime, one day) is false, which includes a config never shown.
     * Otherwise an ignored config never shows, and the window on lastShowTime is two, three or
     * five days, depending on how isTimeElapsed judges checkTime against seven and fourteen days.
     * The type checks and the ignored flag read the manager's field; the timestamps come from the
     * argument.
     */
    public final boolean shouldShowUpdate(NewVersionConfig config)
    {
        long lastCheckTime = config.checkTime;
        long lastShowTime = config.lastShowTime;

        // 1000*60*60*24 = 86,400,000 ms fits in int before widening; multiples such as 14 * DAY =
        // 1,209,600,000 are computed in long.
        long DAY = 1000 * 60 * 60 * 24;

        if (UpdateTypeHelper.getInstance().isHardForceUpdate(this.config))
        {
            return true;
        }
        else
        {
            if (UpdateTypeHelper.getInstance().hasAnyUpdate(this.config))
            {
                return !isTimeElapsed(lastShowTime, 1 * DAY);
            }
            else
            {
                if (this.config.ignored)
                {
                    return false;
                }
                else
                {
                    if (isTimeElapsed(lastCheckTime, 7 * DAY))
                    {
                        return !isTimeElapsed(lastShowTime, 2 * DAY);
                    }
                    else if (isTimeElapsed(lastCheckTime, 14 * DAY))
                    {
                        return !isTimeElapsed(lastShowTime, 3 * DAY);
                    }
                    else
                    {
                        return !isTimeElapsed(lastShowTime, 5 * DAY);
                    }
                }

            }
        }

    }

    // In the app the prompt is limited to once a day unless it is a hard force update
    private boolean shouldShowInApp(NewVersionConfig config)
    {
        long DAY = 1000 * 60 * 60 * 24;

        if (UpdateTypeHelper.getInstance().isHardForceUpdate(this.config))
        {
            return true;
        }

        if (UpdateTypeHelper.getInstance().hasAnyUpdate(this.config))
        {
            return !isTimeElapsed(config.lastShowTime, DAY);
        }

        // With no update reported by hasAnyUpdate, an ignored config never shows; otherwise the
        // one-day check applies, so a config never shown, with lastShowTime 0, shows.
        if (this.config.ignored || isTimeElapsed(config.lastShowTime, DAY))
        {
            return false;
        }

        return true;
    }

    /**
     * A zero time counts as not elapsed, so a config never shown or never checked passes every
     * !isTimeElapsed test; non-zero times go to StringUtils.isWithinDuration with the amount in
     * milliseconds.
     */
    public static boolean isTimeElapsed(long time, long amount)
    {
        if (time == 0)
        {
            return false;
        }
        else
        {
            return StringUtils.isWithinDuration(time, amount);
        }
    }

}
