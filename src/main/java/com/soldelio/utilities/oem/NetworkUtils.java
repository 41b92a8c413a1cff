/*
 * Holds a request queue that can be supplied after requests are already waiting, plus URL and HTTP
 * client helpers. setRequestQueue stores a queue and prepends an optional request to the pending
 * list. flushPendingRequests then hands every pending request to the stored queue and empties the
 * list; until a queue is set, flushing leaves them waiting. isApiUrl compares the part of a URL
 * after api/ against endpoint paths read from string resources.
 */
package com.soldelio.utilities.oem;

import android.os.Bundle;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.runtime.AppRuntime;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkUtils {
    private static RequestQueue    requestQueue;
    private static ArrayList<Request> pendingRequests = new ArrayList<Request>();
    /**
     * Joined form of apiPaths, built on first use by isApiUrl.
     */
    private static String          cachedApiPaths;
    /**
     * Filled when the class is first loaded by reading string resources through IMEApplication's
     * app context, so that context must already exist.
     */
    private static String[]        apiPaths           =
            new String[]{
                    IMEApplication.getAppContext().getString(R.string.dict_download_url),
                    IMEApplication.getAppContext().getString(R.string.dict_download_url),
                    IMEApplication.getAppContext().getString(R.string.get_emojimaker_url),
                    IMEApplication.getAppContext().getString(R.string.stick_list_url),
                    IMEApplication.getAppContext().getString(R.string.emoji_maker_recommend_url),
                    IMEApplication.getAppContext().getString(R.string.get_theme_list_url),
                    IMEApplication.getAppContext().getString(R.string.feedback_uri),
                    IMEApplication.getAppContext().getString(R.string.top_picks),
                    IMEApplication.getAppContext().getString(R.string.get_wizard_theme_url)};

    public static void flushPendingRequests() {
        // Does nothing when the list is empty or no queue is set yet. Requests are added in list
        // order, so the one passed last to setRequestQueue goes first.
        if (!pendingRequests.isEmpty() && null != requestQueue) {
            Iterator<Request> iterator = pendingRequests.iterator();
            synchronized (pendingRequests) {
                while (iterator.hasNext()) {
                    requestQueue.add(iterator.next());
                }
            }
            pendingRequests.clear();
        }

    }

    public static void clearPendingRequests() {
        if (!pendingRequests.isEmpty()) {
            pendingRequests.clear();
        }
    }

    public static boolean isApiUrl(String url) {
        // Only URLs containing api/ can match; all others return false at once.
        if (url.contains("api/")) {
            if (TextUtils.isEmpty(cachedApiPaths)) {
                StringBuffer buffer = new StringBuffer();
                for (String path : apiPaths) {
                    buffer.append(path);
                    buffer.append(";");
                }
                cachedApiPaths = buffer.toString();
            }

            String pathCmp = url;
            if (url.indexOf("?", url.indexOf("api/")) >= 0) {
                // Keeps the text from the first api/ up to the next ?. For example, a URL ending
                // api/themes/list?page=2 gives themes/list once api/ is stripped. The final check
                // is a substring test on the ;-joined paths, so a partial path such as themes also
                // matches.
                pathCmp = url.substring(url.indexOf("api/"), url.indexOf("?", url.indexOf("api/")));
            } else {
                pathCmp = url.substring(url.indexOf("api/"), url.length());
            }
            pathCmp = pathCmp.replace("api/", "");
            return cachedApiPaths.contains(pathCmp);
        }
        return false;
    }

    /**
     * Builds an Apache HTTP client with http on port 80 and https on port 443, whose thread-safe
     * connection manager lets several threads share it.
     */
    public static DefaultHttpClient createHttpClient() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        BasicHttpParams params = new BasicHttpParams();
        // 120000 ms is a two-minute connect timeout.
        HttpConnectionParams.setConnectionTimeout(params, 120000);
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
        return new DefaultHttpClient(manager, params);
    }

    /**
     * Queues a request on the app-wide queue; its response and error are only logged.
     */
    public static void sendRequestIgnoringResult(String url) {
        SLog.debug("jordanlee", "sendRequestAndIgnorResult => start send request:" + url);
        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SLog.debug("jordanlee", "url request get response: " + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SLog.debug("jordanlee", "url request get error response: " + error.toString());
            }
        });
        Volley.getAppQueue(IMEApplication.getAppContext()).add(request);
    }

    public static void setRequestQueue(Request request, RequestQueue q) {
        if (request != null) {
            // Inserting at index 0 puts the newest request at the front of the pending list.
            pendingRequests.add(0, request);
        }
        requestQueue = q;
        // A runtime message is sent after each queue update, even when request is null.
        AppRuntime.getInstance().sendMessage(10050, (Bundle) null);
    }
}
