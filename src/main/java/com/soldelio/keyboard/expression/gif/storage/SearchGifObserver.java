/*
 * Handles a GIF search answer. It records the elapsed time under eventKey, then checks for a
 * "suss" msg, a non-empty code and a non-empty data.list. When all three hold, it parses the list
 * with GifRequestHelper.parseGifModels, using keyword as the category name, and posts the models
 * as a success. Every failure path, including an empty list, posts an error carrying fallback, a
 * value supplied by the caller and passed through unchanged.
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

// Search GIF
class SearchGifObserver implements Observer{
    final GifRequestHelper helper;
    final Long startTime;
    final String eventKey;
    final MutableLiveData liveData;
    /**
     * Payload of every error post from this observer.
     */
    final String fallback;
    /**
     * Passed as the category name, so its hash seeds the fallback ids and the categoryHash of the
     * results.
     */
    final String keyword;
    final int page;

    SearchGifObserver(GifRequestHelper helper, Long startTime, String eventKey, MutableLiveData liveData, String fallback, String keyword, int page) {
        this.helper = helper;
        this.startTime = startTime;
        this.eventKey = eventKey;
        this.liveData = liveData;
        this.fallback = fallback;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        JSONObject object = (JSONObject) o;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 0) {
            EngineStaticsManager.addUriTimes(eventKey, costTime);
        }
        if(object == null || object == null){
            liveData.postValue(Response.error(fallback));
        } else {
            if (SLog.isDebugEnabled()) {
                SLog.info(GifRequestHelper.TAG, "response " + object);
            }
            try {
                if (object.getString("msg").equals("suss")) {
                    JSONObject json = object.getJSONObject("data");
                    String code = object.getString("code");
                    // endFlag and list are both read before the check below, so a missing key
                    // throws and takes the catch path to the error post.
                    boolean endFlag = json.getBoolean("endFlag");
                    JSONArray list = json.getJSONArray("list");

                    // A page with no results counts as a failure here and is reported as an error
                    // with fallback, not as an empty success.
                    if (!code.equals("") && list != null && list.length() > 0) {
                        List<GifInfoModel> gifSearchRequest = GifRequestHelper.parseGifModels(list, keyword, page, endFlag);
                        if (SLog.isDebugEnabled()) {
                            SLog.info(GifRequestHelper.TAG, "response gifSearchRequest " + gifSearchRequest);
                        }
                        liveData.postValue(Response.success(gifSearchRequest));

                    } else {
                        liveData.postValue(Response.error(fallback));
                    }
                } else {
                    liveData.postValue(Response.error(fallback));
                }
            }
            catch (Exception e) {
                // The message is logged only when debug logging is on; the error post follows
                // either way.
                if (SLog.isDebugEnabled()) {
                    SLog.info(GifRequestHelper.TAG, "error " + e.getMessage());
                }
                liveData.postValue(Response.error(fallback));
            }
        }
    }
}
