package com.soldelio.keyboard.expression.datastorage;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.utilities.BoundedLinkedList;

/**
 * Loads one recent list (recents, hot list) of the storage into its LiveData; run on the IO thread.
 */
public class RecentDataLoader implements Runnable {
    private final EmojiDataStorage storage;
    private final EmojiDataStorage.RecentId id;
    private final MutableLiveData<BoundedLinkedList<EmojiRecentRecord>> liveData;

    public RecentDataLoader(EmojiDataStorage storage, EmojiDataStorage.RecentId id,
                            MutableLiveData<BoundedLinkedList<EmojiRecentRecord>> liveData) {
        this.storage = storage;
        this.id = id;
        this.liveData = liveData;
    }

    @Override
    public void run() {
        storage.loadRecentData(id, liveData);
    }
}
