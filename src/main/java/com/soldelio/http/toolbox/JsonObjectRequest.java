package com.soldelio.http.toolbox;

import com.soldelio.http.NetworkResponse;
import com.soldelio.http.ParseError;
import com.soldelio.http.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL.
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

	/**
	 * Creates a new request.
	 * @param method the HTTP method to use
	 * @param url URL to fetch the JSON at
	 * @param listener Listener to receive the JSON response
	 * @param errorListener Error listener
	 */
	public JsonObjectRequest(int method, String url,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	/**
	 * Constructor which uses method <code>0</code>.
	 *
	 * @param url URL to fetch the JSON at
	 * @param listener Listener to receive the JSON response
	 * @param errorListener Error listener
	 */
	public JsonObjectRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Delegates with method 0; this constructor always uses it.
		this(0, url, listener, errorListener);
	}

	@Override
	protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Uses the charset named in the response headers, falling back to utf-8 when none is
			// given.
			String jsonString =
					new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// Cache metadata from the headers is attached so the parsed object can be stored with
			// its cache entry.
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name or malformed JSON is returned as a ParseError, never thrown.
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
