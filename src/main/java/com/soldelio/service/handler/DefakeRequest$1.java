/*
 * Background job that builds a DefakeInfo from the collector's id and keyboard type, sends its
 * three fields as a query-style string through the report service, and records the send time only
 * when the report succeeds.
 */
package com.soldelio.service.handler;

import android.content.Context;

import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.defake.DefakeInfo;
import com.soldelio.defake.DefakeManager;
import com.soldelio.defake.defakeinterface.IReportService;
import com.soldelio.defake.defakeinterface.ISettingService;

class DefakeRequest$1 implements Runnable
{
    final DefakeRequest owner;
    final InfoCollector collector;
    final Context context;
    final IReportService reportService;
    final ISettingService settingService;

    DefakeRequest$1(DefakeRequest owner, InfoCollector collector, Context context, IReportService reportService,
                    ISettingService settingService)
    {
        this.owner = owner;
        this.collector = collector;
        this.context = context;
        this.reportService = reportService;
        this.settingService = settingService;
    }

    @Override
    public void run()
    {
        DefakeManager manager = new DefakeManager();
        String omgID = InfoCollector.getOmgId();
        String keyboardType = Integer.toString(collector.getKeyboardType());
        manager.setAppInfo(omgID, keyboardType);

        DefakeInfo info = manager.buildInfo(context);

        // A null info ends the run with nothing sent and the timestamp untouched, so the next
        // handle call passes the one-day check and tries again.
        if (null != info)
        {
            // Yields for example "_dv_=a&_di_=b&_dc_=c&", with a trailing ampersand and the values
            // inserted as they are.
            String args = String.format("_dv_=%s&_di_=%s&_dc_=%s&", info.dv, info.di, info.dc);

            try
            {
                SLog.d("DefakeRequest", "send with info: " + args);

                // Only a true return updates DFTask_Last_TimeStamp; a false return or an exception
                // leaves it unchanged, so the daily window does not start.
                if (reportService.sendReport(args))
                {
                    SLog.d("DefakeRequest", "send succeed, update setting");
                    settingService.putLong("DFTask_Last_TimeStamp", System.currentTimeMillis());
                }
            }
            catch (Exception e)
            {
                SLog.d("DefakeRequest", "send failed.");
                e.printStackTrace();
            }
        }
    }
}
