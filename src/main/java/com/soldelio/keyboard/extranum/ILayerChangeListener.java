package com.soldelio.keyboard.extranum;

import com.soldelio.keyboard.views.keyboard.Key;

public interface ILayerChangeListener {
    /**
     * Called on each tap of an ExtraLayer row, with that row's key.
     */
    void onKeySelected(Key key);
}
