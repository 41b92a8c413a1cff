/*
 * Supplies the custom skin editor with the list of button packs and the chosen pack.
 * SkinButtonResource reads the stored list from SkinStorage and fetches the list from the server.
 * It merges new buttons into the stored info file. selectItem records a choice both in this
 * instance's selectedItem and in the static currentSkin shared by every instance.
 */
package com.soldelio.ui.skinui.custom;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.debug.SLog;
import com.soldelio.network.NetworkBoundResource;
import com.soldelio.network.Response;
import com.soldelio.skin.CustomSkinButtonRepository;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.skin2.storage.SkinStorage$2;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.skinui.custom.btnskin.SkinButtonItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Holds the button data and the selected button.
 */
public class CustomSkinViewModel extends ViewModel {

    private static final class SkinButtonResource extends NetworkBoundResource {

        /**
         * Returns true for any input, so stored data never makes the network request skipped.
         */
        @Override
        public final boolean shouldFetch(Object input) {
            return true;
        }

        @Override
        public final LiveData<List<SkinButtonItem>> loadFromDb(Object... args) {
            SkinStorage storage = SkinStorage.getInstance();
            // When the stored info has changed, a full reload is posted to the IO thread.
            // storage.buttons is returned at once without waiting for it.
            if (storage.repositoryChanged) {
                IMEThread.post(IMEThread.ID.IO, new SkinStorage$2(storage), "SkinStorage:loadFullRepository");
            }
            return storage.buttons;
        }

        /**
         * Merges the fetched buttons into the stored ones and writes them out when new ones came.
         */
        @Override
        public final void saveCallResult(@Nullable Object item) {
            CustomSkinButtonRepository.ButtonInfoResponse response = (CustomSkinButtonRepository.ButtonInfoResponse) item;
            SkinStorage storage = SkinStorage.getInstance();
            CustomSkinButtonRepository.ButtonInfo info;
            // A null response, or one without button info, leaves storage unchanged.
            if (response == null) {
                info = null;
            } else {
                info = response.getButtonInfo();
            }
            if (info == null) {
                if (SLog.isLoggable()) {
                    SLog.warn(SkinStorage.TAG, "saveCallResult, invalid button info repository.");
                }
                return;
            }
            CustomSkinButtonRepository.ButtonInfo.Builder builder = CustomSkinButtonRepository.ButtonInfo.newBuilder();
            // The rebuilt info holds exactly the fetched buttons in fetched order, and any id not
            // in the stored info sets repositoryChanged. Example: with a and b stored and b and c
            // fetched, c is new, so the stored info becomes b, c. If only a is fetched, nothing is
            // new, so with the flag clear a and b stay.
            for (CustomSkinButtonRepository.ButtonBasicInfo basicInfo : info.buttons) {
                builder.addButton(basicInfo);
                boolean known = false;
                if (storage.buttonInfo != null) {
                    for (CustomSkinButtonRepository.ButtonBasicInfo storedInfo : storage.buttonInfo.buttons) {
                        if (TextUtils.equals(storedInfo.id, basicInfo.id)) {
                            known = true;
                            break;
                        }
                    }
                }
                if (!known) {
                    storage.repositoryChanged = true;
                }
            }
            // The flag is not cleared here, so loadFromDb reloads on its next call. A write
            // failure is logged, and the new info stays in memory.
            if (storage.repositoryChanged) {
                storage.buttonInfo = builder.build();
                try {
                    File file = storage.getButtonInfoFile();
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        storage.buttonInfo.writeTo(stream);
                    } finally {
                        stream.close();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    if (SLog.isLoggable()) {
                        SLog.d(SkinStorage.TAG, "saveCallResult failed to write basic info." + storage.buttonInfo);
                    }
                }
            }
        }

        @Override
        @Nullable
        public final LiveData<Response<CustomSkinButtonRepository.ButtonInfoResponse>> createCall() {
            return ProtoApiUtil.getThemeButtons(
                    SkinStorage.getInstance().requestUrl,
                    CustomSkinButtonRepository.ButtonInfoResponse.parser());
        }
    }

    /**
     * Per instance; currentSkin holds the same item for every instance.
     */
    final MutableLiveData<SkinButtonItem> selectedItem = new MutableLiveData<>();

    /**
     * @return load button data.
     */
    public static LiveData loadButtons() {
        // Each call makes a new resource and so a new request.
        return new SkinButtonResource().getResult();
    }

    /** The button the editor uses now, shared by the pages. */
    private static final MutableLiveData<SkinButtonItem> currentSkin = new MutableLiveData<>();

    public static LiveData<SkinButtonItem> getCurrentSkin() {
        return currentSkin;
    }

    /** The button list (presets and server packs), fetched when the view model is made. */
    public final LiveData skins = loadButtons();

    /**
     * setValue must run on the main thread. A null item is ignored, so neither value is ever
     * cleared here.
     */
    @MainThread
    public final void selectItem(SkinButtonItem item) {
        if (item != null) {
            this.selectedItem.setValue(item);
            currentSkin.setValue(item);
        }
    }
}
