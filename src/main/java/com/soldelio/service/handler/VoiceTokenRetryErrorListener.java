/*
 * Error listener that answers a failure with one GET to url, logging that retry's reply and error
 * under VoiceTokenChecker.TAG.
 */
package com.soldelio.service.handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;

class VoiceTokenRetryErrorListener implements Response.ErrorListener {
	/**
	 * There is no constructor, so tokenChecker and url must be assigned before a failure is
	 * delivered; tokenChecker's context seeds the shared queue.
	 */
	VoiceTokenChecker tokenChecker;
	String url;
	@Override
	public void onErrorResponse(VolleyError error) {
		StringRequest stringRequest = new StringRequest(0, url,
			    new VoiceTokenLogResponseListener(), new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	if(SLog.isEnabled()) {
					        SLog.info(VoiceTokenChecker.TAG, "onErrorResponse " + error.getMessage());
			        	}
			        }
			    });
		getRequestQueue().add(stringRequest);
	}

    /**
     * Lazily creates the static VoiceTokenChecker.requestQueue from the first tokenChecker
     * context; later listeners reuse that queue.
     */
    private RequestQueue getRequestQueue()
    {
        if (VoiceTokenChecker.requestQueue == null) {
        	VoiceTokenChecker.requestQueue = Volley.getSharedQueue(tokenChecker.context);
        }

        return VoiceTokenChecker.requestQueue;
    }
}
