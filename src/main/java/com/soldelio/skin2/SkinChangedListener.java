/*
 * Callback told whether the latest theme load succeeded or failed.
 */
package com.soldelio.skin2;

import com.soldelio.skin2.model.SkinLoadingState;

public interface SkinChangedListener {
    void onSkinStateChanged(SkinLoadingState state);
}
