/*
 * Handles the answer to the hot GIF request. After recording the elapsed time under eventKey, it
 * parses data.list with GifRequestHelper.parseHotGifModels and posts the models as a success,
 * provided msg is "suss" and code is non-empty. Unlike the category list observer, it posts
 * whether or not data.version matches the stored GIFLIST_HOT_VERSION, and on that path it
 * overwrites the setting with the received version. A null answer, a non-"suss" msg, an empty code
 * or any exception posts an error with an empty payload.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.network.Response;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Query hot GIFs
class HotGifObserver implements Observer{
    final GifRequestHelper helper;
    final Long startTime;
    final String eventKey;
    final MutableLiveData liveData;

    HotGifObserver(GifRequestHelper helper, Long startTime, String eventKey, MutableLiveData liveData) {
        this.helper = helper;
        this.startTime = startTime;
        this.eventKey = eventKey;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        JSONObject object = (JSONObject) o;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 0) {
            EngineStaticsManager.addUriTimes(eventKey, costTime);
        }
        if(object == null){
            liveData.postValue(Response.error(""));
        } else {
            if (SLog.isDebugEnabled()) {
                SLog.info(GifRequestHelper.TAG, "response " + object);
            }
            JSONObject json;
            try {
                if (object.getString("msg").equals("suss")) {
                    json = object.getJSONObject("data");
                    String code = object.getString("code");
                    // version is required: a missing key throws and ends in the error post even
                    // when list is valid.
                    String version = json.getString("version");
                    if (SLog.isDebugEnabled()) {
                        SLog.info(GifRequestHelper.TAG, "version " + version);
                    }

                    // isNew only affects logging; the result is posted either way.
                    boolean isNew = !version.equals(SettingMgr.getInstance().getString(SettingField.GIFLIST_HOT_VERSION));
                    if (isNew) {
                        if (SLog.isDebugEnabled()) {
                            SLog.info(GifRequestHelper.TAG, "version equals ");
                        }
                    }

                    if (!code.equals("")) {
                        // Written before list is read, so a failure below still leaves the new
                        // version stored. CategoryListObserver compares against this same setting,
                        // so after this write a category list answer carrying the same version
                        // posts nothing.
                        SettingMgr.getInstance().setString(SettingField.GIFLIST_HOT_VERSION, version);
                        JSONArray list = json.getJSONArray("list");
                        // An empty list gives an empty success, unlike the category list and
                        // search observers, which post an error for it.
                        List<GifInfoModel> gifHot = GifRequestHelper.parseHotGifModels(list);
                        liveData.postValue(Response.success(gifHot));
                        if (SLog.isDebugEnabled()) {
                            SLog.info(GifRequestHelper.TAG, "response gifHot " + gifHot);
                        }
                    } else {
                        liveData.postValue(Response.error(""));
                    }
                } else {
                    liveData.postValue(Response.error(""));
                }
            }  catch (Exception e){
                liveData.postValue(Response.error(""));
            }

        }
    }
}
