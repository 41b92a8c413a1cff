/*
 * View model that loads the skin category list through a network-bound resource and passes its
 * states on to the grid base class. The resource always calls the server and flattens every
 * collection of the response into a single list of entities. It stores that list in
 * SkinStorage.cachedEntities under its TAG, and its loadFromDb reads data back through
 * SkinStorage.load with the same key. The observer maps LOADING to an empty post and SUCCESS to a
 * posted result. Any other status only saves the data under the same result key.
 */
package com.soldelio.skin2.categorylist;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.debug.SLog;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.skin.SkinPersistentRepository;
import com.soldelio.skin2.OnlineGridViewModel;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.storage.SkinStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryListViewModel extends OnlineGridViewModel
{
    private static final String TAG = CategoryListViewModel.class.getSimpleName();

    /**
     * A single observer instance, returned by createObserver, which the base class attaches to the
     * source from createSource.
     */
    private final Observer resourceObserver = new Observer()
    {
        @Override
        public void onChanged(@Nullable final Object o)
        {
            final StatefulResource<List<SkinViewEntity>> resource = (StatefulResource<List<SkinViewEntity>>) o;
            // The cast yields null when the LiveData holds no value; nothing is posted in that
            // case.
            if (resource == null)
            {
                if (SLog.isEnabled())
                {
                    SLog.verbose(TAG, "onChanged, skip null stateful resource " + resource);
                }
                return;
            }
            if (SLog.isEnabled())
            {
                SLog.verbose(TAG, "onChanged, " + resource.status + ", " + resource.data + ", " + resource.message);
            }


            if (resource.status == StatefulResource.Status.LOADING)
            {
                // While loading, an empty result is posted so the grid does not keep showing old
                // content.
                postEmpty();
            } else if (resource.status == StatefulResource.Status.SUCCESS)
            {
                postResult(TAG + "_category_list", resource.data);
            } else
            {
                if (SLog.isEnabled())
                {
                    SLog.error(TAG, "onChanged: status is " + resource.status + ", " + resource.message);
                }

                // For error and other states the data is saved under the result key rather than
                // posted, so the grid is not updated with it.
                saveResult(TAG + "_category_list", resource.data);
            }
        }
    };

    @Override
    public final LiveData<StatefulResource<List<SkinViewEntity>>> createSource()
    {
        return new SkinCategoryListResource().getResult();
    }

    @Override
    public final Observer createObserver()
    {
        return resourceObserver;
    }

    private static class SkinCategoryListResource extends NetworkBoundResourceEx
    {
        // also the key of the cached category list
        private static final String TAG = "CategoryListViewModel$SkinCategoryListResource";

        @WorkerThread
        @Override
        public final Object processResponse(@Nullable final Object o)
        {
            // Runs on a worker thread, as annotated. It only fills the cache, and the list reaches
            // observers through loadFromDb reading that cache.
            final SkinPersistentRepository.SkinCollectionAllResponse response =
                    (SkinPersistentRepository.SkinCollectionAllResponse) o;
            final SkinStorage storage = SkinStorage.getInstance();
            final SkinPersistentRepository.SkinCollectionAll all =
                    (response == null) ? null : response.getCollection();
            // A null response or a response without a collection is logged, and the previously
            // cached list is left untouched.
            if (all == null)
            {
                if (SLog.isEnabled())
                {
                    SLog.error(SkinStorage.TAG, "saveCategoryListResult, invalid response with null collection ");
                }
            } else
            {
                final ArrayList<SkinViewEntity> list = new ArrayList<>();
                final Iterator<SkinPersistentRepository.SkinCollectionList> iterator = all.collections_.iterator();
                while (iterator.hasNext())
                {
                    // Collections are appended in response order, so the list keeps the server's
                    // grouping. For example, collections of 3 and 5 entities give one list of 8.
                    SkinStorage.appendEntities(list, iterator.next());
                }
                storage.cachedEntities.put(TAG, list);
            }
            return null;
        }

        @Nullable
        @Override
        public final LiveData<Response<SkinPersistentRepository.SkinCollectionAllResponse>> createCall()
        {
            // Builds the proto API call by method name and parses the reply with the response
            // type's parser.
            return ProtoApiUtil.createCall(SkinStorage.getInstance().apiService, "getSkinCategoryList",
                    SkinPersistentRepository.SkinCollectionAllResponse.getParser());
        }

        @Override
        public final boolean shouldFetch(final Object newValue)
        {
            // Always true, so every load goes to the network even when a cached list exists.
            return true;
        }

        @Override
        public final LiveData loadFromDb(final boolean inMemory, @Nullable final Object cached)
        {
            return SkinStorage.getInstance().load(TAG);
        }

        @Override
        public final void onFetchFailed()
        {
            if (SLog.isEnabled())
            {
                SLog.warn(TAG, "SkinCategoryListResource, onFetchFailed");
            }
        }
    }
}
