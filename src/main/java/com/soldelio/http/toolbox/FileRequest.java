package com.soldelio.http.toolbox;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.http.VolleyError;
import com.soldelio.network.Response;

import java.io.File;

/**
 * A {@link DownloadRequest} that reports into a LiveData: progress as a whole percent (posted
 * only when it changes), then success with the file or error with the message.
 */
public class FileRequest extends DownloadRequest {
    private int lastProgress = -1;

    public FileRequest(String url, String path, final MutableLiveData<Response<File>> liveData) {
        super(url, path, null, null);
        this.listener = new com.soldelio.http.Response.Listener<File>() {
            @Override
            public void onResponse(File file) {
                liveData.setValue(Response.success(file));
            }
        };
        this.errorListener = new com.soldelio.http.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                liveData.setValue(Response.<File>error(error.getMessage()));
            }
        };
        this.loadingListener = new com.soldelio.http.Response.LoadingListener() {
            @Override
            public void onProgress(long total, long current) {
                if (total > 0) {
                    int percent = (int) (current * 100 / total);
                    if (percent != lastProgress) {
                        lastProgress = percent;
                        liveData.setValue(Response.<File>progress(percent));
                    }
                }
            }
        };
    }
}
