package com.soldelio.ui.skinui.interfaces;

import com.soldelio.ui.skinui.DownloadSkinDialogMgr;

/**
 * Screens that own the skin download dialog; fragments reach it through their activity.
 */
public interface IDownloadMgr {

    /** The screen's download dialog manager, or null when it has none yet. */
    DownloadSkinDialogMgr getDownloadThemeMgr();
}
