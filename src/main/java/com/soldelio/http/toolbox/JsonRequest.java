/*
 * Base class for requests whose result is a JSON value of type T, with parsing left to subclasses.
 * It reports the body content type as JSON in UTF-8 and clears both listener fields once a
 * response or error has been delivered.
 */
package com.soldelio.http.toolbox;

import com.soldelio.http.NetworkResponse;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

/**
 * A request for retrieving a T type response body at a given URL.
 */
public abstract class JsonRequest<T> extends Request<T> {

	/**
	 * Used both in the content type string and as the charset that type names.
	 */
	private static final String PROTOCOL_CHARSET = "utf-8";

	private static final String contentType =
			String.format("application/json; charset=%s", PROTOCOL_CHARSET);

	public JsonRequest(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// The base Request takes the error listener before the success listener, so the order is
		// swapped here.
		super(method, url, errorListener, listener);
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);

			// listeners are released once the response has been delivered
			listener = null;
		}

		// The error listener is cleared here too, so after a success neither listener is held.
		if (errorListener != null) {
			errorListener = null;
		}
	}

	@Override
	public void deliverError(VolleyError volleyError) {
		// The base delivery runs before the fields are cleared, so it still sees the error
		// listener.
		super.deliverError(volleyError);

		if (listener != null) {
			listener = null;
		}

		if (errorListener != null) {
			errorListener = null;
		}
	}

	@Override
	public final String getBodyContentType() {
		return contentType;
	}

	@Override
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
