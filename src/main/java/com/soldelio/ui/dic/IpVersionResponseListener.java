/*
 * Handles a successful IP-address retry of the keyboard version request. It records how long the
 * retry took under the owner's statistic name and reads the XML body as text. It then stores that
 * text in KeyboardChecker.response and passes it to KeyboardChecker.onVersionResponse with the
 * owner's context and handler.
 */
package com.soldelio.ui.dic;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;
import com.soldelio.utilities.FileUtils;

import org.xmlpull.v1.XmlPullParser;

class IpVersionResponseListener implements Response.Listener {
    final VersionErrorListener owner;
    final Long startTime;

    IpVersionResponseListener(VersionErrorListener owner, Long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public final void onResponse(Object ip_response) {
        XmlPullParser parser = (XmlPullParser) ip_response;
        Long ip_matadata_request_ended = System.currentTimeMillis();
        Long ip_duration = ip_matadata_request_ended - startTime;
        // Durations of zero or less are not recorded.
        if (ip_duration > 0) {
            EngineStaticsManager.recordRequestDuration(owner.statName, ip_duration);
        }
        String result = FileUtils.readXmlText(parser);
        KeyboardChecker.response = result;
        KeyboardChecker.onVersionResponse(owner.context, result, owner.handler);
        SLog.debug(KeyboardChecker.TAG, "ip response = " + result);
    }
}
