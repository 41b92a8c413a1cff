package com.soldelio.ads.loader.factory;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.stub.reward.RewardAdStub;
import com.soldelio.ads.utils.AdsUtils;

/**
 * Builds the "empty" stub a parallel loader posts when every source of a position has failed, so
 * observers still get a final value. Its status is already LOAD_FAILED.
 */
public class AdStubFactory {
    public static final String EMPTY_AD_ID = "empty";

    /** An empty NATIVE or REWARD stub marked LOAD_FAILED; null for the other types. */
    public static AdStub createEmptyStub(AdsContants.ADS_TYPE type) {
        if (type == AdsContants.ADS_TYPE.NATIVE) {
            NativeAdStub stub = new NativeAdStub(EMPTY_AD_ID);
            AdsUtils.postNativeStatus(stub, NativeAdStub.NativeStatus.LOAD_FAILED);
            return stub;
        }
        if (type == AdsContants.ADS_TYPE.REWARD) {
            RewardAdStub stub = new RewardAdStub(EMPTY_AD_ID);
            AdsUtils.postRewardStatus(stub, RewardAdStub.RewardStatus.LOAD_FAILED);
            return stub;
        }
        return null;
    }
}
