package com.soldelio.keyboard.views.settingPanel.clipboard.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.MainThread;

import com.soldelio.keyboard.views.settingPanel.clipboard.service.ClipboardDataStorage;

import java.util.LinkedList;
import java.util.List;

/**
 * View model exposing the stored clipboard items.
 */

public class ClipboardViewModel extends ViewModel {

    /**
     * Reloads storage, then returns the storage's own LiveData, so every caller observes the same
     * instance.
     */
    @MainThread
    public static LiveData<List<String>> getItems() {
        // Reload the stored items before handing them out.
        ClipboardDataStorage.getInstance().load();
        return ClipboardDataStorage.getInstance().clipboardItems;
    }

    @MainThread
    public static void removeItem(int index) {
        ClipboardDataStorage dataStorage = ClipboardDataStorage.getInstance();
        // Edits a new list, so the stored list is never mutated and setValue receives a distinct
        // object.
        LinkedList<String> itemList = new LinkedList<String>(dataStorage.clipboardItems.getValue());
        // Indexes at or past size are ignored; a negative index makes remove throw.
        if (index < itemList.size()) {
            itemList.remove(index);
            // set data so that observer can refresh itself.
            dataStorage.clipboardItems.setValue(itemList);
        }
    }
}
