/*
 * Asks the server, at most every 6 hours, whether a theme notification is due. The answer is
 * stored under THEME_NOTIFY_NEEDED as the current time for "true" or 0 for "false". handle checks
 * the last check time, a 5-minute quiet period after a notice, the action and Wi-Fi, then calls
 * fetchThemeConfig under a wake lock and stores the check time. fetchThemeConfig sends
 * LAST_THEME_ENTER, written by saveThemeEnterTime, as the time parameter, and tries the backup
 * server once when the primary fails.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.service.ITaskHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.SoldelioPowerManager;

public class ThemeNotify implements ITaskHandler {
	private static final String logTag = ThemeNotify.class.getSimpleName();

	/**
	 * Created on the first getInstance call and kept afterwards.
	 */
	private static ThemeNotify instance;

	public static ThemeNotify getInstance() {
		if (instance == null) {
			instance = new ThemeNotify();
		}
		return instance;
	}

	@Override
	public final void handle(Context serviceContext, Intent incomingIntent) {
		if (incomingIntent == null) {
			return;
		}
		Log.i(logTag, "start load ThemeNotify config..");

		String lastStr = SettingMgr.getInstance().getValue(SettingField.LAST_CHECK_THEME_TIME);
		long time = 0;
		if (!TextUtils.isEmpty(lastStr)) {
			time = Long.parseLong(lastStr);
		}

		// 6 * 60 * 60 * 1000 = 21,600,000 ms, a six-hour span from the last check.
		boolean bWithin = StringUtils.isWithinDuration(time, 6 * 60 * 60 * 1000);
		if (bWithin) {
			Log.i(logTag, "already request config in today. return.");
			return;
		}

		lastStr = SettingMgr.getInstance().getValue(
				SettingField.LAST_RECEIVED_NOTICE);
		time = 0;
		if (!TextUtils.isEmpty(lastStr)) {
			time = Long.parseLong(lastStr);
		}

		// 5 * 60 * 1000 = 300,000 ms after the last received notice.
		bWithin = StringUtils.isWithinDuration(time, 5 * 60 * 1000);
		if (bWithin) {
			if (SLog.isDebugEnabled()) {
				SLog.debug(logTag, "just after notice received. return.");
			}
			return;
		}

		if (!incomingIntent.getAction().equals("com.soldelio.task.theme_notify")) {
			return;
		} else if (!ConnectivityObserver.getInstance().wifiAvailable) {
			Log.i(logTag, "no network connected, return");
			return;
		}


		final Context appContext = IMEApplication.getAppContext();
		SoldelioPowerManager.runWithWakeLock(new Runnable() {
			@Override
			public void run() {
				fetchThemeConfig(appContext);

				// Stored right after the request is queued, so a check whose request fails also
				// waits six hours before the next one.
				SettingMgr.getInstance().setValue(SettingField.LAST_CHECK_THEME_TIME,
						String.valueOf(System.currentTimeMillis()));
			}
		});

	}

	/**
	 * Queues a string request to the primary server and, if it fails, one to the backup server.
	 * Both success handlers apply the same rule to the response body.
	 */
	public final void fetchThemeConfig(final Context c) {
		// An empty or null LAST_THEME_ENTER counts as 0; a non-numeric value makes parseLong throw
		// before any request is made. For a stored value of 12345, the query starts "?time=12345&",
		// followed by the common parameters.
		String lastThemeEnter = SettingMgr.getInstance().getValue(SettingField.LAST_THEME_ENTER);
		String lastThemeEnterDate = String.valueOf(
				TextUtils.isEmpty(lastThemeEnter) ? 0 : Long.parseLong(lastThemeEnter));
		final String uri = c.getText(R.string.theme_notify_check_uri).toString();

		// append parameters to uri
		String realUri = uri + "?time=" + lastThemeEnterDate + "&"
				+ (new BasicInfo(c)).buildCommonParams();

		final String requestUrl = GlobalConfiguration.getPrimaryServer() + realUri;
		final String bkRequestUrl = GlobalConfiguration.getBackupServer() + realUri;

		if (SLog.isDebugEnabled()) {
			SLog.debug(logTag, "Request Url: " + requestUrl);
		}

		// The primary request is timed from this value, captured before the request is built.
		final Long startTime = System.currentTimeMillis();
		// method 0: GET
		Request request = new StringRequest(0, requestUrl,
				new Response.Listener() {
					@Override
					public final void onResponse(Object _response) {
						String response = (String) _response;

						final Long responseReceiveTime = System.currentTimeMillis();
						long executionTime = responseReceiveTime - startTime;
						if (executionTime > 0) {
							EngineStaticsManager.addUriTimes(uri, executionTime);
						}
						// Matching ignores case, so "TRUE" counts as true. Any other body, such as
						// "yes" or an empty string, leaves THEME_NOTIFY_NEEDED unchanged.
						String themeNotifyResponse = response.toLowerCase();
						if (SLog.isDebugEnabled()) {
							SLog.debug(logTag, "getThemeConfig response = "
									+ response.toString());
						}
						if (themeNotifyResponse.equals("true")) {
							ThemeNotify.saveThemeNotifyNeeded(System.currentTimeMillis());
						} else if (themeNotifyResponse.equals("false")) {
							ThemeNotify.saveThemeNotifyNeeded((long) 0);
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public final void onErrorResponse(VolleyError error) {
						try {
							// The listener sleeps one second before queuing the backup, which
							// blocks the thread delivering errors for that second.
							Thread.currentThread().sleep(1000);
						} catch (InterruptedException e) {
							ThrowableExtension.printStackTrace(e);
						}
						// The backup is timed from after the sleep, so the one-second wait is not
						// part of the recorded duration.
						final Long bRequestTime = System.currentTimeMillis();
						if (SLog.isDebugEnabled()) {
							SLog.debug(logTag, "get error message: " + error.getMessage());
						}

						if (SLog.isDebugEnabled()) {
							SLog.debug(logTag,
									"First Request failed, again with Url: " + bkRequestUrl);
						}
						Request bRequest = new StringRequest(0, bkRequestUrl,
                                new Response.Listener() {
                                    @Override
                                    public final void onResponse(Object _response) {
                                    	String response = (String) _response;

                                        final Long responseReceiveTime = System.currentTimeMillis();
                                        long executionTime = responseReceiveTime - bRequestTime;
                                        if (executionTime > 0) {
                                            EngineStaticsManager.addUriTimes(uri, executionTime);
                                        }
                                        String themeNotifyResponse = response.toLowerCase();
                                        if (SLog.isDebugEnabled()) {
                                            SLog.debug(logTag, "getThemeConfig response = " + response.toString());
                                        }
                                        if (themeNotifyResponse.equals("true")) {
                                            ThemeNotify.saveThemeNotifyNeeded(System.currentTimeMillis());
                                        } else if (themeNotifyResponse.equals("false")) {
                                        	ThemeNotify.saveThemeNotifyNeeded((long) 0);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    // A failure of the backup request is ignored; no further
                                    // attempt is made.
                                    @Override
                                    public final void onErrorResponse(VolleyError error) {
                                    }
                                });
						bRequest.tag = logTag;
						RequestQueue bQueue = Volley.getSharedQueue(c);
						bQueue.add(bRequest);
					}
				});
		request.tag = logTag;
		RequestQueue pQueue = Volley.getSharedQueue(c);
		pQueue.add(request);
	}

	/**
	 * Stores the time as the millisecond string that fetchThemeConfig sends as the time parameter.
	 * A null argument is stored as the text "null", which makes the later parseLong in
	 * fetchThemeConfig throw.
	 */
	public static void saveThemeEnterTime(Long timeStamp){
		String timeString = String.valueOf(timeStamp);
		SettingMgr.getInstance().setValue(SettingField.LAST_THEME_ENTER,timeString);
	}

	/**
	 * Holds the time the server said a notification is due, or 0 when it said none is. A null
	 * argument is stored as "null".
	 */
	public static void saveThemeNotifyNeeded(Long timeStamp){
		String timeString = String.valueOf(timeStamp);
		SettingMgr.getInstance().setValue(SettingField.THEME_NOTIFY_NEEDED, timeString);
	}
}
