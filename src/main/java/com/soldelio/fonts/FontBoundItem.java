package com.soldelio.fonts;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.WorkerThread;

import com.soldelio.network.StatefulResource;
import com.soldelio.ui.skinui.custom.btnskin.DownloadItemBase;

public class FontBoundItem extends DownloadItemBase {
    private static final String TAG = "FontBoundItem";
    final String fontKey;

    final String previewPath;

    String extraInfo;

    private String downloadUrl;

    private final MutableLiveData<StatefulResource<FontBoundItem>> resourceLiveData = new MutableLiveData<>();

    boolean builtIn = true;

    @WorkerThread
    public FontBoundItem(String key, String preview, String url, boolean isBuiltIn) {
        fontKey = key;
        previewPath = preview;
        downloadUrl = url;
        builtIn = isBuiltIn;
        // postValue lets the constructor run off the main thread. Observers see the item as a
        // success from the start.
        postResource(StatefulResource.success(this));
    }

    public final void postResource(StatefulResource<FontBoundItem> resource) {
        resourceLiveData.postValue(resource);
    }

    public final boolean isAvailable() {
        final FontStorage mgr = FontStorage.getInstance();
        // Built-in fonts count as available without files in the downloaded directory.
        return mgr.hasDataInDownloadedDir(fontKey) || builtIn;
    }

    @Override
    public final String getUrl() {
        return downloadUrl;
    }

    @Override
    public final void markInstalled() {
    }

    @Override
    public final void setFilePath(String path) {
        extraInfo = path;
    }

    @Override
    public final String getName() {
        // FontAdapter matches downloader callback names against fontKey, so this returns the key.
        return fontKey;
    }
}
