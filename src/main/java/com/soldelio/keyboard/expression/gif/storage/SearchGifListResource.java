/*
 * Supplies one page of keyword search results, from the gifs table first and from the network when
 * that is empty. loadFromDb reuses a supplied result or reads by keyword and page through
 * SearchGifLoadTask on the FILE thread. createCall sends a search with hit=1 and passes the reply
 * to CategoryGifObserver. processResponse inserts a non-empty reply into the gifs table.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.room.GifDbHelper;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.thread.IMEThread;

import java.util.List;

public class SearchGifListResource extends NetworkBoundResourceEx<List<GifInfoModel>, List<GifInfoModel>> {

    final GifListStorage storage;
    final String keyword;
    final int page;

    public SearchGifListResource(GifListStorage storage, String keyword, int page) {
        super();
        this.storage = storage;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    protected final LiveData loadFromDb(boolean optimism, @Nullable List<GifInfoModel> nonOptimismResult) {
        MutableLiveData<List<GifInfoModel>> data = new MutableLiveData<>();
        // The supplied result is posted only when optimism is false and the result is non-null;
        // any other case reads the database for this keyword and page.
        if (!optimism && nonOptimismResult != null) {
            data.postValue(nonOptimismResult);
        } else {
            IMEThread.post(IMEThread.ID.FILE,
                    new SearchGifLoadTask(this, data),
                    "GifListStorage:getNormalList:loadFromDisk");
        }
        return data;
    }

    @Override
    protected final boolean shouldFetch(List<GifInfoModel> data) {
        return data == null || data.isEmpty();
    }

    @Override
    protected final List<GifInfoModel> processResponse(List<GifInfoModel> data) {
        GifDbHelper helper = GifDbHelper.getInstance();
        // The insert writes to the database, so this asserts that processResponse is running off
        // the main thread.
        LifecycleUtils.assertWorkerThread("insertNormalGifModels");
        Log.d(GifDbHelper.TAG, "++++insertGifsData++++");
        // A null or empty reply skips the insert but is still returned.
        if (data != null && !data.isEmpty()) {
            helper.insertGifInfoModels(data, "gifs");
        }
        return data;
    }

    @Override
    @Nullable
    protected final LiveData<Response<List<GifInfoModel>>> createCall() {
        GifRequestHelper helper = GifRequestHelper.getInstance();
        String tag = keyword;
        int pageIndex = page;
        MutableLiveData<Response<List<GifInfoModel>>> result = new MutableLiveData<>();
        Context context = IMEApplication.getAppContext();
        Long startTime = System.currentTimeMillis();
        String searchUrl = context.getText(R.string.get_gif_search_url).toString();
        // Keyword "cat" at page 2 gives "?tag=cat&p=2&hit=1" followed by the common parameters,
        // with both values passed through GifRequestHelper.encode. The category request sends
        // hit=0 instead.
        String query = "?tag=" + GifRequestHelper.encode(tag) + "&p=" + GifRequestHelper.encode(String.valueOf(pageIndex)) + "&hit=1"
                + GifRequestHelper.getCommonParams(context);
        String url = GlobalConfiguration.getApiUrl().replace("api/", "") + searchUrl + query;
        if (SLog.isEnabled()) {
            SLog.debug(GifRequestHelper.TAG, "getGifCategoryByName url " + url);
        }
        // The reply is parsed by CategoryGifObserver, which fills result later; the empty LiveData
        // is returned at once.
        GifRequestHelper.request(url).observe(helper, new CategoryGifObserver(helper, startTime, searchUrl, result, tag, pageIndex));
        return result;
    }
}
