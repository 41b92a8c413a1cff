/*
 * Turns the main-page JSON body into a MainPageInfo for a GET request. Resource paths are resolved
 * against the body's baseResUrl, and the cache entry is stamped with the body's update_time.
 * deliverError runs the same parser over a held cache entry, so a failed fetch can still deliver
 * older data to the success listener.
 */
package com.soldelio.skin.skininfo;

import com.soldelio.http.Cache;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.ParseError;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.HttpHeaderParser;
import com.soldelio.http.toolbox.JsonRequest;
import com.soldelio.skin.ThemeCategoryModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageRequest extends JsonRequest {

    public MainPageRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    /**
     * Decodes with the charset named in the headers, falling back to utf-8. A missing baseResUrl
     * or update_time, a malformed section, or undecodable bytes yields a ParseError response
     * rather than a thrown exception.
     */
    @Override
    protected final Response parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jo = new JSONObject(jsonString);
            String baseResUrl = jo.getString("baseResUrl");
            // Ensures one slash at the join: "res" plus "a.png" becomes "res/a.png". A value
            // already ending in "/" is left unchanged.
            if (!baseResUrl.endsWith("/")) {
                baseResUrl += "/";
            }
            MainPageInfo pageInfo = new MainPageInfo();
            // Each section is optional. A missing one keeps MainPageInfo's empty list, but one
            // that is present and malformed fails the whole parse.
            if (jo.has("trending")) {
                pageInfo.trendingSkins = SkinInfoParseUtil.parseSkinInfos(baseResUrl, jo.getJSONArray("trending"));
            }
            if (jo.has("feature")) {
                pageInfo.featureSkins = SkinInfoParseUtil.parseSkinInfos(baseResUrl, jo.getJSONArray("feature"));
            }
            // This key is capitalized "Categories", unlike "trending" and "feature".
            if (jo.has("Categories")) {
                pageInfo.categories = parseCategories(baseResUrl, jo.getJSONArray("Categories"));
            }

            // setPageCount maps zero to 100, so pageCount always ends up 100 here.
            pageInfo.setPageCount(0);
            long updateTime = jo.getLong("update_time");
            com.soldelio.http.Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            // The body's update_time replaces lastModified of the entry built from the headers.
            entry.lastModified = updateTime;
            result = Response.success(pageInfo, entry);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    /**
     * Builds one ThemeCategoryModel per element. icon, cate_id and title are all required, so a
     * single incomplete entry throws and fails the whole response.
     */
    private static List parseCategories(String baseResUrl, JSONArray jsonArray) throws JSONException {
        List categories = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            ThemeCategoryModel model = new ThemeCategoryModel();
            model.iconUrl = baseResUrl + jo.getString("icon");
            model.categoryId = jo.getString("cate_id");
            model.title = jo.getString("title");
            categories.add(model);
        }
        return categories;
    }

    // On error, deliver the cached data if there is any
    @Override
    public final void deliverError(VolleyError error) {
        Cache.Entry cacheEntry = getCacheEntry();
        // When a cache entry is set and parses, super.deliverError is not called, and the cached bytes go through the same parse as
        // a network body.
        if (cacheEntry != null) {
            // Wraps the cached bytes and headers as though they had come from the network, so the
            // stored charset is used again.
            Response response = parseNetworkResponse(new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders));
            if (response.isSuccess()) {
                deliverResponse(response.result);
            } else {
                // If the cached copy does not parse either, the caller gets the original network
                // error, not the parse error.
                super.deliverError(error);
            }
        } else {
            super.deliverError(error);
        }
    }
}
