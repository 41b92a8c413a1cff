package com.soldelio.ads.viewbuilder;

import android.support.annotation.MainThread;
import android.view.View;

import com.soldelio.ads.stub.nativeads.NativeAdStub;

/**
 * 用来构建广告布局
 *
 */

public abstract class ViewBuilder {

    /**
     * 构建view
     * @param stub
     * @return
     */
    @MainThread
    public abstract View createView(NativeAdStub stub);

    /** Alias of createView used by the ad screens. */
    @MainThread
    public final View build(NativeAdStub stub) {
        return createView(stub);
    }

    /** Alias of createView used by the ad screens. */
    @MainThread
    public final View buildView(NativeAdStub stub) {
        return createView(stub);
    }
}
