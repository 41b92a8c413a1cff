/*
 * Main-thread handler for the activity's load result. Message 1 builds the preview and the panels,
 * then refreshes the key preview and the full preview. Any other message shows a toast and closes
 * the activity.
 */
package com.soldelio.ui.skinui.custom;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

    class CustomSkinActivity$2 extends Handler {
    final CustomSkinActivity activity;

    CustomSkinActivity$2(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.initPreview();
            this.activity.initPanels();
            this.activity.refreshKeyPreview();
            this.activity.refreshPreview();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "Theme error", Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }
    }
}
