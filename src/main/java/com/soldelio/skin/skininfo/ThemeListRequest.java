/*
 * Parses one page of a theme list into a SkinPageInfo, holding the skins resolved against
 * baseResUrl and the server's total page count. Like the main-page request, its deliverError
 * replays a held cache entry through the same parser, so a failed request can still reach the
 * success listener with stored data.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.http.Cache;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.ParseError;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.HttpHeaderParser;
import com.soldelio.http.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListRequest extends JsonRequest {
    public ThemeListRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    /**
     * Unlike the main-page parse, "themes" and "total_page" are both required, so a response
     * missing either becomes a ParseError. The cache entry is built from the headers alone.
     */
    @Override
    protected final Response parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jo = new JSONObject(jsonString);
            String baseResUrl = jo.getString("baseResUrl");
            // Adds the trailing slash so that joins such as "res" plus "a.png" give "res/a.png".
            if (!baseResUrl.endsWith("/")) {
                baseResUrl += "/";
            }

            List skins = SkinInfoParseUtil.parseSkinInfos(baseResUrl, jo.getJSONArray("themes"));
            SkinPageInfo pageInfo = new SkinPageInfo();
            pageInfo.skins = skins;
            pageInfo.totalPages = jo.getInt("total_page");
            result = Response.success(pageInfo, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    // On error, deliver the cached data if there is any
    @Override
    public final void deliverError(VolleyError error) {
        Cache.Entry cacheEntry = getCacheEntry();
        // When a cache entry is set and parses, super.deliverError is not called, and the cached bytes are parsed exactly like a
        // network body.
        if (cacheEntry != null) {
            // The stored headers are passed along so that the charset chosen matches the original
            // response.
            Response response = parseNetworkResponse(new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders));
            if (response.isSuccess()) {
                deliverResponse(response.result);
            } else {
                // If the cached bytes fail to parse, the caller sees the original network error.
                super.deliverError(error);
            }
        } else {
            super.deliverError(error);
        }
    }
}
