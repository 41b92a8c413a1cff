package com.soldelio.http;

/**
 * The connection or a socket read timed out.
 */
public class TimeoutError extends VolleyError {
}
