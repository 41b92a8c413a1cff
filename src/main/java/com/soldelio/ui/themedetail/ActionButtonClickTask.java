/*
 * Runnable that triggers the given activity's action button click handler as if the user had
 * tapped it.
 */
package com.soldelio.ui.themedetail;

class ActionButtonClickTask implements Runnable {
    ThemeDownloadActivity activity;

    ActionButtonClickTask(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.actionButton.callOnClick();
    }
}
