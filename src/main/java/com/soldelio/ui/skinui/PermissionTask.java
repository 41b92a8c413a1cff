/*
 * Callback for work waiting on a permission: onGranted runs it, onDenied reports refusal.
 */
package com.soldelio.ui.skinui;

public interface PermissionTask {
    void onGranted();

    void onDenied();
}
