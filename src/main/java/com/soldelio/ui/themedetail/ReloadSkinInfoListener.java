/*
 * Callback that hands a chosen skin, as a SkinViewItem, to whoever listens.
 */
package com.soldelio.ui.themedetail;

import com.soldelio.skin2.model.SkinViewItem;

public interface ReloadSkinInfoListener {
    void onSkinSelected(SkinViewItem skinViewItem);
}
