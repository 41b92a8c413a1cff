package com.soldelio.ui.skinui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.soldelio.ui.RequestPermission;

/**
 * Implemented by OnLineSkinActivity, NewSettingActivity and RequestPermission: runs a task that
 * needs the storage permission.
 */
public interface PermissionInterface {

    /**
     * Runs task.onGranted at once when the storage permission is held. Otherwise an activity asks
     * for it and the user repeats the action after granting it.
     */
    default void requestPermission(PermissionTask task) {
        if (this instanceof RequestPermission) {
            ((RequestPermission) this).request(task);
            return;
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(this instanceof Activity)
                || ContextCompat.checkSelfPermission((Activity) this, permission) == PackageManager.PERMISSION_GRANTED) {
            task.onGranted();
        } else {
            ActivityCompat.requestPermissions((Activity) this, new String[]{permission}, 1);
        }
    }
}
