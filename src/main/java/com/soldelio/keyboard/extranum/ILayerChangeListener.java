package com.soldelio.keyboard.extranum;

import com.soldelio.keyboard.views.keyboard.Key;

public interface ILayerChangeListener {
    /**
     * Called on each tap of an ExtraLayer row, with that row's key.
     */
    void onKeySelected(Key key);

    /** A layer ("num") was shown over the keyboard; nothing to do by default. */
    default void onLayerShown(String layer) {
    }

    /** A layer ("num") was hidden; nothing to do by default. */
    default void onLayerHidden(String layer) {
    }
}
