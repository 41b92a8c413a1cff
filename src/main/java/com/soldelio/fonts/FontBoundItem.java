package com.soldelio.fonts;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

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
        // The list puts the font's checksum where a plain address would go, so only an address
        // that looks like one is taken from there.
        return !TextUtils.isEmpty(path) ? path
                : (downloadUrl != null && downloadUrl.contains("/") ? downloadUrl : null);
    }

    @Override
    public final void markInstalled() {
    }

    /**
     * The download landed at path (the font's folder path, as a file). It becomes the folder
     * FontStorage reads: a zip package is unpacked into it, a bare font file is moved into it
     * as "&lt;key&gt;.ttf"; then "&lt;md5 of the font&gt;.md5" marks it complete. A checksum from the
     * list that does not match leaves the folder unmarked (not available).
     */
    @Override
    public final void setFilePath(String path) {
        extraInfo = path;
        java.io.File downloaded = new java.io.File(path);
        if (!downloaded.isFile()) {
            return;
        }
        java.io.File temp = new java.io.File(path + ".download");
        temp.delete();
        if (!downloaded.renameTo(temp)) {
            return;
        }
        java.io.File dir = new java.io.File(path);
        dir.mkdirs();
        try {
            if (isZip(temp)) {
                java.io.InputStream in = new java.io.FileInputStream(temp);
                try {
                    com.soldelio.skin.SkinParserV1.unzip(in, dir);
                } finally {
                    in.close();
                }
            } else {
                java.io.File font = new java.io.File(dir, fontKey + ".ttf");
                if (!temp.renameTo(font)) {
                    return;
                }
            }
            markComplete(dir);
        } catch (java.io.IOException e) {
            android.util.Log.w(TAG, "cannot install font " + fontKey, e);
        } finally {
            temp.delete();
        }
    }

    private static boolean isZip(java.io.File f) throws java.io.IOException {
        java.io.InputStream in = new java.io.FileInputStream(f);
        try {
            return in.read() == 'P' && in.read() == 'K';
        } finally {
            in.close();
        }
    }

    private void markComplete(java.io.File dir) throws java.io.IOException {
        java.io.File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (java.io.File f : files) {
            String n = f.getName().toLowerCase(java.util.Locale.US);
            if (n.endsWith(".ttf") || n.endsWith(".otf")) {
                String md5 = com.soldelio.utilities.FileUtils.getFileMd5(f.getAbsolutePath());
                if (md5 == null) {
                    return;
                }
                String expected = downloadUrl;
                if (expected != null && expected.matches("[0-9a-fA-F]{32}") && !expected.equalsIgnoreCase(md5)) {
                    android.util.Log.w(TAG, "font " + fontKey + " does not match its checksum");
                    return;
                }
                new java.io.File(dir, md5 + ".md5").createNewFile();
                return;
            }
        }
    }

    @Override
    public final String getName() {
        // FontAdapter matches downloader callback names against fontKey, so this returns the key.
        return fontKey;
    }
}
