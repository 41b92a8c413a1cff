/*
 * Reports the device locale's language and country as analytics user properties at most once per
 * 24 hours, driven by the "com.soldelio.task.report_firebase" intent. The last report time is kept
 * as a millisecond string under LAST_REPORT_FIREBASE. The first call only stores the current time,
 * so the first report comes a day later.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.soldelio.debug.SLog;
import com.soldelio.service.ITaskHandler;
import com.soldelio.service.receiver.FireBaseHelper;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.StringUtils;

public class FireBaseUpdatePropertyHelper implements ITaskHandler {
    private static final String logTag = FireBaseUpdatePropertyHelper.class.getSimpleName();

    @Override
    public final void handle(Context serviceContext, Intent incomingIntent) {
        if (incomingIntent == null) {
            return;
        }
        if (!"com.soldelio.task.report_firebase".equals(incomingIntent.getAction())) {
            return;
        }

        final String lastStr = SettingMgr.getInstance().getValue(SettingField.LAST_REPORT_FIREBASE);
        long time = 0;
        // A stored value that is not a number makes parseLong throw out of handle.
        if (!TextUtils.isEmpty(lastStr)) {
            time = Long.parseLong(lastStr);
        }

        boolean bWithin;
        if (time == 0) {
            // first run: only record the start time
            SettingMgr.getInstance().setValue(SettingField.LAST_REPORT_FIREBASE,
                    String.valueOf(System.currentTimeMillis()));
            bWithin = true;
        } else {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int.
            bWithin = StringUtils.isWithinDuration(time, 24 * 60 * 60 * 1000);
        }
        if (bWithin) {
            return;
        }

        if (SLog.isInfoEnabled())
            Log.i(logTag, "start report..");

        if (SLog.isDebugEnabled())
            SLog.debug(logTag, "report Firebase..");

        // Locale.toString gives text such as "en_US", which splits into language "en" and country
        // "US". With no underscore, as in "en", the country is reported as an empty string.
        // Everything after the first underscore becomes the country.
        String language = Resources.getSystem().getConfiguration().locale.toString();
        String country = "";
        if (language.contains("_")) {
            country = language.substring(language.indexOf("_") + 1);
            language = language.substring(0, language.indexOf("_"));
        }

        FireBaseHelper.getInstance().getAnalytics().setUserProperty("language", language);
        FireBaseHelper.getInstance().getAnalytics().setUserProperty("location", country);
        // The time is stored only after both properties were set, so an exception from the
        // analytics calls leaves the next call free to try again.
        SettingMgr.getInstance().setValue(SettingField.LAST_REPORT_FIREBASE,
                String.valueOf(System.currentTimeMillis()));

        if (SLog.isInfoEnabled())
            Log.i(logTag, "success reported..");
    }
}
