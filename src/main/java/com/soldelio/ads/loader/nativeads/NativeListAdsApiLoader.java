/*
 * Requests a list of ads from the DuInput SDK for a text keyword and delivers it as one
 * BaiduDataAdStub through LiveData. The constructor builds the countdown timer from the model's
 * timeout and keeps the keyword only when it is a String. load starts that timer and posts
 * requestAds to the AD thread. Each SDK response cancels the timer and posts a fresh success stub
 * holding the raw list, even when that list is null, and loadAds lets the stub's controller query
 * again with new text on the caller's thread.
 */
package com.soldelio.ads.loader.nativeads;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.duapps.ad.input.DuInput;
import com.duapps.ad.input.DuInputData;
import com.duapps.ad.input.DuInputResponseListener;
import com.soldelio.ads.controller.ListAdsController;
import com.soldelio.ads.loader.AdLoader;
import com.soldelio.ads.material.AdModel;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.BaiduDataAdStub;
import com.soldelio.ads.utils.AdsUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.http.RequestQueue;
import com.soldelio.ime.IMEApplication;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;

import java.util.List;

public class NativeListAdsApiLoader implements ListAdsController, AdLoader {

    private static final String TAG = "ads>gp>" + NativeListAdsApiLoader.class.getSimpleName();
    private final MutableLiveData<StatefulResource<AdStub>> liveData = new MutableLiveData<>();
    private CountDownTimer adTimer;
    /**
     * Stays empty when the keyword argument is not a String, which requestAds then sends as "*".
     */
    private String keyword = ""; // 默认传字符串
    private String adUnitId;
    private RequestQueue requestQueue;
    private AdsLoaderResultModel loaderResult;
    private Context context;

    @MainThread
    public NativeListAdsApiLoader(Context context, AdModel adModel, Object keyword) {
        this.context = context;
        this.adUnitId = adModel.unitId;
        // The timer is created once per loader and started only by load, so later loadAds calls
        // run without starting it again.
        adTimer = AdsUtils.createTimer(adModel.timeout, liveData);
        if (keyword instanceof String) {
            this.keyword = keyword.toString();
        }
    }

    @MainThread
    @Override
    public final LiveData<StatefulResource<AdStub>> load() {
        // The timer starts before the request is queued, so the timeout also covers the time spent
        // waiting on the AD thread.
        adTimer.start();
        IMEThread.post(IMEThread.ID.AD, new Runnable() {
            @Override
            public void run() {
                requestAds(keyword);
            }
        }, "NativeListAdsApi:Baidu");
        // loaderResult is assigned after the task is posted; the response listener reads it later
        // to record "200".
        loaderResult = AdsUtils.createLoaderResult("baidu_list_ads", adUnitId);
        return liveData;
    }

    @WorkerThread
    private void requestAds(String key) {
        // 基于用户输入的文本返回广告列表
        if (TextUtils.isEmpty(key)) {
            // Null or empty text is sent as "*", so the SDK always gets a non-empty key.
            key = "*";
        }
        DuInput.getInstance(IMEApplication.getAppContext()).getAdList(key, new DuInputResponseListener() {
            @Override
            public void onResponse(List<DuInputData> list) {
                if (SLog.isDebug()) {
                    SLog.d(TAG, "get result from baidu sdk: " + (list == null ? 0 : list.size()));
                }

                // No finished check is made here, so a response that arrives after the timeout
                // still cancels and posts a success.
                AdsUtils.cancelTimer(adTimer);

                BaiduDataAdStub baiduDataAdStub = new BaiduDataAdStub(AdsContants.ADS_SOURCE.API.name());
                baiduDataAdStub.controller = (NativeListAdsApiLoader.this);
                // The SDK list is stored as given, so a null list still produces a success stub.
                baiduDataAdStub.inputData = (list);
                liveData.postValue(StatefulResource.success(baiduDataAdStub));
                EngineStaticsManager.addAdsLoaderAction(NativeListAdsApiLoader.getAdType(), adUnitId, EngineStaticsManager.ADS_ACTION_FOR_PB.GET);

                AdsUtils.reportLoaderResult(loaderResult, "200");
            }
        });
    }

    @Override
    public final void loadAds(String tips) {
        if (requestQueue != null && keyword != null) {
            requestQueue.cancelAll(keyword);
        }
        // Runs on the caller's thread with the new tips text; the stored keyword is left
        // unchanged.
        requestAds(tips);
    }

    /**
     * Same type name that load passes to createLoaderResult.
     */
    protected static String getAdType() {
        return "baidu_list_ads";
    }

}
