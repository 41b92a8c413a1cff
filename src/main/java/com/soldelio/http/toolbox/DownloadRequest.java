package com.soldelio.http.toolbox;

import android.os.SystemClock;
import android.text.TextUtils;

import com.soldelio.http.CanceledError;
import com.soldelio.http.DefaultRetryPolicy;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.ServerError;
import com.soldelio.http.VolleyError;
import com.soldelio.http.VolleyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Downloads the body of a GET to a file, reporting progress to {@link #loadingListener} as
 * (total, received). The listener receives the file. Downloads are never cached.
 *
 * <p>The optional CDN domain allows the download to go to a CDN address instead: after
 * {@link #setCdnIp(String)} the domain in the URL is replaced by that address and the domain is
 * sent as the Host header.
 */
public class DownloadRequest extends Request<File> {
    /** Per-attempt socket timeout; downloads are larger than API calls. */
    private static final int DOWNLOAD_TIMEOUT_MS = 15000;
    /** Minimum time between two progress reports. */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String storePath;
    private final String cdnDomain;

    /** Host header sent while {@link #cdnUrl} is used, or null. */
    public String hostHeader;
    /** The CDN address in use, or null. */
    public String cdnAddress;
    /** The URL with the CDN domain replaced by {@link #cdnAddress}, or null to use the URL. */
    public String cdnUrl;
    /** Free-form value the caller attaches; the request does not read it. */
    public String extra;

    /**
     * @param url       URL to fetch
     * @param storePath file the body is written to (its folder is created if missing)
     */
    public DownloadRequest(String url, String storePath, Response.Listener<File> listener,
            Response.ErrorListener errorListener) {
        this(url, storePath, listener, errorListener, null);
    }

    /**
     * @param cdnDomain domain of the URL that {@link #setCdnIp(String)} may replace
     */
    public DownloadRequest(String url, String storePath, Response.Listener<File> listener,
            Response.ErrorListener errorListener, String cdnDomain) {
        super(Method.GET, url, errorListener, listener);
        this.storePath = storePath;
        this.cdnDomain = cdnDomain;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(DOWNLOAD_TIMEOUT_MS, 1, 1f));
    }

    public final String getStorePath() {
        return storePath;
    }

    public final String getCdnDomain() {
        return cdnDomain;
    }

    /**
     * Sends the download to the given CDN address: the URL's CDN domain is replaced by it and
     * the domain goes in the Host header. Does nothing without a domain, an address, or when the
     * URL does not contain the domain.
     */
    public void setCdnIp(String cdnIp) {
        String url = super.getUrl();
        if (TextUtils.isEmpty(cdnDomain) || TextUtils.isEmpty(cdnIp) || url == null
                || !url.contains(cdnDomain)) {
            return;
        }
        cdnAddress = cdnIp;
        cdnUrl = url.replace(cdnDomain, cdnIp);
        hostHeader = cdnDomain;
    }

    @Override
    public String getUrl() {
        return cdnUrl != null ? cdnUrl : super.getUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        if (hostHeader == null) {
            return super.getHeaders();
        }
        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
        headers.put("Host", hostHeader);
        return Collections.unmodifiableMap(headers);
    }

    /**
     * Streams the body into {@link #getStorePath()}, posting progress; stops with
     * {@link CanceledError} once the request is canceled.
     */
    @Override
    public byte[] readResponseBody(HttpResponse response) throws IOException, VolleyError {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            throw new ServerError();
        }
        InputStream in = entity.getContent();
        if (in == null) {
            throw new ServerError();
        }
        long total = entity.getContentLength();
        long received = 0;
        OutputStream out = null;
        try {
            File file = new File(storePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long lastPost = 0;
            int count;
            postProgress(false, 0, total);
            while ((count = in.read(buffer)) != -1) {
                if (isCanceled()) {
                    throw new CanceledError();
                }
                out.write(buffer, 0, count);
                received += count;
                long now = SystemClock.elapsedRealtime();
                if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                    lastPost = now;
                    postProgress(false, received, total);
                }
            }
            out.flush();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    VolleyLog.log("Error closing " + storePath);
                }
            }
            try {
                entity.consumeContent();
            } catch (IOException e) {
                VolleyLog.log("Error occured when calling consumingContent");
            }
        }
        postProgress(true, received, total > 0 ? total : received);
        return new byte[0];
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new File(storePath), null);
    }
}
