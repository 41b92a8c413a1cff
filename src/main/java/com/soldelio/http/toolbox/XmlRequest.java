/*
 * Decodes the response as UTF-8 text and returns an XmlPullParser set up on it, turning setup
 * failures into ParseError. Success delivery and error delivery each clear both listeners
 * afterwards, so the request drops them once it has reported.
 */
package com.soldelio.http.toolbox;

import com.soldelio.http.NetworkResponse;
import com.soldelio.http.ParseError;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlRequest extends Request<XmlPullParser> {

    public XmlRequest(String url, Response.Listener<XmlPullParser> listener,
            Response.ErrorListener errorListener) {
        super(0, url, errorListener, listener);
    }

    /**
     * The byte argument is ignored.
     */
    public XmlRequest(String url, Response.Listener<XmlPullParser> listener,
            Response.ErrorListener errorListener, byte unused) {
        this(url, listener, errorListener);
    }

    @Override
    protected final Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any charset in the headers is ignored; the body is always decoded as UTF-8.
            String xmlString = new String(
                    response.data,
                    "utf-8");
            // Copies the value found under the lowercase key to the capitalised key, or null if
            // that key is absent; this requires response.headers to be mutable.
            response.headers.put("Content-Type", response.headers.get("content-type"));

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // setInput only attaches the reader, so malformed XML surfaces when the listener
            // iterates the parser, not as a ParseError here.
            xmlPullParser.setInput(new StringReader(xmlString));

            return Response.success(xmlPullParser,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (XmlPullParserException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(XmlPullParser response) {
        // The listener is invoked at most once, and both listeners are then dropped.
        if (listener != null) {
            listener.onResponse(response);
            listener = null;
        }
        if (errorListener != null) {
            errorListener = null;
        }

    }
    @Override
    public final void deliverError(VolleyError error) {
        // The listeners are cleared only after the base class has handled the error.
        super.deliverError(error);
        if (listener != null) {
            listener = null;
        }
        if (errorListener != null) {
            errorListener = null;
        }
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

}
