/*
 * Handles a successful first keyboard version request to the main server. It records the request
 * duration under statName, reads the XML response as text and stores it in
 * KeyboardChecker.response. It then hands the text to KeyboardChecker.onVersionResponse, which
 * decides whether to download a new layout.
 */
package com.soldelio.ui.dic;

import android.content.Context;
import android.os.Handler;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;
import com.soldelio.utilities.FileUtils;

import org.xmlpull.v1.XmlPullParser;

final class VersionResponseListener implements Response.Listener {
    final Long startTime;
    final String statName;
    final Context context;
    final Handler handler;

    VersionResponseListener(Long startTime, String statName, Context context, Handler handler) {
        this.startTime = startTime;
        this.statName = statName;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void onResponse(Object response) {
        XmlPullParser parser = (XmlPullParser) response;
        // startTime is the clock reading taken in requestVersion just before the request was
        // queued; elapsed is recorded only when positive.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 0) {
            EngineStaticsManager.recordRequestDuration(statName, elapsed);
        }
        String result = FileUtils.readXmlText(parser);
        KeyboardChecker.response = result;
        KeyboardChecker.onVersionResponse(context, result, handler);
        SLog.debug(KeyboardChecker.TAG, "response = " + result);
    }
}
