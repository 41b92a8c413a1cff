package com.soldelio.http;

/**
 * Base of every error the request queue delivers to a {@link Response.ErrorListener}.
 */
public class VolleyError extends Exception {
    /**
     * The response that caused the error, or null when none was received.
     */
    public final NetworkResponse networkResponse;
    /**
     * Time from the start of the request until the error, in milliseconds.
     */
    public long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public final void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public final long getNetworkTimeMs() {
        return networkTimeMs;
    }
}
