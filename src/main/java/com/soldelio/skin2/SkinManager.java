/*
 * Relays theme load results from a SkinModel to its own LiveData and listeners. The constructor
 * must run on the main thread. It starts loading the current skin and observes packageLiveData
 * with this object as lifecycle owner. Each package is copied into packageData, and every listener
 * hears SUCCESS, or FAIL when the package is null.
 */
package com.soldelio.skin2;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.skin2.model.SkinLoadingState;
import com.soldelio.skin2.model.SkinModel;
import com.soldelio.skin2.model.SkinPackage;

import java.util.LinkedList;
import java.util.List;

public class SkinManager extends AppLifetime {

    private static final String TAG = "SkinManager";

    final MutableLiveData<SkinPackage> packageData = new MutableLiveData<>();
    final List<SkinChangedListener> listeners = new LinkedList<>();

    @MainThread
    public SkinManager(SkinModel model) {
        model.loadSkin(model.currentSkinName, false, "getSkinInUse#" + TAG);
        // packageObserver is a field initializer, which runs before the constructor body, so it is
        // already set here.
        model.packageLiveData.observe(this, packageObserver);
    }

    private final Observer<SkinPackage> packageObserver = new Observer<SkinPackage>() {
        @Override
        public void onChanged(@Nullable SkinPackage source) {
            packageData.setValue(source);
            SkinLoadingState state = source == null ? SkinLoadingState.FAIL : SkinLoadingState.SUCCESS;
            for (SkinChangedListener listener : listeners) {
                listener.onSkinStateChanged(state);
            }
        }
    };

}
