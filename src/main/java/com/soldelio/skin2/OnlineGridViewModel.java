package com.soldelio.skin2;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.network.StatefulResource;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewTitle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Load a grid list of entries.
 *
 *
 */
public abstract class OnlineGridViewModel extends ViewModel {

    private MutableLiveData<StatefulResource<List<SkinViewEntity>>> stateLiveData;
    private LiveData<StatefulResource<List<SkinViewEntity>>> sourceLiveData;
    // It stores all shown items
    private final List<SkinViewEntity> items = new ArrayList<>();

    /**
     * Holds the list from the last saveResult, keyed by its source, so a later post from the same
     * key first removes those items.
     */
    private FailedData failedData;

    /**
     * @return state of the loading process.
     *         Success with a {@link List} of {@link SkinViewEntity}
     */
    public final LiveData load() {
        // A repeated load drops the shown items and pending data, then returns a new LiveData
        // bound to a fresh source.
        if (stateLiveData != null) {
            items.clear();
            failedData = null;
        }

        stateLiveData = new MutableLiveData<>();
        bindSource(createSource(), createObserver());
        return stateLiveData;
    }

    /** The grid's data; the name list screens use for {@link #load()}. */
    public final LiveData getListData() {
        return load();
    }

    /**
     * Order matters here: postResult clears failedData on success, so the assignment must come
     * after it.
     */
    protected final void saveResult(String key, List<SkinViewEntity> list) {
        postResult(key, list);
        // Save results into failedData for updating later.
        failedData = new FailedData(key, list);
    }

    /**
     * @param key    to identify where this result is posted. All
     *               results of one source should be with a same key.
     *               this is for removing old data when updating.
     * @param result result, will be posted to the UI. if this is
     *               empty, an error is posted instead
     */
    protected final void postResult(String key, List<SkinViewEntity> result) {
        // Removes items posted earlier under this key, so a repost replaces them instead of
        // duplicating them. removeAll matches by equals.
        if (failedData != null) {
            Collection<SkinViewEntity> values = failedData.valuesFor(key);
            if (values != null) {
                items.removeAll(values);
            }
        }

        // An empty or null result posts an error but keeps failedData, so the next post with this
        // key still removes those items.
        if (result == null || result.isEmpty()) {
            if (stateLiveData != null) {
                //error handler
                stateLiveData.postValue(StatefulResource.<List<SkinViewEntity>>errorWithData("", result));
            }
            return;
        }

        // The title is added only before the first batch and stays first until load clears items.
        if (items.isEmpty()) {
            items.add(new SkinViewTitle());
        }
        items.addAll(result);

        if (stateLiveData != null) {
            //normal handler
            stateLiveData.postValue(StatefulResource.success(new ArrayList<>(items)));
        }

        failedData = null;
    }

    /**
     * Posts a loading state with no data.
     */
    protected final void postEmpty() {
        if (stateLiveData != null) {
            stateLiveData.postValue(StatefulResource.<List<SkinViewEntity>>loadingWithData(null));
        }
    }

    /**
     * @param source   the new source {@link LiveData}, could be
     *                 null to remove the older source.
     * @param observer {@link Observer} from {@link #createObserver()}.
     */
    protected final void bindSource(
            LiveData<StatefulResource<List<SkinViewEntity>>> source,
            Observer observer) {
        // bind or unbind the source; a null source only unbinds the older one
        if (sourceLiveData != null) {
            // observeForever has no lifecycle owner, so an observer stays attached until it is
            // removed explicitly.
            sourceLiveData.removeObserver(observer);
        }
        sourceLiveData = source;
        if (sourceLiveData != null) {
            sourceLiveData.observeForever(observer);
        }
    }

    public abstract LiveData<StatefulResource<List<SkinViewEntity>>> createSource();
    public abstract Observer createObserver();

    private static class FailedData {
        private final String key;
        private final List<SkinViewEntity> values;

        FailedData(String key, List<SkinViewEntity> values) {
            this.key = key;
            this.values = values;
        }

        @Nullable
        public final Collection<SkinViewEntity> valuesFor(String key) {
            // TextUtils.equals treats two nulls as equal, so a null key matches a null key.
            return TextUtils.equals(this.key, key) ? values : null;
        }
    }

}
