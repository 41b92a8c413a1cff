package com.soldelio.http;

/**
 * The server answered with an error status, or sent no body where one was expected.
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ServerError() {
        super();
    }
}
