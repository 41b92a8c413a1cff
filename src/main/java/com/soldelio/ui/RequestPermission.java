/*
 * Requests one Android runtime permission for an activity and reports the outcome to a
 * PermissionTask. The caller fills the public fields, calls request, and passes the system's
 * permission result to handleResult. request succeeds at once on pre-Marshmallow devices or when
 * the permission is already held; otherwise it asks the system, directly or after a rationale
 * dialog. A refusal leads to a dialog offering the app's settings page, and either choice there
 * ends in onDenied.
 */
package com.soldelio.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.soldelio.ime.R;
import com.soldelio.ui.skinui.PermissionInterface;
import com.soldelio.ui.skinui.PermissionTask;

public class RequestPermission implements PermissionInterface {
    /**
     * activity, permission and requestCode must be set before request. rationaleMessage must be
     * non-null whenever a rationale may be shown, because showRationale calls equalsIgnoreCase on
     * it.
     */
    public Activity activity;
    public String permission;
    public int requestCode;
    public String rationaleMessage;

    private PermissionTask permissionTask;

    /**
     * Expects the grant results for the request made by request, and does nothing if no task is
     * stored. An empty array counts as a refusal, as does any first result other than granted.
     */
    public final void handleResult(int[] grantResults) {
        if (permissionTask == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionTask.onGranted();
        } else {
            showSettingsDialog();
        }
    }

    public final void request(PermissionTask task) {
        permissionTask = task;
        // Below API 23 permissions are granted at install time, so the task succeeds without any
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionTask.onGranted();
            return;
        }
        // With no activity the call returns silently and the task gets no callback.
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionTask.onGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // OK in the rationale dialog asks the system; Cancel skips the request and goes
            // straight to the settings dialog.
            showRationale(rationaleMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showSettingsDialog();
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    private void showRationale(String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // The external-storage picture message gets a single acknowledging button, so the cancel
        // listener is not attached for it.
        if (message.equalsIgnoreCase(activity.getText(R.string.request_external_storage_pic).toString())) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("GOT IT", ok)
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("OK", ok)
                    .setNegativeButton("Cancel", cancel)
                    .create()
                    .show();
        }
    }

    /**
     * Both buttons end with onDenied, even after opening settings, so a grant made there is not
     * reported through this task.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(activity).setTitle(R.string.premission_title)
                .setMessage(R.string.permission_messages_theme)
                .setPositiveButton(R.string.permission_set_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // These three flags keep the settings screen out of this app's back stack
                        // and out of the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(intent);
                        permissionTask.onDenied();
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionTask.onDenied();
            }
        }).create().show();
    }
}
