/*
 * Builds Retrofit service proxies for a base URL on top of clients from OkHttpClientFactory.
 */
package com.soldelio.networkutils;

import com.soldelio.networkutils.speed.model.NetWorkTestModel;
import com.soldelio.retrofitutils.LiveDataCallAdapterFactory;
import com.soldelio.retrofitutils.LiveFileCallAdapterFactory;

import okhttp3.Call;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

	/**
	 * 函数名称: createService
	 * 实现说明: 创建指定Service，默认使用LiveData做返回值
	 */
	public static <T> T createService(String url, Class<T> clazz) {
		// Uses the pooled client that appends common query parameters, Gson for bodies, and
		// LiveData-returning calls.
		Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                .client(OkHttpClientFactory.getClient(OkHttpClientFactory.WITH_COMMON_DLD_QUERY))
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(new LiveDataCallAdapterFactory()).build();

		return retrofit.create(clazz);
	}

    /**
    * 函數名稱: createFileService
    * 實現說明: 創建文件下載所需要的Service
    */
   public static <T> T createFileService(String url, Class<T> clazz) {
       // No client is set, so Retrofit creates its own default OkHttpClient without this package's
       // interceptors. With no converter, only Retrofit's built-in types such as ResponseBody are
       // supported.
       Retrofit retrofit = new Retrofit.Builder().baseUrl(url)

               .addCallAdapterFactory(new LiveFileCallAdapterFactory()).build();

       return retrofit.create(clazz);
   }


    public static <T> T createServiceWithUrl(String url, Class<T> clazz, NetWorkTestModel.NetWorkUrl netWorkUrl) {
        // Retrofit's client() only sets the call factory, so the callFactory below replaces it.
        // That factory tags every request with netWorkUrl and runs it on the same pooled
        // speed-test client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpClientFactory.getClient(OkHttpClientFactory.WITH_SPEED_TEST))
                .callFactory(new Call.Factory() {
                    @Override
                    public Call newCall(Request request) {
                        Request newReq = request
                                .newBuilder()
                                .tag(netWorkUrl)
                                .build();
                        return OkHttpClientFactory.getClient(OkHttpClientFactory.WITH_SPEED_TEST).newCall(newReq);
                    }
                })
                .addCallAdapterFactory(new LiveFileCallAdapterFactory())
                .build();

        return retrofit.create(clazz);
    }
}
