package com.soldelio.http;

/**
 * Thrown while a body is being read when the request was canceled meanwhile. It ends the attempt
 * and is never delivered, since canceled requests get no callbacks.
 */
public class CanceledError extends VolleyError {
    public CanceledError() {
        super("request canceled");
    }
}
