/*
 * Bridges skin load outcomes to the UI. A listener registered with SoldelioSkin at construction
 * copies each reported SkinLoadingState into loadingState for observers to watch, and onCleared
 * removes it again so it stops receiving events once the ViewModel is discarded.
 */
package com.soldelio.skin2.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.soldelio.skin2.SkinChangedListener;
import com.soldelio.skin2.SoldelioSkin;

public class SkinActivityViewModel extends ViewModel {
    private static final String TAG = "SkinActivityViewModel";

    private SkinChangedListener listener = new SkinChangedListener() {
        @Override
        public final void onSkinStateChanged(SkinLoadingState state) {
            // LiveData.setValue must run on the main thread, so this relies on the listener being
            // called there.
            loadingState.setValue(state);
        }
    };

    public static void logEvent(String eventId, String extraInfo) {
        SoldelioSkin.init(eventId, TAG + "#" + extraInfo);
    }

    public final MutableLiveData<SkinLoadingState> loadingState = new MutableLiveData<>();

    public SkinActivityViewModel() {
        SoldelioSkin.addSkinChangedListener(listener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        SoldelioSkin.removeSkinChangedListener(listener);
    }
}
