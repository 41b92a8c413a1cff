/*
 * Turns the JSON answer to a category GIF request into a Response posted on liveData. onChanged
 * first records the time since startTime under eventKey. Then, when msg is "suss" and code is
 * non-empty, it passes data.list to GifRequestHelper.parseGifModels with categoryName, page and
 * data.endFlag, and posts the models as a success. Every other outcome, including a null answer or
 * any exception while reading the JSON, posts an error carrying "categoryName,page", so a listener
 * can tell which page of which category failed.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.network.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Query GIFs in the same category
class CategoryGifObserver implements Observer{
    final GifRequestHelper helper;
    /**
     * Wall-clock milliseconds taken when the request started; onChanged subtracts it from the
     * current time to get the cost.
     */
    final Long startTime;
    final String eventKey;
    final MutableLiveData liveData;
    final String categoryName;
    /**
     * Echoed in the error payload and stamped onto each parsed model.
     */
    final int page;

    CategoryGifObserver(GifRequestHelper helper, Long startTime, String eventKey, MutableLiveData liveData, String categoryName, int page) {
        this.helper = helper;
        this.startTime = startTime;
        this.eventKey = eventKey;
        this.liveData = liveData;
        this.categoryName = categoryName;
        this.page = page;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        JSONObject object = (JSONObject) o;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        // Only a positive difference is recorded; a zero or negative one, for example after the
        // system clock changes, is dropped.
        if (costTime > 0) {
            EngineStaticsManager.addUriTimes(eventKey, costTime);
        }
        if(object == null){
            // postValue lets this run off the main thread; for category "cats", page 2 the payload
            // is "cats,2".
            liveData.postValue(Response.error(categoryName +
                    ","  + page));
        } else {
            try {
                if (object.getString("msg").equals("suss")) {
                    JSONObject json = object.getJSONObject("data");
                    String code = object.getString("code");
                    // Read before code is checked, so a missing endFlag throws into the catch and
                    // posts an error even when code is set.
                    boolean endFlag = json.getBoolean("endFlag");
                    if (!code.equals("")) {
                        JSONArray list = json.getJSONArray("list");
                        String listString = list.toString();
                        if (SLog.isDebugEnabled()) {
                            SLog.info(GifRequestHelper.TAG, "response getGifCategoryByName listString " + listString);
                        }
                        // An empty list gives an empty success here rather than an error, and
                        // endFlag is copied onto every model.
                        List<GifInfoModel> gifAll = GifRequestHelper.parseGifModels(list, categoryName, page, endFlag);
                        liveData.postValue(Response.success(gifAll));
                        if (SLog.isDebugEnabled()) {
                            SLog.info(GifRequestHelper.TAG, "response gifAll " + gifAll);
                        }
                    } else {
                        liveData.postValue(Response.error(categoryName +
                                ","  + page));
                    }
                } else {
                    liveData.postValue(Response.error(categoryName +
                            ","  + page));
                }
            } catch (Exception e){
                liveData.postValue(Response.error(categoryName +
                        ","  + page));
            }

        }
    }
}
