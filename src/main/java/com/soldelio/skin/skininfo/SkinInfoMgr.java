/*
 * Fetches skin data for three screens: the main page, pages of featured themes, and pages of
 * themes in a category. Each public fetch lazily builds the request queue and common query
 * parameters from the context given to init. It then wires up a success listener, a final error
 * listener and a retry listener, and sends the request to the primary server. A first failure
 * triggers one retry to the backup server a second later, and only a failure of that retry reaches
 * the final error listener. Results go to whichever listener is registered under the caller's key
 * in mainPageListeners or themeListeners at delivery time.
 */
package com.soldelio.skin.skininfo;

import android.content.Context;
import android.support.annotation.MainThread;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 使用方式：
 * 　　调用init(Context)
 * 　　调用fetchNewThemeEntry
 */
@MainThread
public class SkinInfoMgr {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile SkinInfoMgr instance;

    /**
     * Keyed by the id passed to a fetch. Main-page and featured-page results are looked up here,
     * and category pages are looked up in themeListeners.
     */
    public Map mainPageListeners = new HashMap();
    public Map themeListeners = new HashMap();

    private Context appContext;
    private RequestQueue requestQueue;

    private String commonParams;

    public static SkinInfoMgr getInstance() {
        if (instance == null) {
            synchronized (SkinInfoMgr.class) {
                if (instance == null) {
                    instance = new SkinInfoMgr();
                }
            }
        }
        return instance;
    }

    private SkinInfoMgr() {
    }

    /**
     * Keeps only the application context. Call it before the first fetch, because the queue and
     * parameters are built from this context once and never rebuilt.
     */
    public final void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final void fetchNewThemeEntry(String mdaId) {
        ensureRequestQueue();
        ensureCommonParams();

        // The primary request gets retryListener as its error listener. errorListener is used only
        // by the backup attempt, so at most two requests are sent.
        final SkinInfoMgr$1 listener = new SkinInfoMgr$1(this, mdaId);
        final SkinInfoMgr$2 errorListener = new SkinInfoMgr$2(this, mdaId);
        final SkinInfoMgr$3 retryListener = new SkinInfoMgr$3(this, listener, mdaId, errorListener);
        // Tag and start time are set before sending so that reportPingback can compute the
        // round-trip duration.
        listener.tag = String.format("getnewthemeentry");
        listener.startTime = System.currentTimeMillis();

        doFetchNewThemeEntry(GlobalConfiguration.getServerUrl(), listener, retryListener);
    }

    final void doFetchNewThemeEntry(String updateUrl, Response.Listener listener, Response.ErrorListener errorListener) {
        // updateUrl is joined directly to the endpoint name, so it must end with "/". For example,
        // "srv/" gives "srv/getnewthemeentry?" followed by the common parameters.
        String url = String.format("%sgetnewthemeentry?%s",
                updateUrl, commonParams);
        MainPageRequest request = new MainPageRequest(url, listener, errorListener);
        // The stored copy is what the request's deliverError falls back to when a fetch fails.
        request.setShouldCache(true);
        requestQueue.add(request);
    }

    public final void fetchFeatureThemes(String mdaId, int page) {
        ensureRequestQueue();
        ensureCommonParams();

        final SkinInfoMgr$4 listener = new SkinInfoMgr$4(this, mdaId, page);
        final SkinInfoMgr$5 errorListener = new SkinInfoMgr$5(this, mdaId, page);
        final SkinInfoMgr$6 retryListener = new SkinInfoMgr$6(this, listener, page, mdaId, errorListener);
        listener.tag = String.format(Locale.US, "getallfeaturetheme?page=%d&pcount=%d", page, 100);
        listener.startTime = System.currentTimeMillis();

        doFetchFeatureThemes(GlobalConfiguration.getServerUrl(), page, listener, retryListener);
    }

    final void doFetchFeatureThemes(String updateUrl, int page, Response.Listener listener, Response.ErrorListener errorListener) {
        // Page size is fixed at 100. Page 2 gives "getallfeaturetheme?page=2&pcount=100&" followed
        // by the common parameters.
        String url = String.format(Locale.US, "%sgetallfeaturetheme?page=%d&pcount=%d&%s",
                updateUrl, page, 100, commonParams);
        ThemeListRequest request = new ThemeListRequest(url, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
    }

    public final void fetchThemesByCategory(String mdaId, String categoryId, int page) {
        ensureRequestQueue();
        ensureCommonParams();

        final SkinInfoMgr$7 listener = new SkinInfoMgr$7(this, mdaId, page);
        final SkinInfoMgr$8 errorListener = new SkinInfoMgr$8(this, mdaId, page);
        final SkinInfoMgr$9 retryListener = new SkinInfoMgr$9(this, listener, categoryId, page, errorListener);
        listener.tag = String.format(Locale.US, "getnewthemelistbycate?cateid=%s&page=%d&pcount=%d",
                categoryId, page, 100, Locale.US);
        listener.startTime = System.currentTimeMillis();

        doFetchThemesByCategory(GlobalConfiguration.getServerUrl(), categoryId, page, listener, retryListener);
    }

    final void doFetchThemesByCategory(String updateUrl,
                                               String categoryId,
                                               int page,
                                               Response.Listener listener,
                                               Response.ErrorListener errorListener) {
        // categoryId is inserted into the query as is, with no encoding applied.
        String url = String.format(Locale.US,
                "%sgetnewthemelistbycate?cateid=%s&page=%d&pcount=%d&%s",
                updateUrl, categoryId, page, 100, commonParams);
        ThemeListRequest request = new ThemeListRequest(url, listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
    }

    private void ensureRequestQueue() {
        if (requestQueue == null) {
            // Created on first use and reused for every later request.
            requestQueue = Volley.newQueue(this.appContext);
        }
    }

    private void ensureCommonParams() {
        if (commonParams == null) {
            // Computed once on the first fetch and appended to every URL afterwards.
            commonParams = new BasicInfo(this.appContext).getCommonParams();
        }
    }
}
