/*
 * Combines a local source with a network call into one LiveData of Resource. The result first
 * holds loading(null); the first database emission starts the API call, and until it answers,
 * database values are republished as loading. On success the body is saved on the disk executor
 * and a fresh database load, given the saved result, is published as success. On failure the same
 * database source is republished as error with the response message. Nothing runs until asLiveData
 * is called.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

public abstract class NetworkBoundResource<ResultType, RequestType> {
    /**
     * Static, so every instance shares the same disk and main-thread executors.
     */
    static final AppExecutors executors = new AppExecutors();

    // Called off the main thread with the body of a successful API response.
    @WorkerThread
    protected abstract ResultType saveCallResult(@NonNull RequestType item);

    // Called to create the local source; isFirst is true for the initial load.
    @MainThread
    protected abstract @NonNull LiveData<ResultType> loadFromDb(boolean isFirst, @Nullable ResultType oldData);

    // Called to create the API call.
    @MainThread
    protected abstract @NonNull LiveData<ApiResponse<RequestType>> createCall();

    /**
     * Every stage adds or removes its sources on this single mediator.
     */
    final MediatorLiveData<Resource<ResultType>> result;

    @MainThread
    public NetworkBoundResource() {
        result = new MediatorLiveData<>();
    }

    private void start() {
        result.setValue(Resource.<ResultType>loading(null));
        final LiveData<ResultType> dbSource = loadFromDb(true, null);
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(@Nullable ResultType data) {
                // The one-shot observer must be removed first, because MediatorLiveData rejects
                // adding the same source again with a different observer.
                result.removeSource(dbSource);
                addSources(dbSource);
            }
        });

    }

    /**
     * createCall runs right away, so the request starts as soon as this method runs.
     */
    protected final void addSources(LiveData<ResultType> dbSource) {
        // Create and observe a websvc source
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // first, we want to update our result with the value held in dbSource.
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(@Nullable ResultType newData) {
                Resource<ResultType> resourceType = Resource.loading(newData);
                Resource<ResultType> oldResourceType = result.getValue();
                // Sets the value only when it is a different object and not equal to the current
                // one, so repeated identical states are not re-emitted.
                if(oldResourceType != resourceType && (oldResourceType == null || !oldResourceType.equals(resourceType))) {
                    result.setValue(resourceType);
                }
            }
        });

        result.addSource(apiResponse, new Observer<ApiResponse<RequestType>>() {

            @Override
            public void onChanged(final ApiResponse<RequestType> requestType) {
                // Both sources are dropped before branching, so the result stops following the old
                // database observer and the finished call; each branch adds its own observer.
                result.removeSource(apiResponse);
                result.removeSource(dbSource);
                // Test for errors coming from websvc
                if (requestType.isSuccessful()) {
                    // Perform most of the work in the bkgrnd
                    executors.diskIO.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ResultType resultData = saveCallResult(requestType.body);
                            executors.mainThread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The value returned by saveCallResult is passed as oldData to
                                    // this second load, which uses isFirst false.
                                    result.addSource(loadFromDb(false, resultData), new Observer<ResultType>() {
                                        @Override
                                        public void onChanged(@Nullable ResultType resultType) {
                                            Resource<ResultType> resourceType = Resource.success(resultType);
                                            Resource<ResultType> oldResourceType = result.getValue();
                                            if(oldResourceType != resourceType && (oldResourceType == null || !oldResourceType.equals(resourceType))) {
                                                result.setValue(resourceType);
                                            }

                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // Re-adds the database source removed above, so its current value is
                    // republished immediately as error carrying the response message.
                    result.addSource(dbSource, new Observer<ResultType>() {
                        @Override
                        public void onChanged(@Nullable ResultType resultType) {
                            Resource<ResultType> resourceType = Resource.error(requestType.message, resultType);
                            Resource<ResultType> oldResourceType = result.getValue();
                            if(oldResourceType != resourceType && (oldResourceType == null || !oldResourceType.equals(resourceType))) {
                                result.setValue(resourceType);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each call runs start again, adding another database source to the same result, so it is
     * meant to be called once per instance.
     */
    public final LiveData<Resource<ResultType>> asLiveData() {
        start();
        return result;
    }

}
