package com.soldelio.fonts;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.ime.GlobalConfiguration;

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

    /** Download progress shown on the card (0-100), as FontAdapter.updateProgress records it. */
    int retryCount;
    /** Divisor for negative progress reports; 1 means "as reported". */
    int timestamp = 1;
    /** Size in bytes and server path of the font package, from the online list. */
    long size;
    String path;

    /** Download status shown on the card: 0 cancelled, 1 running, 2 failed, 4 done. */
    int type;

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
        // An absolute address is used as given; a server path is resolved against the server.
        String url = !TextUtils.isEmpty(path) ? path : downloadUrl;
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = GlobalConfiguration.getServerUrl();
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return (base.endsWith("/") || url.startsWith("/")) ? base + url : base + "/" + url;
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
