package com.soldelio.skin2.deskwallpaper.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means this is only checked by lint and has no effect at runtime.
 */
@IntDef({
        WPState.DOWNLOADING,
        WPState.DELIVER_SUCCESSED,
        WPState.CANCELLED,
        WPState.DOWNLOADED,
        WPState.BEFORE_COPYING,
        WPState.AFTER_COPYING
})
@Retention(RetentionPolicy.SOURCE)
public @interface WPState {
    // value means current proportion of downloading
    int DOWNLOADING = 1;

    // download succeeded
    int DELIVER_SUCCESSED = 2;

    // download cancelled or failed
    int CANCELLED = 3;

    // download completed
    int DOWNLOADED = 4;


    // Copy phase states, produced by WPStateResource.ofPrepared and ofFinished.
    int BEFORE_COPYING = 5;
    int AFTER_COPYING = 6;
}
