/*
 * Reacts to a failed version request to the main server by sending the same path and query once
 * more to the server's IP-address base URL. The retry's listeners receive this object and read its
 * context, handler and statName from it, so both attempts report to the same handler and record
 * durations under the same statistic name.
 */
package com.soldelio.ui.dic;

import android.content.Context;
import android.os.Handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;

final class VersionErrorListener implements Response.ErrorListener {
    final Context context;
    final String query;
    final String statName;
    final Handler handler;

    VersionErrorListener(Context context, String query, String statName, Handler handler) {
        this.context = context;
        this.query = query;
        this.statName = statName;
        this.handler = handler;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // query already holds the path plus the URL parameters, so only the base changes.
        String ipUrl = GlobalConfiguration.getServerIpUrl() + query;
        Long ip_matadata_request_started = System.currentTimeMillis();
        SLog.info(KeyboardChecker.TAG, "First Request failed, retry using ip address." + ipUrl);
        XmlRequest ipGeoIpRequestHandler = new XmlRequest(ipUrl,
                new IpVersionResponseListener(this, ip_matadata_request_started),
                new IpVersionErrorListener(this));
        ipGeoIpRequestHandler.priority = Request.Priority.HIGH; //priority
        ipGeoIpRequestHandler.tag = KeyboardChecker.TAG;
        Volley.getAppQueue(context).add(ipGeoIpRequestHandler);
    }
}
