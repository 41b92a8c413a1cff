package com.soldelio.ui.skinui;

/**
 * Marker interface with no members, implemented by OnLineSkinActivity.
 */
public interface PermissionInterface {
}
