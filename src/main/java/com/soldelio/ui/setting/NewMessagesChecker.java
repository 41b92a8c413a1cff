/*
 * Asks a server for the time of its newest message and tells a caller's Handler whether that time
 * is newer than the one stored in settings. checkForNewMessages reads two timestamps from
 * SettingMgr and returns early if no message time is stored. Otherwise it records this check's
 * time and queues a GET on the app's request queue. If the host-name request fails, the same path
 * and query is retried against the server's IP URL, and MSG_ERROR is sent only if that also fails.
 * All state lives in static fields, so each call replaces the context, handler and timestamps of
 * the one before.
 */
package com.soldelio.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.PMUtils;

import java.lang.ref.WeakReference;

public class NewMessagesChecker {
    private static final String TAG = "NewMessagesChecker";
    /**
     * Weak, so a pending request does not keep the caller's Handler alive. Once the handler is
     * collected, the callbacks send nothing.
     */
    private static WeakReference<Handler> handlerRef;
    /**
     * These three codes are the only what values sent to the handler.
     */
    public static int MSG_NEW_MESSAGE = 9702;
    public static int MSG_NO_NEW_MESSAGE = 9703;
    public static int MSG_ERROR = 9701;
    /**
     * Replaced with the application context on each call and used to build the URL and reach the
     * request queue.
     */
    static Context context;
    private static long lastNewMessageTime;
    private static long lastGetNewMessageTime;

    public static void checkForNewMessages(Context contextToSet, Handler handler) {
        context = contextToSet.getApplicationContext();
        handlerRef = new WeakReference<>(handler);

        // A missing or non-numeric value throws and is swallowed, leaving the previous static
        // value (0 on first use). If the first parse fails, the second line is skipped entirely.
        try {
            lastGetNewMessageTime = Long.parseLong(SettingMgr.getInstance().getValue(SettingField.LAST_GET_NEW_MESSAGE_CHECKING));
            lastNewMessageTime = Long.parseLong(SettingMgr.getInstance().getValue(SettingField.LAST_NEW_MESSAGE_CHECKING));
        } catch (Exception e) {
        }

        // Taken before the request, so the latency and log lines measure from the same start.
        final Long startTime = System.currentTimeMillis();

        if (SLog.isLogEnabled()) {
            SLog.log(TAG, "lastNewMessage: " + lastNewMessageTime + " lastGetNewMessage " + lastGetNewMessageTime);
        }

        // With no positive stored message time, the check stops here and the handler receives no
        // message at all.
        if (lastNewMessageTime <= 0) {
            return;
        }
        // The check time is stored before sending, so it is recorded even if both requests fail.
        SettingMgr.getInstance().setValue(SettingField.LAST_GET_NEW_MESSAGE_CHECKING, String.valueOf(startTime));

        final String updateUrl = context.getText(R.string.get_message_update_url).toString();
        String pathAndQuery = new BasicInfo(context).buildCommonParams();
        // The common parameters become the query string. The same path and query is appended to
        // both the host base URL and the IP base URL.
        pathAndQuery = updateUrl + "?" + pathAndQuery;
        final String url = GlobalConfiguration.getServerUrl() + pathAndQuery;
        final String ipUrl = GlobalConfiguration.getServerIpUrl() + pathAndQuery;
        if (SLog.isLogEnabled()) {
            SLog.log(TAG, "request url: " + url);
        }
        StringRequest message_request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Long endTime = System.currentTimeMillis();
                        // Only positive durations are recorded, so a clock that moved backwards
                        // adds nothing.
                        if (endTime - startTime > 0) {
                            EngineStaticsManager.addUriTimes(updateUrl, endTime - startTime);
                        }
                        if (SLog.isLogEnabled()) {
                            SLog.trace(TAG, "response = " + response);
                        }

                        // A body that is not a plain decimal long leaves time at 0. That is never
                        // above a positive stored time, so it reports no new message.
                        long time = 0;
                        try {
                            time = Long.parseLong(response);
                        } catch (Exception e) {
                        }

                        if (SLog.isLogEnabled()) {
                            SLog.log(TAG, "checkNew: time " + time + " current " + startTime);
                        }

                        Message msg = new Message();
                        // Only a strictly newer time counts, for example 1500 against a stored
                        // 1200. An equal time reports none. The server time travels in the "time"
                        // bundle entry, and lastNewMessageTime is not updated here.
                        if (time > lastNewMessageTime) {
                            msg.what = MSG_NEW_MESSAGE;
                            Bundle data = new Bundle();
                            data.putLong("time", time);
                            Handler handler = handlerRef.get();
                            msg.setData(data);
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        } else {
                            msg.what = MSG_NO_NEW_MESSAGE;
                            Handler handler = handlerRef.get();
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (SLog.isLogEnabled()) {
                            SLog.log(TAG, "First Request failed, retry using ip address." + ipUrl);
                        }
                        // The retry is timed from its own start but is recorded under the same
                        // updateUrl key as the first attempt.
                        final Long retryStartTime = System.currentTimeMillis();
                        StringRequest message_request = new StringRequest(Request.Method.GET, ipUrl,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(final String response) {
                                        Long endTime = System.currentTimeMillis();
                                        if (endTime - retryStartTime > 0) {
                                            EngineStaticsManager.addUriTimes(updateUrl, endTime - retryStartTime);
                                        }
                                        if (SLog.isLogEnabled()) {
                                            SLog.trace(TAG, "response = " + response);
                                        }

                                        long time = 0;
                                        try {
                                            time = Long.parseLong(response);
                                        } catch (Exception e) {
                                        }

                                        if (SLog.isLogEnabled()) {
                                            // This log line still prints the first request's start
                                            // time.
                                            SLog.log(TAG, "checkNew: time " + time + " current " + startTime);
                                        }

                                        Message msg = new Message();
                                        if (time > lastNewMessageTime) {
                                            msg.what = MSG_NEW_MESSAGE;
                                            Bundle data = new Bundle();
                                            data.putLong("time", time);
                                            Handler handler = handlerRef.get();
                                            msg.setData(data);
                                            if (handler != null) {
                                                handler.sendMessage(msg);
                                            }
                                        } else {
                                            msg.what = MSG_NO_NEW_MESSAGE;
                                            Handler handler = handlerRef.get();
                                            if (handler != null) {
                                                handler.sendMessage(msg);
                                            }
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The page index is reset to the installed version code
                                        // only while the handler is still alive.
                                        // AboutSettingActivity compares this index against that
                                        // code to decide whether to show its update panel.
                                        Handler handler = handlerRef.get();
                                        if (handler != null) {
                                            RunningStatus.getInstance().setPageIndex(PMUtils.getVersionCode(IMEApplication.getAppContext()));
                                            handler.sendEmptyMessage(MSG_ERROR);
                                        }
                                    }
                                }
                        );
                        // The retry is queued with the same HIGH priority and tag as the first
                        // request.
                        message_request.priority = Request.Priority.HIGH;
                        message_request.tag = TAG;
                        Volley.getAppQueue(context).add(message_request);
                    }
                }
        );
        message_request.priority = Request.Priority.HIGH;
        message_request.tag = TAG;
        // The method returns as soon as the request is queued. Results arrive only through the
        // listeners above.
        Volley.getAppQueue(context).add(message_request);
    }
}
