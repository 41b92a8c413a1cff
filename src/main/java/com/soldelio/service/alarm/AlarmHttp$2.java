/*
 * Error listener for the alarm-info request that only logs the failure message, so nothing is
 * saved and no alarm is rescheduled.
 */
package com.soldelio.service.alarm;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

final class AlarmHttp$2 implements Response.ErrorListener
{
    @Override
    public final void onErrorResponse(VolleyError paramVolleyError)
    {
        if (SLog.isEnabled()) {
            SLog.error(AlarmHttp.TAG, "requestAlarmInfo onErrorResponse, error: " + paramVolleyError.getMessage());
        }
    }
}
