/*
 * Decodes response bytes to a String using the charset named in the headers and hands it once to a
 * listener. Public fields and setBody let callers override the priority, body and body content
 * type that the base request would otherwise supply.
 */
package com.soldelio.http.toolbox;

import android.text.TextUtils;

import com.soldelio.http.NetworkResponse;
import com.soldelio.http.Request;
import com.soldelio.http.Response;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request {

    /**
     * The listener is kept in a field so that onStringResponse can call it and then clear it.
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener, listener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Fixes the method argument at 1.
        this(1, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(Object response) {
        onStringResponse((String)response);
    }

    /**
     * Delivers the response to the listener and then drops the listener.
     */
    protected void onStringResponse(String response) {
        // Clearing the field after the call drops this request's reference to the listener once
        // the response is delivered.
        listener.onResponse(response);
        listener = null;
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // If the header charset is not supported by the JVM, the bytes are decoded with the
            // platform default charset instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public final Request.Priority getPriority() {
        // A null priority field falls back to NORMAL.
        if (priority==null) {
            return Request.Priority.NORMAL;
        }
        return priority;
    }
    public Request.Priority priority;


    @Override
    public final HttpEntity getBody() {
        // An entity set through setBody takes precedence over the base request's body.
        if(entity != null) return entity;
        return super.getBody();
    }

    private HttpEntity entity;

    @Override
    public final String getBodyContentType() {
        // A null or empty field falls back to the base request's content type.
        if(!TextUtils.isEmpty(bodyContentType)) return bodyContentType;
        return super.getBodyContentType();
    }

    public String bodyContentType;

    public final void setBody(String content) {
        // Null or empty content leaves any earlier entity in place; if building the entity fails,
        // the error is only printed and the entity is unchanged.
        if(!TextUtils.isEmpty(content)) {
            try {
                entity = new StringEntity(content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
