/*
 * Loads a skin category page by page. Each request builds a SkinCategoryResource that always
 * fetches from the network and stores the parsed items in SkinStorage under a key made of class
 * name, category id and page. It then reads them back from that key. A single shared
 * categoryObserver turns each StatefulResource update into loading and failed flags and posts or
 * saves the list under id plus page. Page 0 gets local skins prepended when getCacheKey yields a
 * key. hasMore is set from the size of each saved page. getInstance resets all paging state for
 * the given id on every call.
 */
package com.soldelio.skin2.skinlist;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.debug.SLog;
import com.soldelio.network.NetworkBoundResource;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.skin.SkinPersistentRepository;
import com.soldelio.skin2.OnlineGridViewModel;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.storage.SkinStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkinListViewModel extends OnlineGridViewModel {
    private static final String TAG = "SkinListViewModel";

    private boolean hasMore = true;
    private String id;
    private boolean loading = false;
    private boolean failed = false;
    /**
     * Internal page index, starting at 0 after reset; external page numbers are shifted by
     * getBaseOffset.
     */
    private int page = 0;

    public final void loadPage(int page) {
        // Converts the caller's page number to the internal index; with offset 0, page 3 stays 3,
        // and getLoadedCount adds the offset back.
        this.page = page - getBaseOffset();
        // A new resource is made for every page because buildCacheKey and createCall read the page
        // field at call time.
        LiveData<StatefulResource<List<SkinViewEntity>>> source = new SkinCategoryResource().getResult();
        bindSource(source, categoryObserver);
    }

    private class SkinCategoryResource extends NetworkBoundResource<List<SkinViewEntity>,
            SkinPersistentRepository.SkinCategoryResponse> {

        @Override
        @WorkerThread
        public final void saveCallResult(@Nullable SkinPersistentRepository.SkinCategoryResponse skinCategoryResponse) {
            SkinStorage skinStorage = SkinStorage.getInstance();
            String key = buildCacheKey();

            // A null response is handled the same as a response without a category.
            SkinPersistentRepository.SkinCategory category = skinCategoryResponse == null ? null : skinCategoryResponse.getCategory();

            // size stays -1 for a missing category, so hasMore becomes false; a page of exactly 24
            // items sets it true, while 23 sets it false.
            int size;
            if (category == null) {
                if (SLog.isEnabled()) {
                    SLog.error(SkinStorage.TAG, "saveCategoryResult, invalid response with null category.");
                }
                size = -1;
            } else {

                List<SkinViewEntity> skins = new ArrayList<>();
                SkinStorage.fillSkins(skins, category.items_, category.name);

                // Stored under the same key loadFromDb reads, so the saved page is what the
                // resource later loads from storage.
                skinStorage.categorySkins.put(key, skins);
                skinStorage.categoryIcons.put(category.name, category.iconUrl);
                size = skins.size();
            }

            // a full page of 24 items means more pages may follow
            hasMore = size == 24;

        }

        /**
         * getSimpleName here is that of the inner resource class, so id "abc" at page 2 gives
         * "SkinCategoryResourceabc2".
         */
        private String buildCacheKey() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append(SkinListViewModel.this.id);
            sb.append(page);
            return sb.toString();
        }

        @Override
        public final LiveData<List<SkinViewEntity>> loadFromDb(Object... params) {
            return SkinStorage.getInstance().getSkins(buildCacheKey());
        }

        @Override
        public final boolean shouldFetch(@Nullable List<SkinViewEntity> data) {
            // Returning true sends every load to the network, whatever loadFromDb returned.
            return true;
        }

        @Nullable
        @Override
        public final LiveData<Response<SkinPersistentRepository.SkinCategoryResponse>> createCall() {
            SkinStorage skinStorage = SkinStorage.getInstance();
            // Requests the current page of the category id; the body is parsed with the
            // SkinCategoryResponse parser.
            return ProtoApiUtil.getPagedList(skinStorage.api, "getSkinList", id, page,
                    SkinPersistentRepository.SkinCategoryResponse.getParser());
        }

        @Override
        public final void onFetchFailed() {
            if (SLog.isEnabled()) {
                SLog.warn(TAG, "SkinCategoryResource, onFetchFailed, page = " + page +
                        ", count = 24" + " for id = " + id);
            }
        }
    }

    protected final void reset(String id) {
        // Returns to the first-page state: more pages assumed, no load in progress, no failure.
        this.id = id;
        this.hasMore = true;
        this.loading = false;
        this.failed = false;
        this.page = 0;
    }

    public final boolean isLastPage() {
        return !hasMore;
    }

    public final int getLoadedCount() {
        return page + getBaseOffset();
    }

    @Override
    public LiveData<StatefulResource<List<SkinViewEntity>>> createSource() {
        // Resets with the current id so each new source starts again at page 0.
        reset(id);
        return new SkinCategoryResource().getResult();
    }

    /**
     * Shared by createSource (through createObserver) and by loadPage, so all pages report through
     * the same flags.
     */
    private final Observer<StatefulResource<List<SkinViewEntity>>> categoryObserver = new Observer<StatefulResource<List<SkinViewEntity>>>() {

        @Override
        public void onChanged(@Nullable StatefulResource<List<SkinViewEntity>> categoryResource) {
            if (categoryResource == null) {
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "onChanged, skip null stateful resource " + categoryResource);
                }
                return;
            }
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "onChanged, " + categoryResource.status + ", " + categoryResource.data + ", " + categoryResource.message);
            }

            // Both flags are cleared first, so after each update they reflect only that update's
            // status.
            loading = false;
            failed = false;

            if (categoryResource.status == StatefulResource.Status.LOADING) {
                loading = true;

                postEmpty();

            }else if (categoryResource.status == StatefulResource.Status.SUCCESS) {
                List<SkinViewEntity> data = categoryResource.data;
                // Local skins are merged only into a non-empty result; null or empty data is
                // passed on unchanged.
                if (data != null && !data.isEmpty()) {
                    List<SkinViewEntity> hit = loadCache();
                    // Copied into a new list because hit may be the immutable
                    // Collections.emptyList.
                    List<SkinViewEntity> list = new ArrayList<SkinViewEntity>(hit);
                    list.addAll(data);
                    data = list;
                }
                // Keyed by id and page concatenated, e.g. "abc" and page 1 give "abc1".
                postResult(id + page, data);
            }else {
                // Any status other than LOADING or SUCCESS counts as a failure, and its data goes
                // to saveResult rather than postResult.
                failed = true;
                List<SkinViewEntity> data = categoryResource.data;
                if (data != null && !data.isEmpty()) {
                    List<SkinViewEntity> hit = loadCache();
                    List<SkinViewEntity> list = new ArrayList<SkinViewEntity>(hit);
                    list.addAll(data);
                    data = list;
                }
                saveResult(id + page, data);

                if (SLog.isEnabled()) {
                    SLog.error(TAG, "onChanged: status is " + categoryResource.status + ", " + categoryResource.message);
                }
            }
        }
    };

    public boolean isValidPage(int page) {
        // Page 0 is never valid here, so canRetry is false for a failure on the first page.
        return page > 0;
    }

    @Override
    public Observer createObserver() {
        return categoryObserver;
    }

    // local skins are only prepended to the first page
    private List<SkinViewEntity> loadCache() {
        String key = getCacheKey(id);
        List<SkinViewEntity> hit = Collections.emptyList();
        // getCacheKey returns null in this class, so hit stays empty unless a subclass supplies a
        // key.
        if (page == 0 && !TextUtils.isEmpty(key)) {
            hit = new ArrayList<>();
            SkinStorage.getInstance().loadLocalSkins(hit, key, "", true, SkinViewItem.class, id);
        }
        return hit;
    }

    public String getCacheKey(String id) {
        return null;
    }

    /**
     * The model is scoped to the fragment, and reset runs on every call, so an existing instance
     * loses its paging state even when the id is the same.
     */
    public static SkinListViewModel getInstance(Fragment fragment, String id) {
        SkinListViewModel vm = ViewModelProviders.of(fragment)
                .get(SkinListViewModel.class);
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "get instance: " + vm);
        }
        vm.reset(id);
        return vm;
    }

    public int getBaseOffset() {
        return 0;
    }

    public final boolean canRetry() {
        // For example, a failed page 1 with hasMore still true allows a retry, while a failure
        // after a short page does not.
        return !isLastPage() && failed && isValidPage(page);
    }
}
