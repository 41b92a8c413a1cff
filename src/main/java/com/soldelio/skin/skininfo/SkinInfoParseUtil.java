/*
 * Converts a JSON array of skin entries into SkinInfoModel objects. Preview and download paths are
 * prefixed with a base URL that both callers have already made end in "/".
 */
package com.soldelio.skin.skininfo;

import com.soldelio.skin.SkinInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinInfoParseUtil {
    /**
     * The keys si, fs, sn, ppu, rm, tt, au and sdu are required. If any is missing, or rm is not
     * boolean, the method throws and the whole list fails. kt, ba and ek are optional, with kt and
     * ba defaulting to false. An empty array gives an empty list.
     */
    public static List parseSkinInfos(String baseResUrl, JSONArray jsonArray) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);

            SkinInfoModel model = new SkinInfoModel();
            model.id = jo.getString("si");
            model.setFontStyle(jo.getString("fs"));
            model.name = jo.getString("sn");
            model.previewUrl = baseResUrl + jo.getString("ppu");
            model.removable = jo.getBoolean("rm");
            model.keyTheme = jo.optBoolean("kt");
            model.builtIn = jo.optBoolean("ba");
            model.extraKey = jo.optString("ek");
            model.title = jo.getString("tt");
            model.author = jo.getString("au");
            model.downloadUrl = baseResUrl + jo.getString("sdu");

            list.add(model);
        }

        return list;
    }
}
