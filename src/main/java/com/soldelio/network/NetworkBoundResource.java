/*
 * Publishes a resource as a MediatorLiveData of StatefulResource that combines a local LiveData
 * with an optional network call. Construction runs start, which seeds a LOADING value, observes
 * the local source once, and asks shouldFetch whether to call the network. Without a fetch, every
 * local emission becomes SUCCESS; with a fetch, local data is shown as LOADING while the call's
 * Response values report progress. A completed successful response is saved off the main thread
 * through saveCallResult and the local data is reloaded as SUCCESS; any failure calls
 * onFetchFailed and republishes local data as ERROR. The constructor's args are reused for every
 * loadFromDb call.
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

import java.util.concurrent.RejectedExecutionException;

/**
 * A generic class that can provide a resource backed by both a local source and the network.
 *
 * @param <ValueType>   Type for the Resource data.
 * @param <RequestType> Type for the API response.
 */
@Deprecated
public abstract class NetworkBoundResource<ValueType, RequestType> {
    // Called on a worker thread to save the result of the API response.
    @WorkerThread
    protected abstract void saveCallResult(@Nullable RequestType item);

    // Called with the local data to decide whether it should be
    // fetched from the network.
    @MainThread
    protected abstract boolean shouldFetch(ValueType data);

    // Called to load the local data.
    @MainThread
    protected abstract LiveData<ValueType> loadFromDb(Object... args);

    // Called to create the API call.
    @Nullable
    @MainThread
    protected abstract LiveData<Response<RequestType>> createCall();

    // Called when the fetch fails.
    protected void onFetchFailed() {
    }

    /**
     * Shared output of every observer below; its sources are swapped as the flow moves from the
     * local check to the fetch to the final state.
     */
    protected final MediatorLiveData<StatefulResource<ValueType>> result = new MediatorLiveData<>();

    /**
     * start runs inside this constructor, so loadFromDb is invoked before a subclass constructor
     * body runs.
     */
    public NetworkBoundResource(Object... args) {
        start(args);
    }

    protected final void start(Object... args) {
        // Seeds LOADING with no data only when result holds nothing yet; postValue applies it
        // later on the main thread rather than at once.
        if (result.getValue() == null) {
            StatefulResource<ValueType> resource = StatefulResource.loadingWithData(null);
            result.postValue(resource);
        }

        final LiveData<ValueType> source = loadFromDb(args);
        // The first local emission decides the flow; later emissions are handled by the observers
        // added inside this one.
        result.addSource(source, new Observer<ValueType>() {
            @Override
            public void onChanged(ValueType data) {
                // MediatorLiveData.addSource rejects a source already added with a different
                // observer, so the source is removed here before it is re-added with a new
                // observer below.
                result.removeSource(source);
                if (shouldFetch(data)) {
                    final LiveData<Response<RequestType>> call = createCall();
                    // A null call counts as a failure: onFetchFailed runs and each local value is
                    // published as ERROR with an empty message.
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
                    // Raw Observer, so each value is cast back to Response; progress updates
                    // arrive until a response with completed set.
                    result.addSource(call, new Observer() {
                        @Override
                        public void onChanged(Object data) {
                            Response<RequestType> response = (Response<RequestType>) data;
                            if (response.completed) {
                                // Both sources are dropped so neither the call nor the LOADING
                                // observer emits after completion.
                                result.removeSource(call);
                                result.removeSource(source);

                                String errorMsg = "";
                                if (response.successful) {
                                    try {
                                        // saveCallResult runs on the thread pool; onPostExecute
                                        // returns to the main thread, where a fresh
                                        // loadFromDb(args) source is observed and each of its
                                        // values is published as SUCCESS.
                                        new AsyncTask<Void, Void, Void>() {
                                            @Override
                                            protected Void doInBackground(Void... voids) {
                                                saveCallResult(response.body);
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void aVoid) {
                                                result.addSource(loadFromDb(args), new Observer<ValueType>() {
                                                    @Override
                                                    public void onChanged(@Nullable ValueType newData) {
                                                        result.setValue(StatefulResource.success(newData));
                                                    }
                                                });
                                            }
                                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        // Skips the error path; the outcome now comes from the
                                        // background task.
                                        return;
                                    } catch (RejectedExecutionException rejectedExecutionException) {
                                        errorMsg = rejectedExecutionException.getMessage();
                                    }
                                }

                                // Only a failed response supplies its own errorMessage; a refused
                                // task keeps the exception's message.
                                if (!response.successful) {
                                    errorMsg = response.errorMessage;
                                }

                                onFetchFailed();

                                // Copied into an effectively final local so the anonymous observer
                                // can capture it.
                                final String finalErrorMsg = errorMsg;

                                // source was removed above, so re-adding it is allowed; each local
                                // value is published as ERROR carrying the message.
                                result.addSource(source, new Observer<ValueType>() {
                                    @Override
                                    public void onChanged(@Nullable ValueType newData) {
                                        result.setValue(StatefulResource.errorWithData(finalErrorMsg, newData));
                                    }
                                });
                            } else {
                                // Unfinished response publishes progress only, with null data,
                                // replacing the value from the LOADING observer; for example
                                // Response.progress(40) yields LOADING with progressValue 40 and
                                // no data.
                                StatefulResource<ValueType> resource = StatefulResource.loading(response.progressValue);
                                result.setValue(resource);
                            }
                        }
                    });
                } else {
                    // No fetch needed: the source is observed again and every local value,
                    // including later changes, is published as SUCCESS.
                    result.addSource(source, new Observer<ValueType>() {
                        @Override
                        public void onChanged(@Nullable ValueType newData) {
                            result.setValue(StatefulResource.success(newData));
                        }
                    });
                }
            }
        });
    }


    /**
     * Returns the mediator itself; its sources only deliver while it has an active observer.
     */
    public final MutableLiveData<StatefulResource<ValueType>> getResult() {
        return result;
    }
}
