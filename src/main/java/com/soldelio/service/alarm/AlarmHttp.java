/*
 * Turns the alarm-info JSON response into saved state. When its code is "200", the data object's
 * duration, id and full text are stored with the URL, and the touch alarm is rescheduled from that
 * stored duration. Any other code is only logged, and exceptions are logged and swallowed.
 */
package com.soldelio.service.alarm;

import android.content.Context;

import com.soldelio.debug.SLog;

import org.json.JSONObject;

public class AlarmHttp {
    static final String TAG = "AlarmHttp";

    private AlarmHttp() {}

    /**
     * Parses the alarm response, saves its data and reschedules the touch alarm.
     */
    static void parseAlarmData(Context context, String url, JSONObject response)
    {
        try
        {
            if (SLog.isEnabled()) {
                SLog.debug(AlarmHttp.TAG, "parseAlarmData: " + response.toString());
            }
            // getString throws if "code" is absent; the catch below turns that into a logged
            // no-op.
            String code = response.getString("code");
            if ("200".equals(code))
            {
                JSONObject data = response.getJSONObject("data");
                int duration = 0;
                String id = "";
                String reqData = "";
                if (data != null) {
                    duration = data.optInt("duration");
                    id = data.optString("id");
                    reqData = data.toString();
                }
                if (SLog.isEnabled()) {
                    SLog.info(AlarmHttp.TAG, "parseAlarmData, save data and reSchedule alarm.");
                }
                // Saving must come before the reschedule, because reScheduleTouchAlarm reads the
                // duration back from preferences rather than taking it as an argument.
                AlarmUtils.saveLastRequestData(url, reqData, duration, id);
                AlarmUtils.reScheduleTouchAlarm(context);
                return;
            }
            if (SLog.isEnabled()) {
                SLog.error(AlarmHttp.TAG, "parseAlarmData, error code: " + code);
            }
        }
        catch (Exception e)
        {
            if (SLog.isEnabled()) {
                SLog.debug(AlarmHttp.TAG, "error " + e.getMessage());
            }
        }
    }
}
