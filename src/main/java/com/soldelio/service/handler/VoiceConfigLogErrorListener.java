/*
 * Error listener that logs the error message under VoiceConfigChecker.TAG when SLog is enabled;
 * the failure is otherwise dropped.
 */
package com.soldelio.service.handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

class VoiceConfigLogErrorListener implements Response.ErrorListener{

	@Override
	public void onErrorResponse(VolleyError error) {
    	if(SLog.isEnabled()) {
	        SLog.info(VoiceConfigChecker.TAG, "onErrorResponse " + error.getMessage());
    	}
	}

}
