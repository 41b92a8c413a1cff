/*
 * Tracks which card the user last tapped and, when select is called for that same card, records it
 * as the chosen font in FontStorage and publishes its key. The static accessors expose the
 * FontStorage singleton's LiveData fields under the names that the adapter and the fragments use.
 */
package com.soldelio.fonts;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.sound.viewmodel.VolumeViewModel;

import java.util.HashSet;
import java.util.Set;

public class FontSelectionModel extends ViewModel {

    FontBoundItem selectedItem;
    private FontBoundItem pendingItem;

    final Set<VolumeViewModel> volumeModels = new HashSet<>();

    public FontSelectionModel() {
    }

    /**
     * Compares by identity first, then by key; two nulls, or two items whose keys are both null,
     * count as the same.
     */
    private static boolean isSameItem(FontBoundItem a, FontBoundItem b) {
        boolean isSame = a == b;
        if (!isSame) {
            String aName = a == null ? null : a.fontKey;
            String bName = b == null ? null : b.fontKey;
            isSame = TextUtils.equals(aName, bName);
        }
        return isSame;
    }

    public static MutableLiveData<String> getSelectedKeyLiveData() {
        return FontStorage.getInstance().loadLastSelectedItem();
    }

    public static MutableLiveData<String> getPendingKeyLiveData() {
        return FontStorage.getInstance().skinPathLive;
    }

    public static MutableLiveData getPreviewLiveData() {
        return FontStorage.getInstance().fontPathLive;
    }

    public static MutableLiveData getDeleteLiveData() {
        return FontStorage.getInstance().deletedFontLive;
    }

    public static boolean isSelected(FontBoundItem item) {
        return TextUtils.equals(item.fontKey, FontStorage.getInstance().getLastSelectedName());
    }

    public static MutableLiveData<Boolean> getDownloadingLiveData() {
        return FontStorage.getInstance().selectedChanged;
    }

    /**
     * Acts only on the item last tapped. Because selectedItem is cleared at the end, a second call
     * with the same item returns early until a new tap sets it again.
     */
    public final void select(FontBoundItem item) {
        if (!isSameItem(selectedItem, item)) {
            return;
        }
        if (item.isAvailable()) {
            if (!isSameItem(pendingItem, item)) {
                // The outgoing selected name is published on the pending-key stream first, so the
                // adapter redraws the card that is losing the highlight.
                FontStorage.getInstance().skinPathLive.setValue(FontStorage.getInstance().getLastSelectedName());
                pendingItem = item;
            }

            String downFontPath = item.fontKey;
            FontStorage.getInstance().setLastSelectedName(downFontPath);
            if (!pendingItem.isAvailable()) {
                return;
            }

            FontStorage.getInstance().loadLastSelectedItem().setValue(item.fontKey);
            EngineStaticsManager.keyfontCurrentSelect = pendingItem.fontKey;

            selectedItem = null;
            // Once a font is applied, every registered volume model is deactivated.
            for (VolumeViewModel volume : volumeModels) {
                volume.setActive(false);
            }
        }
    }
}
