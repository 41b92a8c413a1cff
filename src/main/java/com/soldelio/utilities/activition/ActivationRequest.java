/*
 * Fetches notification settings from the server and hands them to ActivationUtils for storing and
 * alarm scheduling. The request URL is the configured server URL plus a suffix that carries the
 * last saved id. The request is skipped unless forced or ActivationUtils reports that the interval
 * since the last saved response has passed. On a "200" code the data object is saved and the touch
 * alarm is rescheduled; other codes, parse errors and network errors are only logged.
 */
package com.soldelio.utilities.activition;

import android.content.Context;

import com.soldelio.debug.SLog;
import com.soldelio.http.DefaultRetryPolicy;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.JsonObjectRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;

import org.json.JSONObject;

public class ActivationRequest {

    final static String TAG = ActivationRequest.class.getSimpleName();
    private ActivationRequest() {
    }

    public static void requestAlarmInfo(final Context context) {
        requestAlarmInfo(context, false);
    }

    public static void requestAlarmInfo(final Context context, boolean force) {
        String url = GlobalConfiguration.getServerUrl() + ActivationUtils.buildRequestSuffix(context);
        // isRequestDue measures from LAST_REQUEST_TIME, which is written only when a "200"
        // response is saved, so failed or rejected requests do not postpone the next attempt.
        if (!force && !ActivationUtils.isRequestDue()) {
            SLog.info(TAG, "requestAlarmInfo, skip not force request within a day.");
            return;
        }
        SLog.info(TAG, "requestAlarmInfo, request force=" + force + " url=" + url);
        RequestQueue mQueue = Volley.getAppQueue(context.getApplicationContext());

        JsonObjectRequest request = new JsonObjectRequest(0, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        SLog.info(TAG, "requestAlarmInfo onResponse, response: " + response.toString());
                        try {
                            SLog.debug(TAG, "parseAlarmData: " + response.toString());
                            // getString throws if "code" is missing, and the exception is caught
                            // below; a numeric 200 in the JSON is also returned as the string
                            // "200".
                            String code = response.getString("code");
                            if ("200".equals(code)) {
                                // A missing "data" key makes getJSONObject throw, so nothing is
                                // saved and the alarm is left as it was.
                                JSONObject data = response.getJSONObject("data");
                                String newData = "";
                                int duration = 0;
                                String id = "";
                                if (data != null) {
                                    // optInt gives 0 when "duration" is absent, and a saved
                                    // duration of 0 makes the alarm methods set no alarm.
                                    duration = data.optInt("duration");
                                    id = data.optString("id");
                                    newData = data.toString();
                                }

                                SLog.info(TAG, "parseAlarmData, save data and reSchedule alarm.");
                                // Saving must come first because reScheduleTouchAlarm reads the
                                // duration back from preferences.
                                ActivationUtils.saveLastRequestData(newData, duration, id);
                                ActivationUtils.reScheduleTouchAlarm(context);
                            } else {
                                SLog.warn(TAG, "parseAlarmData, error code: " + code);
                            }
                        } catch (Exception e) {
                            SLog.debug(TAG, "error " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SLog.warn(TAG, "requestAlarmInfo onErrorResponse, error: " + error.getMessage());
            }
        });
        // This allows one attempt with a 5000 ms timeout and zero retries.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        mQueue.add(request);
    }
}
