/*
 * ResourceRequest that can send a raw byte body, parses the response with a protobuf Parser, and
 * publishes the outcome through the LiveData held by ResourceRequest. The constructor wraps any
 * body in an entity, which getBody returns in place of the base body. parseNetworkResponse first
 * lets the base post final progress and then parses.
 */
package com.soldelio.http.toolbox;

import android.arch.lifecycle.MutableLiveData;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.soldelio.debug.SLog;
import com.soldelio.http.NetworkResponse;
import com.soldelio.network.Response;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class ProtobufResourceRequest<T extends MessageLite> extends com.soldelio.http.toolbox.ResourceRequest<T> {
	private static final String tag = ProtobufResourceRequest.class
			.getSimpleName();
	private final Parser<T> parser;
	private final HttpEntity entity;

	public ProtobufResourceRequest(int method, String url, byte[] bodyData, MutableLiveData<Response<T>> liveData, Parser<T> parser) {
		super(method, url, liveData);
		this.parser = parser;
		HttpEntity postBody = null;
		// A null body leaves entity null, so getBody falls back to the base class.
		if (bodyData != null) {
			try {
				postBody = new ByteArrayEntity(bodyData);
			} catch (Exception e) {
				// If wrapping fails, the error is only logged in debug builds and the request goes
				// on without a body.
				if (SLog.isDebug()) {
					SLog.d(tag, "Exception when setBody for ProtobufResourceRequest: "+e.getMessage());
				}
			}
		}
		entity = postBody;
	}

	@Override
	public final HttpEntity getBody() {
		if (entity != null) {
			return entity;
		} else {
			return super.getBody();
		}
	}

	@Override
	protected final com.soldelio.http.Response<T> parseNetworkResponse(NetworkResponse response) {
		// Called for its progress report; its null return is ignored.
		super.parseNetworkResponse(response);
		try {
			T result = parser.parseFrom(response.data);
			return com.soldelio.http.Response.success(result,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (InvalidProtocolBufferException e) {
			// Unparseable data becomes a success with a null message, not an error.
			return com.soldelio.http.Response.success(null,
					HttpHeaderParser.parseCacheHeaders(response));
		}
	}

}
