/*
 * Error listener that answers a failed request with one GET to the stored fallback url through the
 * checker's shared queue. That retry's reply and error are only logged, so nothing retries
 * further. The checker's context must be set before its queue is first created.
 */
package com.soldelio.service.handler;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;

public class VoiceConfigRetryErrorListener implements Response.ErrorListener {
	private final VoiceConfigChecker checker;
	final String url;
	public VoiceConfigRetryErrorListener(VoiceConfigChecker checker, String url) {
		this.checker = checker;
		this.url = url;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		StringRequest stringRequest = new StringRequest(0, url,
			    new VoiceConfigLogResponseListener(), new VoiceConfigLogErrorListener());
		// Add the request to the RequestQueue.
		checker.getRequestQueue().add(stringRequest);
	}
}
