/*
 * Receives native ad stubs for the explorer suggestion; only a BaiduDataAdStub is kept in the
 * manager, and its first input item, if any, is shown.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.duapps.ad.input.DuInputData;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.BaiduDataAdStub;

import java.util.List;

class SearchSelectMgr$10 implements Observer<AdStub> {
    final SearchSelectMgr mgr;

    SearchSelectMgr$10(SearchSelectMgr mgr) {
        this.mgr = mgr;
    }

    public void onChanged(@Nullable AdStub adStub) {
        if (adStub instanceof BaiduDataAdStub) {
            // Keeping the stub makes later requestWords calls refresh through it instead of
            // requesting ads again.
            mgr.baiduAdStub = (BaiduDataAdStub) adStub;
            List ads = mgr.baiduAdStub.inputData;
            if (ads != null && ads.size() > 0) {
                DuInputData adData = (DuInputData) ads.get(0);
                mgr.showAdData(adData);
            }
        }

    }
}
