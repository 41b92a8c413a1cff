/*
 * Decides when to ask the user to rate the app, keeping its state in SettingMgr. RATE_DIALOG_COUNT
 * holds a string "shown-count;stamp", such as "false-2;240501", and LAST_RATE_CLOSE_TIME holds a
 * millisecond time, with "0" meaning none. recordRateCloseTime starts a three-day quiet period and
 * resets the count; during that period setRateDialogCount ignores updates and getRateDialogCount
 * returns 0. Once the dialog is marked shown, getRateDialogCount returns 0 regardless of the
 * stored count. A separate theme-usage counter lives in THEME_USING_TIMES.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldelio.debug.SLog;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.util.Locale;

public class RateContext
{
    private static final String TAG = RateContext.class.getSimpleName();
    private static RateContext instance = null;

    /**
     * Lazy creation without locking; all other members are static and need no instance.
     */
    public static RateContext getInstance()
    {
        if(instance == null)
        {
            instance = new RateContext();
        }

        return instance;
    }

    public static int getRateDialogCount(Context aContext)
    {
        int nCount = 0;
        boolean isConnect = false;

        // Locale.toString gives forms like "en_US", which the split below turns into language "en"
        // and country "US".
        Locale locale = Resources.getSystem().getConfiguration().locale;

        String language = locale.toString();
        String country  = "";

        if(language.contains("_"))
        {
            country  = language.substring(language.indexOf("_")+1);
        	language = language.substring(0, language.indexOf("_"));
        }

        // When the language part is "id" or "in" the method returns 0 before checking network or
        // stored state.
        if(language.equalsIgnoreCase("id") || language.equalsIgnoreCase("in"))
        {
            return nCount;
        }


        ConnectivityManager connManager = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] aNetworkInfos = connManager.getAllNetworkInfo();
        if(aNetworkInfos != null)
        {
            for(NetworkInfo networkInfo:aNetworkInfos)
            {
                //Wifi or 3G
                if(networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    isConnect = true;
                    break;
                }
            }
        }

        if(!isConnect) return nCount;
        if(!isRateTimeElapsed())
        {
            return nCount;
        }

        String rateString = SettingMgr.getInstance().getValue(SettingField.RATE_DIALOG_COUNT);
        // Only the "shown-count;stamp" form is parsed; null or any string missing "-" or ";"
        // leaves the result at 0.
        if(rateString != null && rateString.contains(";") && rateString.contains("-"))
        {
            String shown = rateString.split("-")[0];
            String count_str = rateString.split("-")[1].split(";")[0];
            // For "false-2;240501" this returns 2, while "true-2;240501" returns 0 because the
            // dialog was already shown.
            if(!shown.equals("true"))
            {
                nCount = Integer.parseInt(count_str);
            }
        }

        return nCount;
    }

    public static void incrementThemeUsingTimes()
    {
        String str = SettingMgr.getInstance().getValue(SettingField.THEME_USING_TIMES);
        // A stored value that is not a number throws here, whereas getThemeUsingTimes falls back
        // to 0.
        int nCount = Integer.parseInt(str);
        nCount ++;
        SettingMgr.getInstance().setValue(SettingField.THEME_USING_TIMES, String.valueOf(nCount));
    }

    public static int getThemeUsingTimes()
    {
        String str = SettingMgr.getInstance().getValue(SettingField.THEME_USING_TIMES);
        int nCount = 0;
        try {
            nCount = Integer.parseInt(str);
        }
        catch(Exception e)
        {
        }

        return nCount;
    }

    public static void setRateDialogCount(int count)
    {
        // During the three days after a recorded close nothing is written at all.
        if(!isRateTimeElapsed()) return;

        String rateString = SettingMgr.getInstance().getValue(SettingField.RATE_DIALOG_COUNT);
        if(rateString != null && rateString.contains(";") && rateString.contains("-"))
        {
            String shown = rateString.split("-")[0];
            String count_str = rateString.split("-")[1].split(";")[0];
            int    datetime = Integer.parseInt(rateString.split("-")[1].split(";")[1]);
            int    countValue = Integer.parseInt(count_str);

            String countValueStr;
            // With count other than 1, the stored count is replaced by count while it is below 3,
            // and a stored count of 3 or more is kept; for example "false-2;0" with count 5
            // becomes "false-5;240501".
            if(count != 1)
            {
                if(countValue < 3) {
                    countValueStr = shown + "-" +String.valueOf(count) + ";240501";
                }
                else {
                    countValueStr = shown + "-" +String.valueOf(countValue) + ";240501";
                }
            }
            else
            {
                int current = 240501;
                int last = datetime;
                // A stored stamp below 240501 resets a count under 3 to 1, so "false-0;0", as
                // written by recordRateCloseTime, becomes "false-1;240501".
                if(current > last)
                {
                    if(countValue < 3)
                    {
                        countValueStr = shown + "-1;240501";
                    }
                    else
                    {
                        countValueStr = shown + "-" +String.valueOf(countValue) + ";240501";
                    }
                }
                else if(countValue < 3)
                {
                    countValueStr = shown + "-" +String.valueOf(countValue+1) + ";240501";
                }
                else
                {
                    countValueStr = shown + "-" +String.valueOf(countValue) + ";240501";
                }
            }

            if(SLog.isEnabled())
            {
                SLog.debug(TAG, "Has pre setRateCount rateString = " + rateString + " value = " + countValueStr);
            }

            SettingMgr.getInstance().setValue(SettingField.RATE_DIALOG_COUNT, countValueStr);
        }
        else
        {
            // With no parsable stored value, the record starts as not shown with the given count,
            // e.g. count 1 gives "false-1;240501".
            String countValue = "false-"+String.valueOf(count) + ";240501";
            if(SLog.isEnabled())
            {
                SLog.debug(TAG, "No pre setRateCount rateString = " + rateString + " value = " + countValue);
            }

            SettingMgr.getInstance().setValue(SettingField.RATE_DIALOG_COUNT, countValue);
        }
    }

    /** Alias of {@link #setRateDialogCount(int)}: records the user action that counts toward the prompt. */
    public static void recordAction(int count)
    {
        setRateDialogCount(count);
    }

    public static void markRateDialogShown()
    {
        String rateString = SettingMgr.getInstance().getValue(SettingField.RATE_DIALOG_COUNT);
        if (rateString != null && rateString.contains(";") && rateString.contains("-")) {
            // Takes everything after the first "-", so "false-2;240501" becomes "true-2;240501"
            // and the count and stamp survive.
            String count_str = rateString.split("-")[1];
            String countValue = "true-" + String.valueOf(count_str);
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "setRateShowned rateString = " + rateString + " value = " + countValue);
            }

            SettingMgr.getInstance().setValue(SettingField.RATE_DIALOG_COUNT, countValue);
        }
    }


    public static void recordRateCloseTime()
    {
        String current = SettingMgr.getInstance().getValue(SettingField.LAST_RATE_CLOSE_TIME);
        // Only the first close is recorded: once the time is no longer "0", later calls change
        // nothing.
        if(current.equalsIgnoreCase("0"))
        {
            long time = System.currentTimeMillis();
            SettingMgr.getInstance().setValue(SettingField.LAST_RATE_CLOSE_TIME,  String.valueOf(time));
            // Resetting to "false-0;0" clears the shown mark, so the count can build up again
            // after the quiet period.
            SettingMgr.getInstance().setValue(SettingField.RATE_DIALOG_COUNT,  "false-0;0");
        }
    }

    private static boolean isRateTimeElapsed()
    {
        boolean bRet = true;
        // A non-numeric stored time throws a NumberFormatException to the caller.
        long timeMs = Long.parseLong(SettingMgr.getInstance().getValue(SettingField.LAST_RATE_CLOSE_TIME));
       	long now = System.currentTimeMillis();
       	// A stored time of 0 means no close was recorded, so the wait counts as elapsed.
       	if(timeMs == 0) return bRet;

        //3天
        if(now >= timeMs + 3*24*60*60*1000)
        {
        }
        else
        {
            bRet = false;
        }

        return bRet;
    }
}
