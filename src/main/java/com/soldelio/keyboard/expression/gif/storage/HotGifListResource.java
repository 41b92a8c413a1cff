/*
 * Supplies the hot GIF list, from the database first and from the network when that is empty.
 * loadFromDb either reuses a result handed in by the caller or reads from disk through
 * HotGifLoadTask on the FILE thread. createCall requests the hot GIFs path with ver=0, and
 * processResponse passes the reply to GifDbHelper.updateHotGifList before returning it unchanged.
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
import com.soldelio.keyboard.expression.gif.room.GifDbHelper;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.thread.IMEThread;

import java.util.List;

public class HotGifListResource extends NetworkBoundResourceEx<List<GifInfoModel>, List<GifInfoModel>> {

    final GifListStorage storage;

    public HotGifListResource(GifListStorage storage) {
        super();
        this.storage = storage;
    }

    @Override
    protected final LiveData<List<GifInfoModel>> loadFromDb(boolean optimism, @Nullable List<GifInfoModel> nonOptimismResult) {
        MutableLiveData<List<GifInfoModel>> data = new MutableLiveData<>();
        // A supplied result is reused only when optimism is false and the result is non-null. If
        // optimism is true, or the result is null, the list is read from disk.
        if (!optimism && nonOptimismResult != null) {
            data.postValue(nonOptimismResult);
        } else {
            IMEThread.post(IMEThread.ID.FILE,
                    new HotGifLoadTask(this, data),
                    "GifListStorage:loadFromDisk:loadFromDisk");
        }
        return data;
    }

    @Override
    protected final boolean shouldFetch(List<GifInfoModel> data) {
        return data == null || data.isEmpty();
    }

    @Override
    protected final List<GifInfoModel> processResponse(List<GifInfoModel> data) {
        // The reply goes to the database as received, null included, and is returned unchanged.
        GifDbHelper.getInstance().updateHotGifList(data);
        return data;
    }

    @Override
    @Nullable
    protected final LiveData<Response<List<GifInfoModel>>> createCall() {
        GifRequestHelper helper = GifRequestHelper.getInstance();
        MutableLiveData<Response<List<GifInfoModel>>> result = new MutableLiveData<>();
        Context context = IMEApplication.getAppContext();
        Long startTime = System.currentTimeMillis();
        String hotGifsUrl = context.getText(R.string.get_gif_hot_gifs_url).toString();
        String query = "?ver=" + GifRequestHelper.encode("0") + GifRequestHelper.getCommonParams(context);
        String url = GlobalConfiguration.getApiUrl().replace("api/", "") + hotGifsUrl + query;
        if (SLog.isEnabled()) {
            SLog.debug(GifRequestHelper.TAG, "requestHotGifList url " + url);
        }
        // HotGifObserver fills result later; the empty LiveData is returned at once.
        GifRequestHelper.request(url).observe(helper, new HotGifObserver(helper, startTime, hotGifsUrl, result));
        return result;
    }
}
