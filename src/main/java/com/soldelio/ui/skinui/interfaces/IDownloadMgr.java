package com.soldelio.ui.skinui.interfaces;

/**
 * Marker interface with no members; implementing it adds no obligations.
 */
public interface IDownloadMgr {
}
