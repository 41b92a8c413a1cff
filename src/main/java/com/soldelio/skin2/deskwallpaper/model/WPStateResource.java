/*
 * An immutable state value that WPDldSetManager sets for observers of a wallpaper download. type
 * is one of the WPState constants, and observers should branch on it rather than on progress.
 */
package com.soldelio.skin2.deskwallpaper.model;

import javax.annotation.concurrent.Immutable;

/**
 * Data model sent to observers for notifying download wallpaper state, such as loading, success, cancelled etc.
 */
@Immutable
public class WPStateResource {
    public final int type;
    /**
     * For DOWNLOADING this is the value passed to ofLoading; every other factory sets 100.
     */
    public final int progress;

    private WPStateResource(@WPState int type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    public static WPStateResource ofLoading(int progress) {
        return new WPStateResource(WPState.DOWNLOADING, progress);
    }

    public static WPStateResource ofSuccess() {
        return new WPStateResource(WPState.DELIVER_SUCCESSED, 100);
    }

    public static WPStateResource ofCancelled() {
        return new WPStateResource(WPState.CANCELLED, 100);
    }

    public static WPStateResource ofComplete() {
        return new WPStateResource(WPState.DOWNLOADED, 100);
    }

    public static WPStateResource ofPrepared() {
        return new WPStateResource(WPState.BEFORE_COPYING, 100);
    }

    public static WPStateResource ofFinished() {
        return new WPStateResource(WPState.AFTER_COPYING, 100);
    }
}
