/*
 * Static helpers that each create a MutableLiveData, enqueue a request that writes into it, and
 * return it at once as read-only LiveData. Values arrive later as the request progresses and
 * completes. All but the JSON helper wrap values in com.soldelio.network.Response.
 */
package com.soldelio.http.toolbox;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.VolleyLog;
import com.soldelio.network.Response;

import java.io.File;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class RequestUtil {

    public static <T extends MessageLite> LiveData<Response<T>> protobufResource(String url, RequestQueue queue, Parser<T> parser) {
        MutableLiveData<Response<T>> t = new MutableLiveData<>();
        queue.add(new ProtobufResourceRequest<>(0, url, null, t, parser));
        return t;
    }

    public static <T extends MessageLite> LiveData<Response<T>> protobufResourceWithBody(String url, byte[] body, RequestQueue queue, Parser<T> parser) {
        MutableLiveData<Response<T>> t = new MutableLiveData<>();
        // Uses method code 1 and sends the given bytes; the plain protobuf helper uses code 0 with
        // no body.
        queue.add(new ProtobufResourceRequest<>(1, url, body, t, parser));
        return t;
    }

    public static <T extends XmlPullParser> LiveData<Response<T>> xmlResource(String url, RequestQueue queue) {
        MutableLiveData<Response<T>> t = new MutableLiveData<>();
        queue.add(new XmlResourceRequest(url, t));
        return t;
    }

    public static <T extends String> LiveData<Response<T>> stringResource(String url, RequestQueue queue) {
        MutableLiveData<Response<T>> t = new MutableLiveData<>();
        queue.add(new StringResourceRequest(url, t));
        return t;
    }

    public static LiveData<JSONObject> jsonResource(String url, RequestQueue queue) {
        MutableLiveData<JSONObject> t = new MutableLiveData<>();
        // The LiveData receives a bare JSONObject, or null on failure, with no progress or error
        // wrapper.
        queue.add(new JsonResourceRequest(url, t));
        return t;
    }

	public static LiveData<Response<File>> fileResource(String url, String path, RequestQueue queue, Object tag) {
		MutableLiveData<Response<File>> t = new MutableLiveData<>();
		FileRequest fileRequest = new FileRequest(url, path, t);
		// The tag is set before enqueueing, so the queued request already carries it.
		fileRequest.tag = tag;
		queue.add(fileRequest);
		return t;
	}

    /**
     * Delegates to VolleyLog.
     */
    public static void log(String str) {
        VolleyLog.log(str);
    }
}
