/*
 * Abstract base that publishes a request's lifecycle on one LiveData as
 * com.soldelio.network.Response values. Progress arrives as whole percentages, success as the
 * parsed value and failure as the error message. Listeners are installed in the constructor, and
 * subclasses supply parsing.
 */
package com.soldelio.http.toolbox;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.soldelio.debug.SLog;
import com.soldelio.http.VolleyError;
import com.soldelio.network.Response;

public abstract class ResourceRequest<T> extends ProgressAvailableRequest<T> {
	private final MutableLiveData<Response<T>> liveData;
	/**
	 * Starts at 0, so a 0% reading is never posted.
	 */
	private int lastProgress = 0;
	private static final String tag = ResourceRequest.class.getSimpleName();

	@Override
	protected final void deliverResponse(T response) {
        liveData.setValue(Response.success(response));
	}

	public ResourceRequest(int method, String url, MutableLiveData<Response<T>> liveData) {
		super(method, url);
		this.liveData = liveData;
		this.errorListener = new com.soldelio.http.Response.ErrorListener() {
			@Override
			public final void onErrorResponse(VolleyError volleyError) {
				liveData.setValue(Response.error(volleyError.getMessage()));
			}
		};

		this.loadingListener = new com.soldelio.http.Response.LoadingListener() {
			@Override
			public final void onProgress(long total, long current) {
				if (SLog.isDebug()) {
					Log.d(tag, String.format("ResourceRequestTest: deliverProgress: %d / %d", current, total));
				}

				// A zero total is skipped to avoid dividing by zero.
				if (total != 0) {
					// Computed in long before the cast: 512 of 2048 gives 51200 / 2048 = 25.
					int t = (int) (current * 100 / total);
					if (lastProgress != t) {
						// report the integer percentage only when it changes
						liveData.setValue(Response.progress(t));
						lastProgress = t;
					}
				}
			}
		};
	}

}
