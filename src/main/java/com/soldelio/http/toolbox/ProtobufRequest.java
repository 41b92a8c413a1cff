/*
 * Request that parses the response body with a caller-supplied protobuf Parser and hands the
 * message to a listener. Body reading and progress come from ProgressAvailableRequest.
 */
package com.soldelio.http.toolbox;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.Response;

/**
 * Extends the raw base type, so deliverResponse receives Object and casts it.
 */
public class ProtobufRequest<T extends MessageLite> extends ProgressAvailableRequest {
	private Parser<T> parser;
	private Response.Listener<T> responseListener;

	@Override
	protected final void deliverResponse(Object o) {
		((Response.Listener)responseListener).onResponse((T)o);
	}

	public ProtobufRequest(int method, String url, Parser<T> parser, Response.Listener<T> responseListener) {
		super(method, url);
		this.parser = parser;
		this.responseListener = responseListener;
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response) {
		// super reports the whole body as loaded
		super.parseNetworkResponse(response);
		try {
			T result = parser.parseFrom(response.data);
			return Response.success(result,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (InvalidProtocolBufferException e) {
			// A body that fails to parse still yields a success, with a null result passed to the
			// listener.
			return Response.success(null,
					HttpHeaderParser.parseCacheHeaders(response));
		}
	}

	@Override
	protected final void deliverProgress(boolean finish, long current, long total) {
		// Passes the progress call straight to the base class.
		super.deliverProgress(finish, current, total);
	}
}
