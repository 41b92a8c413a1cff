/*
 * Parses a JSON response into the list of suggested skins. parseNetworkResponse decodes the body
 * as UTF-8, stores the top-level baseResUrl, then hands the "themes" array to parseSkinList, which
 * needs that field already set to turn relative preview and download paths into full ones. A
 * missing top-level key fails the whole response with a ParseError, while a bad entry inside the
 * array is only logged and left out of the list.
 */
package com.soldelio.ui.themedetail;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.ParseError;
import com.soldelio.http.Response;
import com.soldelio.http.toolbox.JsonRequest;
import com.soldelio.skin.SkinInfoModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestSkinRequest extends JsonRequest<List<SkinInfoModel>> {

        // prefix for resource urls that are not absolute
        private String baseResUrl;


        public SuggestSkinRequest(String url, final Response.Listener<List<SkinInfoModel>> listener,
                                Response.ErrorListener errorListener) {
            super(0, url, listener, errorListener);
        }

        @Override
        protected final Response<List<SkinInfoModel>> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonResult = new String(response.data, "utf-8");

                JSONObject jsonObject = new JSONObject(jsonResult);

                // Must be stored before parseSkinList runs, since each entry's relative URLs are
                // prefixed with it.
                baseResUrl = jsonObject.getString("baseResUrl");

                JSONArray skinListArray = jsonObject.getJSONArray("themes");

                List<SkinInfoModel> skinList = parseSkinList(skinListArray);

                return Response.success(skinList, null);
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        private List<SkinInfoModel> parseSkinList(JSONArray skinListArray) {
            List<SkinInfoModel> skinInfoModelList = new ArrayList<>();
            for (int i = 0; i < skinListArray.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = skinListArray.getJSONObject(i);

                    SkinInfoModel skinInfo = new SkinInfoModel();
                    skinInfo.skinId = jsonObject.getString("si");
                    skinInfo.skinName = jsonObject.getString("sn");

                    // A size that is not an integer, such as "12.5", is stored as 0 instead of
                    // dropping the entry.
                    String fsValue = jsonObject.getString("fs");
                    try {
                        skinInfo.fileSize = Integer.valueOf(fsValue);
                    } catch (Exception e) {
                        skinInfo.fileSize = 0;
                    }
                    String previewUrl = jsonObject.getString("ppu");
                    // A non-empty "wp" value replaces the "ppu" preview; optString returns an
                    // empty string when the key is absent, so "ppu" is kept in that case.
                    if (!TextUtils.isEmpty(jsonObject.optString("wp"))) {
                        previewUrl = jsonObject.getString("wp");
                    }
                    // Relative paths are joined by plain concatenation with no separator added: a
                    // base ending in "/res/" plus "p/1.jpg" gives ".../res/p/1.jpg".
                    if (!previewUrl.startsWith("http")) {
                        previewUrl = baseResUrl + previewUrl;
                    }

                    skinInfo.previewUrl = previewUrl;
                    skinInfo.themeType = jsonObject.getString("tt");

                    String downloadUrl;
                    // Premium users get the "sdu" download path and others "au"; if the chosen key
                    // is missing, the whole entry is dropped.
                    if (BillingConfigStorage.getInstance().isPremium) {
                        downloadUrl = jsonObject.getString("sdu");
                    } else {
                        downloadUrl = jsonObject.getString("au");
                    }

                    if (!downloadUrl.startsWith("http")) {
                        downloadUrl = baseResUrl + downloadUrl;
                    }

                    skinInfo.downloadUrl = downloadUrl;
                    skinInfoModelList.add(skinInfo);
                } catch (JSONException e) {
                    // Only the failing entry is skipped; parsing continues with the next index.
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return skinInfoModelList;
        }
    }
