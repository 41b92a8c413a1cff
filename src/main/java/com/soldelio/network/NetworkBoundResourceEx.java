/*
 * Runs the same local-then-network flow as NetworkBoundResource, but loading begins when getResult
 * is called rather than at construction, and the network body is turned into a value instead of
 * being saved. getResult seeds LOADING, observes loadFromDb(true, null) once, and lets shouldFetch
 * choose between publishing local data as SUCCESS and starting createCall. While the call runs,
 * local data is shown as LOADING and unfinished Response values publish progress. A completed
 * success runs processResponse on the thread pool and hands its result to loadFromDb(false,
 * value), whose values become SUCCESS; failures call onFetchFailed and republish the first local
 * source as ERROR.
 */
package com.soldelio.network;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.soldelio.base.lifecycle.LifecycleUtils;

import java.util.concurrent.RejectedExecutionException;

/**
 * A generic class that can provide a resource backed by both a local source and the network.
 *
 * @param <ValueType>   Type for the Resource data.
 * @param <RequestType> Type for the API response.
 */
public abstract class NetworkBoundResourceEx<ValueType, RequestType> {
    /**
     * Single output shared across getResult calls; each call adds new sources to it.
     */
    protected final MediatorLiveData<StatefulResource<ValueType>> result = new MediatorLiveData<>();

    // Called with the local data to decide whether it should be
    // fetched from the network.
    @MainThread
    protected abstract boolean shouldFetch(ValueType data);

    // Called to load the local data.
    @MainThread
    protected abstract LiveData<ValueType> loadFromDb(boolean firstly, @Nullable ValueType oldData);

    // Called to create the API call.
    @Nullable
    @MainThread
    protected abstract LiveData<Response<RequestType>> createCall();

    @MainThread
    public NetworkBoundResourceEx() {
        LifecycleUtils.assertMainThread("NetworkBoundResource Construct");
    }

    /**
     * Runs on an AsyncTask pool thread after a completed successful response; whatever it returns,
     * null included, becomes the oldData argument of the second loadFromDb call.
     */
    @WorkerThread
    @Nullable
    protected abstract ValueType processResponse(@Nullable RequestType response);

    // Called when the fetch fails.
    @MainThread
    protected void onFetchFailed() {
    }

    /**
     * Returns getResult(), so each call also starts a new load pass.
     */
    @MainThread
    /** Name the GIF storages use for getResult. */
    public final MutableLiveData<StatefulResource<ValueType>> asLiveData() {
        return getResult();
    }

    /**
     * Each call performs a full load pass: a new loadFromDb(true, null) source is observed and the
     * decision to fetch is made again.
     */
    public final MutableLiveData<StatefulResource<ValueType>> getResult() {
        // Seeds LOADING without data only when result is still empty. setValue delivers it at once
        // on the main thread, before any local value is published.
        if (result.getValue() == null) {
            StatefulResource<ValueType> resource = StatefulResource.loadingWithData(null);
            result.setValue(resource);
        }

        // firstly true and oldData null mark the initial local read; the post-fetch read passes
        // false and the processed value.
        final LiveData<ValueType> source = loadFromDb(true, null);
        result.addSource(source, new Observer() {
            @Override
            public void onChanged(Object object) {
                // Removed so shouldFetch runs once per pass and so the source can be re-added with
                // a different observer, which addSource would otherwise reject.
                result.removeSource(source);
                if (shouldFetch((ValueType) object)) {
                    final LiveData<Response<RequestType>> call = createCall();
                    // No call to run: onFetchFailed runs, then each local value is published as
                    // ERROR with an empty message.
                    if (call == null) {
                        onFetchFailed();
                        result.addSource(source, new Observer<ValueType>() {
                            @Override
                            public void onChanged(@Nullable ValueType newData) {
                                result.setValue(StatefulResource.errorWithData("", newData));
                            }
                        });
                        return;
                    }
                    //To show when new request is sent
                    result.addSource(source, new Observer<ValueType>() {
                        @Override
                        public void onChanged(@Nullable ValueType data) {
                            result.setValue(StatefulResource.loadingWithData(data));
                        }
                    });
                    // Values are cast back to Response; each unfinished one updates progress until
                    // one arrives with completed set.
                    result.addSource(call, new Observer() {
                        @Override
                        public void onChanged(Object data) {
                            Response<RequestType> response = (Response<RequestType>) data;
                            if (response.completed) {
                                // Detaching both stops progress and LOADING emissions once the
                                // outcome is known.
                                result.removeSource(call);
                                result.removeSource(source);

                                String errorMsg = "";
                                if (response.successful) {
                                    try {
                                        // processResponse runs off the main thread; onPostExecute,
                                        // back on the main thread, observes loadFromDb(false,
                                        // processed value) and publishes each emission as SUCCESS.
                                        new AsyncTask<Void, Void, Object>() {
                                            @Override
                                            protected Object doInBackground(Void... voids) {
                                                return processResponse(response.body);
                                            }

                                            @Override
                                            protected void onPostExecute(Object object) {
                                                result.addSource(loadFromDb(false, (ValueType) object), new Observer<ValueType>() {
                                                    @Override
                                                    public void onChanged(@Nullable ValueType newData) {
                                                        result.setValue(StatefulResource.success(newData));
                                                    }
                                                });
                                            }
                                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        // The background task now decides the outcome, so the
                                        // error path is skipped.
                                        return;
                                    } catch (RejectedExecutionException rejectedExecutionException) {
                                        errorMsg = rejectedExecutionException.getMessage();
                                    }
                                }

                                // Overrides the message only for a failed response; for example
                                // Response.error("timeout") ends as ERROR with message timeout and
                                // the latest local data.
                                if (!response.successful) {
                                    errorMsg = response.errorMessage;
                                }

                                onFetchFailed();

                                // Final copy for capture by the anonymous observer.
                                final String finalErrorMsg = errorMsg;

                                // Re-adding source is allowed because it was removed above; each
                                // of its values becomes ERROR with the message.
                                result.addSource(source, new Observer<ValueType>() {
                                    @Override
                                    public void onChanged(@Nullable ValueType newData) {
                                        result.setValue(StatefulResource.errorWithData(finalErrorMsg, newData));
                                    }
                                });
                            } else {
                                // Progress-only LOADING with null data; Response.progress(75)
                                // gives progressValue 75, replacing the LOADING value that carried
                                // local data.
                                StatefulResource<ValueType> resource = StatefulResource.loading(response.progressValue);
                                result.setValue(resource);
                            }
                        }
                    });
                } else {
                    // No fetch: every current and later local value is published as SUCCESS.
                    result.addSource(source, new Observer<ValueType>() {
                        @Override
                        public void onChanged(@Nullable ValueType newData) {
                            result.setValue(StatefulResource.success(newData));
                        }
                    });
                }
            }
        });
        // Returned before any source has emitted; sources deliver only once the mediator is
        // observed.
        return result;
    }
}
