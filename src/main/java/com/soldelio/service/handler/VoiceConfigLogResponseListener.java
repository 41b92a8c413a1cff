/*
 * Response listener that only logs each string reply under VoiceConfigChecker.TAG, when SLog is
 * enabled.
 */
package com.soldelio.service.handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;

class VoiceConfigLogResponseListener implements Response.Listener<String> {
	
    @Override
    public void onResponse(String response) {
    	if(SLog.isEnabled()) {
	        SLog.info(VoiceConfigChecker.TAG, "onResponse " + response);
    	}
    }
}
