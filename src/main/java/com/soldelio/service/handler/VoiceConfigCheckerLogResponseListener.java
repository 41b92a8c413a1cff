/*
 * Response listener that logs each string reply under VoiceConfigChecker.TAG, only when SLog is
 * enabled, and keeps a reference to the checker it was built for.
 */
package com.soldelio.service.handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;

public class VoiceConfigCheckerLogResponseListener implements Response.Listener<String> {
	private final VoiceConfigChecker checker;
	
	public VoiceConfigCheckerLogResponseListener(VoiceConfigChecker checker) {
		this.checker = checker;
	}
    @Override
    public void onResponse(String response) {
    	if(SLog.isEnabled()) {
	        SLog.info(VoiceConfigChecker.TAG, "onResponse " + response);
    	}
    }
}
