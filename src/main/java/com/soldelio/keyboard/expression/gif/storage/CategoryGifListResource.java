/*
 * Loads one page of GIFs for a category through NetworkBoundResourceEx and keeps the result only
 * in memory, in GifListStorage.cache under the key "name#id". loadFromDb posts whatever the cache
 * holds for that key. shouldFetch asks for the network when that value is null or empty.
 * createCall builds a search request with the category name as tag, the id as page and hit=0, and
 * processResponse stores the reply under the same key.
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
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;

import java.util.List;

public class CategoryGifListResource extends NetworkBoundResourceEx<List<GifInfoModel>, List<GifInfoModel>> {

    final GifListStorage storage;
    final int categoryId;
    final String categoryName;

    public CategoryGifListResource(GifListStorage storage, int categoryId, String categoryName) {
        super();
        this.storage = storage;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    protected final boolean shouldFetch(List<GifInfoModel> data) {
        return data == null || data.isEmpty();
    }

    @Override
    protected final List<GifInfoModel> processResponse(List<GifInfoModel> data) {
        // The key joins name and id with "#": category "HAPPY" with id 1 gives "HAPPY#1". The same
        // key is used in loadFromDb, so a stored reply is what the next load returns.
        if (storage.cache.containsKey(categoryName + "#" + categoryId)) {
            storage.cache.remove(categoryName + "#" + categoryId);
        }
        storage.cache.put(categoryName + "#" + categoryId, data);
        return data;
    }

    @Override
    @Nullable
    protected final LiveData<Response<List<GifInfoModel>>> createCall() {
        GifRequestHelper helper = GifRequestHelper.getInstance();
        String tag = categoryName;
        // The category id is sent as the page number p.
        int pageIndex = categoryId;
        MutableLiveData<Response<List<GifInfoModel>>> result = new MutableLiveData<>();
        Context context = IMEApplication.getAppContext();
        Long startTime = System.currentTimeMillis();
        String searchUrl = context.getText(R.string.get_gif_search_url).toString();
        String query = "?tag=" + GifRequestHelper.encode(tag) + "&p=" + GifRequestHelper.encode(String.valueOf(pageIndex)) + "&hit=0"
                + GifRequestHelper.getCommonParams(context);
        // Removing "api/" from the configured API base puts the search path on the base without
        // that segment.
        String url = GlobalConfiguration.getApiUrl().replace("api/", "") + searchUrl + query;
        if (SLog.isEnabled()) {
            SLog.debug(GifRequestHelper.TAG, "getGifCategoryByName url " + url);
        }
        // The observer is bound to the helper's lifecycle and fills result later; the empty
        // LiveData is returned at once.
        GifRequestHelper.request(url).observe(helper, new SearchGifObserver(helper, startTime, searchUrl, result, tag, tag, pageIndex));
        return result;
    }

    @Override
    protected final LiveData loadFromDb(boolean optimism, @Nullable List<GifInfoModel> nonOptimismResult) {
        // Served only from the in-memory cache
        MutableLiveData<List<GifInfoModel>> data = new MutableLiveData<>();
        // postValue delivers asynchronously and works off the main thread. It posts null when the
        // key was never cached, which shouldFetch treats as a reason to fetch.
        data.postValue(storage.cache.get(categoryName + "#" + categoryId));
        return data;
    }
}
