/*
 * Supplies the home theme list to SkinListViewModel. createSource starts a network-bound load of
 * the skin home header, and resourceObserver turns each StatefulResource it receives into an
 * empty, result or failure posting. SkinHomeResource always fetches from the network, flattens the
 * response into SkinViewEntity rows in SkinStorage on a worker thread, and reads them back from
 * SkinStorage under the same key. The home title stored with those rows is applied through reset
 * whenever usable data arrives.
 */
package com.soldelio.skin2.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.network.NetworkBoundResource;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.skin.SkinPersistentRepository;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.skinlist.SkinListViewModel;
import com.soldelio.skin2.storage.SkinStorage;

import java.util.ArrayList;
import java.util.List;

public class ThemeViewModel extends SkinListViewModel {
    private static final String LOG_TAG = ThemeViewModel.class.getSimpleName();

    /**
     * Set true on any status other than LOADING or SUCCESS, and cleared on SUCCESS.
     */
    private boolean loadFailed = false;


    @Override
    public final LiveData<StatefulResource<List<SkinViewEntity>>> createSource() {
        // Each call builds a new resource, so each load starts its own fetch.
        return new SkinHomeResource().getResult();
    }


    @Override
    public final Observer createObserver() {
        return resourceObserver;
    }

    @Override
    public final boolean isValidPage(final int page) {
        // Accepts any non-negative page; no upper bound is checked here.
        return page >= 0;
    }

    @Override
    public final int getBaseOffset() {
        return 1;
    }

    /**
     * Raw Observer: the value is cast to StatefulResource below, so the source must emit that
     * type.
     */
    private final Observer resourceObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            StatefulResource<List<SkinViewEntity>> resource = (StatefulResource<List<SkinViewEntity>>) o;
            if (resource == null) {
                if (SLog.isLoggable()) {
                    SLog.verbose(LOG_TAG, "onChanged, skip null stateful resource " + resource);
                }
                return;
            }
            if (SLog.isLoggable()) {
                SLog.verbose(LOG_TAG, "onChanged, " + resource.status + ", " + resource.data
                        + ", " + resource.message);
            }
            // LOADING posts an empty list, and SUCCESS resets with the stored home title and posts
            // the data; any other status marks a failure, resets only when stale data came with
            // it, and saves that data, which may be null.
            if (resource.status == StatefulResource.Status.LOADING) {
                postEmpty();
            } else if (resource.status == StatefulResource.Status.SUCCESS) {
                loadFailed = false;
                reset(SkinStorage.getInstance().homeTitle);
                postResult(LOG_TAG + "_skin_home",
                        resource.data);
            } else {
                if (SLog.isLoggable()) {
                    SLog.warn(LOG_TAG, "onChanged: status is " + resource.status + ", "
                            + resource.message);
                }
                loadFailed = true;
                if (resource.data != null) {
                    reset(SkinStorage.getInstance().homeTitle);
                }
                saveResult(LOG_TAG + "_skin_home", resource.data);
            }
        }
    };

    protected final String getName(final String id) {
        return SkinStorage.getInstance().nameById.get(id);
    }

    private static class SkinHomeResource extends NetworkBoundResource<List<SkinViewEntity>, SkinPersistentRepository.SkinHeaderHomeResponse> {
        private static final String LOG_TAG = "ThemeViewModel$SkinHomeResource";

        @Override
        @WorkerThread
        public final void saveCallResult(@Nullable SkinPersistentRepository.SkinHeaderHomeResponse o) {
            if (SLog.isLoggable()) {
                SLog.debug(LOG_TAG, "saveCallResult, " + o);
            }
            SkinStorage skinStorage = SkinStorage.getInstance();
            // Uses the same key as loadFromDb, so the rows written here are the ones read back.
            String key = LOG_TAG;
            SkinPersistentRepository.SkinHeaderHome home = o == null ? null : o.getHeader();
            // A null response or null header leaves the stored rows and title unchanged.
            if (home == null) {
                if (SLog.isLoggable()) {
                    SLog.warn(SkinStorage.TAG, "saveHomeResult, invalid response with null skin home data.");
                }
            } else {
                ArrayList<SkinViewEntity> list = new ArrayList<>();
                // For each home section, its collection header items are added first; if it has a
                // category, the category's items and a closing more entry follow, all appended to
                // one flat list in response order.
                for (SkinPersistentRepository.SkinHomeHeaderItems items : home.items_) {
                    SkinStorage.addHeaderItems(list, items.getCollectionList());
                    SkinPersistentRepository.SkinCategory category = items.getCategory();
                    if (category != null) {
                        SkinStorage.addCategoryItems(list, category.name, category.items_, true,
                                SkinViewItem.class, category.name);
                        SkinStorage.addCategoryMore(list, category.description, category.name);
                    }
                }
                skinStorage.homeEntities.put(key, list);
                skinStorage.homeTitle = home.title;
                // The home response carries no ping data.
                String pingData = "";
                if (SLog.isLoggable()) {
                    SLog.debug(SkinStorage.TAG, "reportSkinHomePingData, pingData = " + pingData);
                }
                EngineStaticsManager.skinHomePingData = pingData;
            }
        }

        @Override
        public final boolean shouldFetch(@Nullable List<SkinViewEntity> data) {
            // Always fetches, so stored data never replaces a network call.
            return true;
        }

        @Override
        public final LiveData<List<SkinViewEntity>> loadFromDb(Object... args) {
            return SkinStorage.getInstance().getHomeData(LOG_TAG);
        }

        @Nullable
        @Override
        public final LiveData<Response<SkinPersistentRepository.SkinHeaderHomeResponse>> createCall() {
            return ProtoApiUtil.getSkinHome(SkinStorage.getInstance().homeUrl,
                    SkinPersistentRepository.SkinHeaderHomeResponse.getParser());
        }

        @Override
        public final void onFetchFailed() {
            // Only logs; no stored data is changed here.
            if (SLog.isLoggable()) {
                SLog.info(LOG_TAG, "SkinHomeResource, onFetchFailed");
            }
        }
    }
}
