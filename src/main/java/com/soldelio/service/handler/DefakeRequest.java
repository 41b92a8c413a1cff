/*
 * Limits the report to once per day through a stored timestamp and runs the send on a named
 * background thread, starting a new thread only when none from an earlier call is alive.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.defake.DefakeReportSender;
import com.soldelio.defake.SharedSettings;
import com.soldelio.defake.defakeinterface.ISettingService;
import com.soldelio.service.ITaskHandler;

public class DefakeRequest implements ITaskHandler
{
    /**
     * Static so that a later handle call, on any instance, can see a send that is still running.
     */
    private static Thread sendThread = null;

    /**
     * 处理消息
     *
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public final void handle(Context context, Intent intent)
    {
        SLog.d("DefakeRequest", "start send defake task.");

        InfoCollector collector = new InfoCollector(context);
        ISettingService settingService = new SharedSettings();
        DefakeReportSender reportService = new DefakeReportSender();

        long lastTimeStamp = settingService.getLong("DFTask_Last_TimeStamp");
        long curTimeStamp = System.currentTimeMillis();
        // The span is 86,400,000 ms; a send stamped at 1,000,000 blocks every call until
        // curTimeStamp reaches 87,400,000.
        if ((curTimeStamp - lastTimeStamp) < (1 * 86400) * 1000)
        {
            SLog.d("DefakeRequest", "send in time span, return.");
            return;
        }


        try
        {
            // A send still in progress makes this call do nothing; a finished or never-started
            // thread is replaced.
            if (null == sendThread || !sendThread.isAlive())
            {
                sendThread = new Thread(new DefakeRequest$1(this, collector, context, reportService, settingService));

                sendThread.setName("SendDefake");
                sendThread.start();
            }
        }
        catch (Exception e)
        {
            ;
        }
    }
}
