/*
 * Static helpers for the ads layer. They post typed status into a stub's LiveData from worker
 * threads, fire an ad link as a request whose result is ignored, and run a countdown timer that
 * posts a timeout error into a LiveData resource. createLoaderResult stamps a start time, and
 * reportLoaderResult later turns it into elapsed milliseconds before handing the model to
 * EngineStaticsManager.
 */
package com.soldelio.ads.utils;

import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.interstitial.InterstitialAdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.stub.reward.RewardAdStub;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.network.StatefulResource;
import com.soldelio.utilities.oem.NetworkUtils;

public class AdsUtils {

    @WorkerThread
    public static void postInterstitialStatus(AdStub stub, InterstitialAdStub.InterstitialStatus status) {
        // Null stubs are ignored, but a non-null stub of another type throws ClassCastException,
        // so callers must pass the matching stub class.
        if (stub != null) {
            ((InterstitialAdStub) stub).setStatus(status);
        }
    }

    @WorkerThread
    public static void postRewardStatus(AdStub stub, RewardAdStub.RewardStatus status) {
        if (stub != null) {
            ((RewardAdStub)stub).setStatus(status);
        }
    }

    @WorkerThread
    public static void postNativeStatus(AdStub stub, NativeAdStub.NativeStatus status) {
        if (stub != null) {
            ((NativeAdStub)stub).setStatus(status);
        }
    }

    /**
     * sends a request to the link if it is an http(s) url; use it in worker thread
     * @param link link url of ad
     */
    @WorkerThread
    public static void openUrl(@Nullable String link) {
        // Null or empty links and links not starting with "http" are skipped before any network
        // work; the check is case-sensitive, and "https" passes.
        if (TextUtils.isEmpty(link) || !link.startsWith("http")) {
            return;
        }
        NetworkUtils.sendRequestIgnoringResult(link);
    }

    /**
     * A helper in countdown timer
     */
    public static class AdsCountDownTimer extends CountDownTimer {
        public boolean finished;
        MutableLiveData<StatefulResource<AdStub>> liveConcept;

        AdsCountDownTimer(long millisInFuture, MutableLiveData<StatefulResource<AdStub>> liveConcept) {
            // The tick interval equals the total time, and onTick is empty, so only onFinish
            // matters.
            super(millisInFuture, millisInFuture);
            finished = false;
            this.liveConcept = liveConcept;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // With a null LiveData the timeout is not posted and finished stays false.
            if (liveConcept != null) {
                liveConcept.postValue(StatefulResource.<AdStub>errorWithData("mob rewarded ads timeout", null));
                finished = true;
            }
        }
    }

    /**
     * Returns the timer unstarted; the caller must call start(), and must cancel it once the ad
     * arrives so that no timeout error is posted.
     */
    public static AdsCountDownTimer createTimer(long millisInFuture, MutableLiveData<StatefulResource<AdStub>> liveConcept) {
        return new AdsCountDownTimer(millisInFuture, liveConcept);
    }

    public static void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static AdsLoaderResultModel createLoaderResult(String adSource, String placeId) {
        AdsLoaderResultModel resultModel = new AdsLoaderResultModel();
        resultModel.setAdsource(adSource);
        resultModel.setPlaceid(placeId);
        resultModel.setTime_tag(System.currentTimeMillis());
        return resultModel;
    }

    public static void reportLoaderResult(AdsLoaderResultModel model, String reason) {
        if (model != null) {
            // Example: created at 1000 ms and reported at 1350 ms gives a time of 350.
            model.setTime(System.currentTimeMillis() - model.getTime_tag());
            model.setReason(reason);
            EngineStaticsManager.addAdsLoaderResult(model);
        }
    }
}
