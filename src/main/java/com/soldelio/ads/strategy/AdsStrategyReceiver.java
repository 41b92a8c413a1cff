/*
 * Downloads the ad strategy config and hands it to StrategyMgr. A broadcast that arrives at least
 * a minute after the last accepted one starts a background task through SoldelioPowerManager,
 * which queues a string request (method code 0) to the primary server URL; if that request fails,
 * a second one goes to the fallback URL. A successful response from either is written into the
 * files dir at StrategyMgr.ADS_CONFIG_FILE_PATH, and StrategyMgr.onStrategyChanged is called only
 * when that write succeeds, which reloads the strategies and notifies observers.
 */
package com.soldelio.ads.strategy;

import android.content.Context;
import android.content.Intent;

import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.BaseCheckContextBroadcastReceiver;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.SoldelioPowerManager;

import java.io.File;

public class AdsStrategyReceiver extends BaseCheckContextBroadcastReceiver {
    static final String TAG = "weilin " + AdsStrategyReceiver.class.getSimpleName();
    /**
     * Static, so the one-minute throttle covers every instance of this receiver, including the one
     * StrategyMgr creates; volatile so a write from one thread is seen by others.
     */
    private static volatile long lastReceiveTime = 0;

    @Override
    public void onReceive(final Context receivedContext, Intent new_ads_intent) {
        super.onReceive(receivedContext, new_ads_intent);
        // Broadcasts within 60,000 ms of the last accepted one are dropped: last accepted at t=0,
        // one at t=59 s returns here, one at t=61 s goes on. The time is stored before any request
        // runs, so a download that fails still blocks new attempts for a minute.
        if (System.currentTimeMillis() - lastReceiveTime < 1000 * 60) {
            return;
        }
        lastReceiveTime = System.currentTimeMillis();

        if (SLog.isDebug()) {
            SLog.debug("weilin", "enter GetStrategyReceiver");
        }

        // The lookups and request setup run inside the SoldelioPowerManager task, not directly in
        // onReceive.
        SoldelioPowerManager.execute(new Runnable() {
            @Override
            public void run() {
                final Context context = receivedContext;
                final StrategyMgr mgr = StrategyMgr.getInstance();
                final String configUrl = CommonUtils.getServerUrl(context, "adsstrategy", false);
                if (SLog.isDebug()) {
                    SLog.debug(TAG, "request url: " + configUrl);
                }

                // fallback url, requested when the first request fails
                final String secondConfigUrl = CommonUtils.getServerUrl(context, "adsstrategy", true);
                final Request stringRequest = new StringRequest(0, configUrl,
                        new Response.Listener() {
                            @Override
                            public void onResponse(final Object result) {
                                if (SLog.isDebug()) {
                                    SLog.debug(TAG, "get response from server: " + result);
                                }

                                // The result is cast to String, as a StringRequest delivers text.
                                // If writeFile reports failure, no reload happens and the
                                // strategies already in memory stay in use.
                                if (FileUtils.writeFile((String) result, new File(context.getFilesDir(), StrategyMgr.ADS_CONFIG_FILE_PATH))) {
                                    mgr.onStrategyChanged();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The fallback request is built and queued inside the error
                                // callback, so it is sent only after the primary request fails. If
                                // it also fails, only a debug log is written, and the next
                                // accepted broadcast is the next attempt.
                                final Request stringRequest = new StringRequest(0, secondConfigUrl,
                                        new Response.Listener() {
                                            @Override
                                            public void onResponse(final Object result) {
                                                if (SLog.isDebug()) {
                                                    SLog.debug(TAG, "get response from server: " + result);
                                                }

                                                if (FileUtils.writeFile((String) result, new File(context.getFilesDir(), StrategyMgr.ADS_CONFIG_FILE_PATH))) {
                                                    mgr.onStrategyChanged();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                if (SLog.isDebug()) {
                                                    SLog.info(TAG, "request strategy failed:" + error.getMessage());
                                                }
                                            }
                                        });

                                // Both requests carry the tag "strategy", so they can be matched
                                // by that tag on the app queue.
                                stringRequest.tag = "strategy";
                                Volley.getAppQueue(context).add(stringRequest);
                            }
                        }
                );

                stringRequest.tag = "strategy";
                // Queuing returns at once; the listeners above run later, after run() has
                // finished.
                Volley.getAppQueue(context).add(stringRequest);
            }
        });
    }
}
