package com.soldelio.ui.skinui.custom.btnskin;

/**
 * Something the {@link Downloader} fetches into one file: a skin button, a font.
 * {@link #getName()} is the key the downloader callbacks report.
 */
public abstract class DownloadItemBase {

    /** The key of this item in the downloader callbacks. */
    public abstract String getName();

    /** Where the file is fetched from. */
    public abstract String getUrl();

    /** Told where the fetched file was stored, before it is marked installed. */
    public abstract void setFilePath(String path);

    /** Told that the fetched file is in place. */
    public abstract void markInstalled();
}
