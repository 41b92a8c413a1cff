/*
 * Handles a successful alarm-info response by logging it and passing it, with the listener's
 * context and URL, to AlarmHttp.parseAlarmData.
 */
package com.soldelio.service.alarm;

import android.content.Context;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;

import org.json.JSONObject;

final class AlarmHttp$1 implements Response.Listener
{
    Context context;
    String url;

    @Override
    public final void onResponse(Object paramObject)
    {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject localJSONObject = (JSONObject)paramObject;
        if (SLog.isEnabled()) {
            SLog.info(AlarmHttp.TAG, "requestAlarmInfo onResponse, response: " + localJSONObject.toString());
        }
        AlarmHttp.parseAlarmData(context, url, localJSONObject);
    }
}
