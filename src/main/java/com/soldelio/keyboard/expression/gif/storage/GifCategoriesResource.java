/*
 * Supplies the list of GIF category names, from the database first and from the network when that
 * is empty. loadFromDb hands the read to GifCategoriesLoadTask on the FILE thread. createCall
 * requests the hot word list with mode=conf and ver=0, and processResponse writes each distinct
 * name into the lists table with its position and one timestamp.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.gif.room.GifDbHelper;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.thread.IMEThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GifCategoriesResource extends NetworkBoundResourceEx<List<String>, List<String>> {

    final GifCategoriesStorage storage;

    public GifCategoriesResource(GifCategoriesStorage storage) {
        super();
        this.storage = storage;
    }

    @Override
    protected final boolean shouldFetch(List<String> data) {
        return data == null || data.isEmpty();
    }

    @Override
    protected final List<String> processResponse(List<String> data) {
        if (SLog.isDebugEnabled()) {
            SLog.debug(GifCategoriesStorage.TAG, "getCategories saveCallResult data " + data);
        }

        // A null or empty reply writes nothing but is still returned unchanged.
        if (data != null) {
            if (data.size() > 0) {
                // Maps each name to the index of its first appearance, so a duplicate keeps the
                // earlier index: ["A","B","A"] gives {A=0, B=1}.
                Map<String, Integer> map = new HashMap<>();
                for (int j = 0; j < data.size(); j++) {
                    if (!map.containsKey(data.get(j))) {
                        map.put(data.get(j), j);
                    }
                }
                // One timestamp is taken and passed for every row of this batch.
                long currentTime = System.currentTimeMillis();
                GifDbHelper.getInstance().insertLists(map, currentTime);
            }
        }
        return data;
    }

    @Override
    @Nullable
    protected final LiveData<Response<List<String>>> createCall() {
        if (SLog.isDebugEnabled()) {
            SLog.debug(GifCategoriesStorage.TAG, "getCategories saveCallResult createCall");
        }
        GifRequestHelper helper = GifRequestHelper.getInstance();
        MutableLiveData<Response<List<String>>> result = new MutableLiveData<>();
        Long startTime = System.currentTimeMillis();
        Context context = IMEApplication.getAppContext();
        String versionUrl = context.getText(R.string.get_gif_hot_word_url).toString();
        // The version sent is always "0", whatever is stored locally.
        String query = "?mode=" + GifRequestHelper.encode("conf") + "&ver=" + GifRequestHelper.encode("0")
                + GifRequestHelper.getCommonParams(context);
        String url = GlobalConfiguration.getApiUrl().replace("api/", "") + versionUrl + query;
        if (SLog.isEnabled()) {
            SLog.log(GifRequestHelper.TAG, "requestHotList url: " + url);
        }
        GifRequestHelper.request(url).observe(helper, new CategoryListObserver(helper, startTime, versionUrl, result));
        return result;
    }

    @Override
    protected final LiveData<List<String>> loadFromDb(boolean optimism, @Nullable List<String> nonOptimismResult) {
        MutableLiveData<List<String>> data = new MutableLiveData<>();
        // The returned LiveData holds no value until the task posts the names from the FILE
        // thread.
        IMEThread.post(IMEThread.ID.FILE,
                new GifCategoriesLoadTask(this, data),
                "GifCategoriesStorage:getObservable:loadFromDisk");
        return data;
    }
}
