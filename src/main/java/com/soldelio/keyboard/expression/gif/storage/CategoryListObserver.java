/*
 * Handles the answer to the GIF category list request. After recording the request time under
 * eventKey, it compares data.version of a "suss" answer with the GIFLIST_HOT_VERSION setting. Only
 * when they differ does it store the new version and update time, parse data.list with fastjson
 * into GifCategoryModel items, and post the distinct category words as a success. A matching
 * version posts nothing at all, so observers keep their previous value. A null answer, a
 * non-"suss" msg, an empty list or any Throwable posts an error with an empty payload.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.expression.gif.GifCategoryModel;
import com.soldelio.network.Response;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Receives the GIF category list
class CategoryListObserver implements Observer{
    final GifRequestHelper helper;
    final Long startTime;
    final String eventKey;
    final MutableLiveData liveData;

    CategoryListObserver(GifRequestHelper helper, Long startTime, String eventKey, MutableLiveData liveData) {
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
        if (object == null) {
            liveData.postValue(Response.error(""));
        } else {
            if (SLog.isDebugEnabled()) {
                SLog.info(GifRequestHelper.TAG, "response " + object);
            }
            JSONObject dataJson;
            try {
                if (object.getString("msg").equals("suss")) {
                    dataJson = object.getJSONObject("data");
                    String version = dataJson.getString("version");
                    if (SLog.isDebugEnabled()) {
                        SLog.info(GifRequestHelper.TAG, "version " + version);
                    }

                    // isNew is true when the values differ, for example server "12" against a
                    // stored "11"; when they are equal the branch is skipped and this call posts
                    // no value.
                    boolean isNew = !version.equals(SettingMgr.getInstance()
                            .getString(SettingField.GIFLIST_HOT_VERSION));
                    if (isNew) {
                        if (SLog.isDebugEnabled()) {
                            SLog.info(GifRequestHelper.TAG, "version not equals ");
                        }
                        // The version and timestamp are written before the list is read, so they
                        // stay saved even if parsing below throws or the list is empty.
                        SettingMgr.getInstance().setString(SettingField.GIFLIST_HOT_VERSION, version);
                        // The timestamp is stored as the decimal string of epoch milliseconds.
                        SettingMgr.getInstance().setString(SettingField.LAST_GIFLIST_UPDATE_TIME,
                                String.valueOf(System.currentTimeMillis()));
                        JSONArray listArray = dataJson.getJSONArray("list");
                        // 这里涉及到fastjson相关的操作，会有解析不了的风险
                        List<GifCategoryModel> gifCateList = com.alibaba.fastjson.JSONObject.parseArray(
                                listArray.toString(), GifCategoryModel.class);
                        // The contains check keeps the first occurrence of each word in server
                        // order, so words a, b, a give [a, b]; each check is a linear scan of the
                        // list built so far.
                        List<String> gifListArray = new ArrayList<String>(gifCateList.size());
                        for (GifCategoryModel gifCategoryModel : gifCateList) {
                            if(!gifListArray.contains(gifCategoryModel.getWord())){
                                gifListArray.add(gifCategoryModel.getWord());
                            }
                        }
                        // Emptiness is judged on the raw array; a non-empty array always adds the
                        // first model's word, so success never carries an empty list.
                        if (listArray.length() > 0) {
                            liveData.postValue(Response.success(gifListArray));
                        } else {
                            liveData.postValue(Response.error(""));
                        }

                        if (SLog.isDebugEnabled()) {
                            SLog.info(GifRequestHelper.TAG, "response gifListArray " + gifListArray);
                        }
                    }
                } else {
                    // A msg other than "suss" is reported as an error with an empty payload.
                    liveData.postValue(Response.error(""));
                    if (SLog.isDebugEnabled()) {
                        SLog.info(GifRequestHelper.TAG, "same version ");
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable rather than Exception means anything thrown by the fastjson
                // parse also ends as an error post instead of escaping onChanged.
                liveData.postValue(Response.error(""));
            }

        }
    }
}
