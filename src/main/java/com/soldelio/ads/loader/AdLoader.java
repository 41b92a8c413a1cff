/*
 * Single-source loader whose LiveData SequentialLoader watches for SUCCESS or ERROR.
 */
package com.soldelio.ads.loader;

import android.arch.lifecycle.LiveData;

import com.soldelio.ads.stub.AdStub;
import com.soldelio.network.StatefulResource;

public interface AdLoader {

    LiveData<StatefulResource<AdStub>> load();
}
