package com.soldelio.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.soldelio.http.toolbox.ByteArrayPool;
import com.soldelio.http.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Base class for all network requests.
 *
 * <p>Callbacks (response, error and progress) always run on the main thread. After the queue is
 * done with a request it calls {@link #finish(String)}, which calls {@link #release(String)} so
 * subclasses can drop what they hold.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /**
     * Supported request methods.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    /**
     * Priority values. Requests will be processed from higher priorities to
     * lower priorities, in FIFO order.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /** Default encoding for POST or PUT parameters. See {@link #getParamsEncoding()}. */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /** Buffers for the default body reader, shared by all requests. */
    private static final ByteArrayPool BODY_POOL = new ByteArrayPool(4096);

    private static volatile Handler mainHandler;

    /** Request method of this request. One of {@link Method}. */
    private final int method;

    /** URL of this request. */
    private final String url;

    /** Sequence number of this request, used to enforce FIFO ordering. */
    private Integer sequence;

    /** The request queue this request is associated with. */
    private RequestQueue requestQueue;

    /** Whether or not responses to this request should be cached. */
    private boolean shouldCache = true;

    /** Whether or not this request has been canceled. */
    private volatile boolean canceled = false;

    /** Whether or not a response has been delivered for this request yet. */
    private boolean responseDelivered = false;

    /** The retry policy for this request. */
    private RetryPolicy retryPolicy;

    /**
     * When a request can be retrieved from cache but must be refreshed from the network, the
     * cache entry is stored here so that in the event of a "Not Modified" response (or an error,
     * for subclasses that fall back to it) the old data can be used.
     */
    private Cache.Entry cacheEntry = null;

    /** Form fields and files sent as the body, or null. */
    private RequestParams params;

    /** Cancel tag: {@link RequestQueue#cancelAll(Object)} cancels requests whose tag equals it. */
    public Object tag;

    /**
     * Key under which the response is cached; null means the URL. An empty key means the
     * response is not cached.
     */
    public String cacheKey;

    /** Receives the parsed result. */
    public Response.Listener<T> listener;

    /** Receives errors. */
    public Response.ErrorListener errorListener;

    /** Receives transfer progress as (total, current). */
    public Response.LoadingListener loadingListener;

    /** A second progress observer, called after {@link #loadingListener}. */
    public Response.LoadingListener progressListener;

    /** When true the cache is not read (the network is always asked), but it is still written. */
    public boolean forceRefresh;

    /** Free-form value the caller attaches to the request; the queue does not read it. */
    public String token;

    /**
     * Creates a new request with the given method (one of the values from {@link Method}),
     * URL, and listeners.
     */
    public Request(int method, String url, Response.ErrorListener errorListener,
            Response.Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
        this.listener = listener;
        setRetryPolicy(new DefaultRetryPolicy());
    }

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this(method, url, errorListener, null);
    }

    public Request(int method, String url) {
        this(method, url, null, null);
    }

    /**
     * Return the method for this request. Can be one of the values in {@link Method}.
     */
    public int getMethod() {
        return method;
    }

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setLoadingListener(Response.LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
        return this;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * Sets the retry policy for this request.
     */
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Returns the socket timeout in milliseconds per retry attempt.
     */
    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    /**
     * Adds an event to this request's log, when debug logging is on.
     */
    public void addMarker(String tag) {
        if (VolleyLog.DEBUG) {
            VolleyLog.d("%s %s", tag, url);
        }
    }

    /**
     * Notifies the request queue that this request has finished (successfully or with error),
     * then calls {@link #release(String)}.
     */
    public void finish(String tag) {
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
        addMarker(tag);
        release(tag);
    }

    /**
     * Called once the queue is done with the request; subclasses drop listeners and other
     * references here. The tag names the reason (done, canceled, ...).
     */
    public void release(String tag) {
    }

    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        return this;
    }

    public final Request<?> setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public final int getSequence() {
        if (sequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return sequence;
    }

    /**
     * Returns the cache key for this request. By default, this is the URL.
     */
    public String getCacheKey() {
        return TextUtils.isEmpty(cacheKey) ? getUrl() : cacheKey;
    }

    public Request<?> setCacheEntry(Cache.Entry entry) {
        cacheEntry = entry;
        return this;
    }

    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    /**
     * Mark this request as canceled. No callback will be delivered.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request.
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * Sets the form fields and files sent as the body.
     */
    public Request<?> setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public RequestParams getParams() {
        return params;
    }

    /**
     * Returns which encoding should be used when converting POST or PUT parameters.
     */
    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    /**
     * Content type of the body: that of the {@link RequestParams} when set (multipart carries
     * its boundary), else a url-encoded form.
     */
    public String getBodyContentType() {
        if (params != null) {
            return params.getContentType(getParamsEncoding());
        }
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Returns the body to send, or null for none. By default it is built from the
     * {@link RequestParams}; a fresh entity is returned on each call so retries can resend it.
     */
    public HttpEntity getBody() {
        if (params != null) {
            return params.getEntity(getParamsEncoding());
        }
        return null;
    }

    /**
     * Set whether or not responses to this request should be cached.
     */
    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * Returns true if responses to this request should be cached; an empty {@link #cacheKey}
     * turns caching off.
     */
    public final boolean shouldCache() {
        return shouldCache && !(cacheKey != null && cacheKey.length() == 0);
    }

    /**
     * Returns the {@link Priority} of this request; {@link Priority#NORMAL} by default.
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
     * Mark this request as having a response delivered on it. This can be used
     * later in the request's lifetime for suppressing identical responses.
     */
    public void markDelivered() {
        responseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return responseDelivered;
    }

    /**
     * Reads the body of a successful (2xx) response; runs on a network thread. Subclasses may
     * stream it elsewhere (to a file) or report progress while reading.
     */
    public byte[] readResponseBody(HttpResponse response) throws IOException, VolleyError {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return new byte[0];
        }
        return readEntity(entity, BODY_POOL);
    }

    /**
     * Reads an entity into a byte array using buffers from the pool.
     */
    public static byte[] readEntity(HttpEntity entity, ByteArrayPool pool) throws IOException, ServerError {
        PoolingByteArrayOutputStream bytes =
                new PoolingByteArrayOutputStream(pool, (int) entity.getContentLength());
        byte[] buffer = null;
        try {
            InputStream in = entity.getContent();
            if (in == null) {
                throw new ServerError();
            }
            buffer = pool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                VolleyLog.log("Error occured when calling consumingContent");
            }
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread. The response will not be delivered
     * if you return null.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Subclasses can override this method to parse 'networkError' and return a more specific error.
     */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /**
     * Delivers the parsed result; by default to {@link #listener}. Runs on the main thread.
     */
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Delivers error message to the ErrorListener that the Request was
     * initialized with. Runs on the main thread.
     */
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Delivers progress to {@link #loadingListener} and {@link #progressListener} as
     * (total, current). Runs on the main thread.
     *
     * @param finish true for the last report of a transfer
     */
    protected void deliverProgress(boolean finish, long current, long total) {
        if (loadingListener != null) {
            loadingListener.onProgress(total, current);
        }
        if (progressListener != null) {
            progressListener.onProgress(total, current);
        }
    }

    /**
     * Posts progress from any thread; {@link #deliverProgress} runs on the main thread unless
     * the request has been canceled by then.
     */
    public void postProgress(final boolean finish, final long current, final long total) {
        if (canceled) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    deliverProgress(finish, current, total);
                }
            }
        });
    }

    static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (Request.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Our comparator sorts from high to low priority, and secondarily by
     * sequence number to provide FIFO ordering.
     */
    @Override
    public int compareTo(Request<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        return (canceled ? "[X] " : "[ ] ") + getUrl() + " " + getPriority() + " " + sequence;
    }
}
