/*
 * Fetches a voice token from the server and stores it in VoiceConfig once its embedded checksum
 * matches. handle accepts only the scheduled token action, on API 23 or later, while VoiceConfig
 * reports availability, then calls requestVoiceToken under a wake lock. VoiceConfigChecker also
 * calls requestVoiceToken directly after setting context. A failed request is repeated once
 * against the IP-based URL with identical reply handling, and each reply's latency is recorded per
 * URI path.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.JsonObjectRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.service.ITaskHandler;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.SoldelioPowerManager;
import com.soldelio.utilities.voice.VoiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceTokenChecker implements ITaskHandler {
	/**
	 * Must be set before requestVoiceToken, which builds its query parameters and URL path from
	 * it.
	 */
	Context context;
	/**
	 * Shared queue used by VoiceTokenRetryErrorListener; requestVoiceToken itself queues on the
	 * app queue instead.
	 */
	static RequestQueue requestQueue;
	static final String TAG = VoiceTokenChecker.class.getSimpleName();
	
	@Override
	public final void handle(Context context, Intent intent) {
		this.context = context;
		if(null == intent) return;
		
		String action = intent.getAction();
		if (action.equals("com.soldelio.task.get_voiceconfigg")) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return;
			}
			
			if(!VoiceConfig.getInstance().isAvailable()) {
				return;
			}
			SoldelioPowerManager.runWithWakeLock(new Runnable() {
				@Override
				public void run() {
					requestVoiceToken();
				}
			});
		}
	}

	final void requestVoiceToken() {
		if(SLog.isEnabled()) {
			SLog.info(TAG, "getVoiceToken");
		}
		String params = "?"+ new BasicInfo(context).buildCommonParams();
		final String getTokenUri = context.getText(R.string.get_voice_token).toString();
		String url = GlobalConfiguration.getServerUrl()+ getTokenUri + params;
    	String ipurl = GlobalConfiguration.getServerIpUrl() + getTokenUri + params;
    	if(SLog.isEnabled()) {
    		SLog.debug(TAG, "url "+ url);
    	}
    	if(SLog.isEnabled()) {
    		SLog.debug(TAG, "ipurl "+ ipurl);
    	}
		
    	final Long startTime = System.currentTimeMillis();
    	
    	JsonObjectRequest stringRequest = new JsonObjectRequest(0, url,
			    new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject response) {
						long delta = System.currentTimeMillis() - startTime;
						if(delta > 0) {
							// Latency is keyed by the path string, not the full URL, so primary
							// and fallback timings share one key; non-positive deltas are dropped.
							EngineStaticsManager.addUriTimes(getTokenUri, delta);
						}
						
						if(SLog.isEnabled()) {
							SLog.info(TAG, "JsonRequest received");
						}
						try {
							String tk = response.getString("tk");
							long ts = response.getLong("ts");
							// ts is added to the current time, and that sum is what saveToken
							// receives.
							long now = System.currentTimeMillis() + ts;//Current time +ts
							// tk is a 32-character MD5 hex prefix followed by the token: for a
							// 40-character tk, the first 32 characters must match the MD5 of the
							// last 8, ignoring case, or nothing is saved. A tk of 32 characters or
							// fewer is ignored.
							if(tk!=null && tk.length()>32) {
								String sign = tk.substring(0, 32);
								String realTk = tk.substring(32);
								String tkmd5 = StringUtils.md5(realTk);
								if(sign.equalsIgnoreCase(tkmd5)) {
									VoiceConfig.getInstance().saveToken(context, realTk, now);
								}
							}
						} catch (JSONException e) {
							// A missing tk or ts field ends here and leaves the stored token
							// unchanged.
							ThrowableExtension.printStackTrace(e);
						}
	                }
			    }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				    	// The retry takes its own start time, so its latency leaves out the failed
				    	// first attempt.
				    	final Long retryStartTime = System.currentTimeMillis();
				    	JsonObjectRequest stringRequest = new JsonObjectRequest(0, ipurl,
							    new Response.Listener<JSONObject>(){
									@Override
									public void onResponse(JSONObject response) {
										long delta = System.currentTimeMillis() - retryStartTime;
										if(delta > 0) {
											EngineStaticsManager.addUriTimes(getTokenUri, delta);
										}
										
										if(SLog.isEnabled()) {
											SLog.info(TAG, "JsonRequest received");
										}
										try {
											String tk = response.getString("tk");
											long ts = response.getLong("ts");
											long now = System.currentTimeMillis() + ts;//Current time +ts
											if(tk!=null && tk.length()>32) {
												String sign = tk.substring(0, 32);
												String realTk = tk.substring(32);
												String tkmd5 = StringUtils.md5(realTk);
												if(sign.equalsIgnoreCase(tkmd5)) {
													VoiceConfig.getInstance().saveToken(context, realTk, now);
												}
											}
										} catch (JSONException e) {
											ThrowableExtension.printStackTrace(e);
										}
					                }
							    }, new Response.ErrorListener() {
							        @Override
							        public void onErrorResponse(VolleyError error) {
							        	// A second failure is only logged, with no further retry.
							        	if(SLog.isEnabled()) {
									        SLog.info(TAG, "onErrorResponse");
							        	}
							        }
							    });
						Volley.getAppQueue(IMEApplication.getAppContext()).add(stringRequest);
			        }
			    });
		
		Volley.getAppQueue(IMEApplication.getAppContext()).add(stringRequest);
	}
	

}
