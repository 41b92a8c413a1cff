package com.soldelio.skin.skinssfloader;

import android.graphics.drawable.Drawable;

public interface IWidgets {
    /**
     * A mutable holder. state is public and starts at 0.
     */
    public static class Status {
        public int state;
    }

    /** The drawable that shows the download progress (widgets that draw one). */
    default void setDrawable(Drawable drawable) {
    }

    /** A new download state. */
    default void updateStatus(Status status) {
    }

    /** Download progress, 0 to 1. */
    default void setProgress(float progress) {
    }
}
