/*
 * Makes a request with method code 0 that fetches a JSON object and pushes the result into a
 * MutableLiveData instead of a listener. The body is decoded with the charset named in the headers
 * (UTF-8 if none) and parsed into a JSONObject, and bad encoding or JSON becomes a ParseError. A
 * success sets the parsed object on the LiveData. An error runs the error listener installed in
 * the constructor, which sets null.
 */
package com.soldelio.http.toolbox;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.soldelio.debug.SLog;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.ParseError;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw JsonRequest type, so the hooks below take and return Object and an untyped
 * Response.
 */
public class JsonResourceRequest<T> extends JsonRequest {
	private static final String tag = JsonResourceRequest.class.getSimpleName();
	private final MutableLiveData<T> liveData;

	@Override
	protected final void deliverResponse(Object o) {
		JSONObject response = (JSONObject) o;
		if (SLog.isDebug()) {
			Log.d(tag, "ResourceRequestTest: response: " + response);
		}
		// The cast to T is unchecked; the stored value is always the parsed JSONObject, whatever T
		// is.
		liveData.setValue((T) response);
	}

	public JsonResourceRequest(String url, MutableLiveData<T> liveData) {
		// No listeners are passed because deliverResponse is overridden and the error listener is
		// assigned just below.
		super(0, url, null, null);
		this.liveData = liveData;

		this.errorListener = new Response.ErrorListener() {
			@Override
			public final void onErrorResponse(VolleyError volleyError) {
				if (SLog.isDebug()) {
					Log.d(tag, "ResourceRequestTest: onErrorResponse: " + volleyError.getMessage());
				}
				// Observers receive null on failure, so null is the only error signal.
				liveData.setValue(null);
			}
		};
	}

	@Override
	protected final Response parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString =
					new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

}
