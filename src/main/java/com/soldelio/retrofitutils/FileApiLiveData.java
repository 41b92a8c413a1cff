/*
 * LiveData for a file download response, tied to one Retrofit Call; cancel acts on that call
 * directly.
 */
package com.soldelio.retrofitutils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileApiLiveData extends CancelableLiveData<FileApiResponse<ResponseBody>> {
    private final Call<ResponseBody> call;

    public FileApiLiveData(Call<ResponseBody> call) {
        this.call = call;
    }

    @Override
    public final void cancel() {
        call.cancel();
    }

    @Override
    public final void restart() {
        if (null != call) {
            call.clone();
        }
    }
}
