/*
 * Handles failure of the IP-address retry of the keyboard version request by logging the error
 * and, when a handler was supplied, sending it the IP-failure message code.
 */
package com.soldelio.ui.dic;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

class IpVersionErrorListener implements Response.ErrorListener {
    final VersionErrorListener owner;

    IpVersionErrorListener(VersionErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SLog.debug(KeyboardChecker.TAG, "ip response = " + error);
        if (owner.handler != null)
            owner.handler.sendEmptyMessage(KeyboardChecker.MSG_IP_FAILED);
    }
}
