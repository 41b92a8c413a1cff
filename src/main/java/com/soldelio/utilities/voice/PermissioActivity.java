/*
 * Asks for runtime permissions on behalf of voice and other keyboard features, then shuts itself
 * down. onCreate reads the "from" extra and picks a permission set and message. "fanlingxi"
 * requests storage access. Any other value requests microphone access, and "animoji" adds storage
 * and camera. Each request uses request code 100, either directly or after a rationale dialog.
 * onRequestPermissionsResult either reports success to SkinStorage and finishes, or routes to
 * showSettingsDialog, whose dismissal finishes the activity. onActivityResult is a separate path
 * that only reads and logs a speech recognizer result.
 */
package com.soldelio.utilities.voice;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.skin2.storage.SkinStorage;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissioActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = PermissioActivity.class.getSimpleName();
    /**
     * Caller tag from the launching intent; it is only read in onCreate to choose which
     * permissions to request.
     */
    private String source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // Pre-set to empty because the catch below swallows the exception when the intent has no
        // extras, leaving this value. A bundle without "from" yields null instead, hence the null
        // checks that follow.
        source = "";
        try { // get Extra
            source = getIntent().getExtras().getString("from");
        } catch (Exception e) {}

        String permissions[];
        String msg;
        if (source != null && source.equals("fanlingxi")) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
            msg = getText(R.string.request_for_fanlingxi).toString();
            // Final copy so the anonymous click listeners can pass the same array to
            // requestPermissions.
            final String[] requested = permissions;
            String nextPerm = "";
            // Only the write permission decides whether a rationale may be shown here; the read
            // permission is requested alongside it but not checked.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                nextPerm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            // The rationale dialog appears only when a checked permission is missing and the
            // system reports that a rationale should be shown; otherwise the system request goes
            // out directly, and a refusal surfaces later in onRequestPermissionsResult.
            if (!TextUtils.isEmpty(nextPerm) && ActivityCompat.shouldShowRequestPermissionRationale(this, nextPerm)) {
                showRationaleDialog(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(PermissioActivity.this, requested, 100);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the storage rationale ends the activity at once, without the
                        // settings dialog used by the audio branch.
                        finish();
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }

        } else {
            permissions = new String[] {
                    Manifest.permission.RECORD_AUDIO
            };
            msg = getText(R.string.request_audio_record).toString();
            if (source != null && source.equals("animoji")) {
                permissions = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE ,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                };
                msg = getText(R.string.request_for_animoji).toString();
            }
            final String[] requested = permissions;
            String nextPerm = "";
            // These checks run in sequence and each missing permission overwrites nextPerm, so the
            // last missing one wins. For example, with camera and microphone both denied, only
            // RECORD_AUDIO is asked about for a rationale. The camera is checked even when only
            // the microphone is requested.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                nextPerm = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                nextPerm = Manifest.permission.CAMERA;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                nextPerm = Manifest.permission.RECORD_AUDIO;
            }
            if (!TextUtils.isEmpty(nextPerm) && ActivityCompat.shouldShowRequestPermissionRationale(this, nextPerm)) {
                showRationaleDialog(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(PermissioActivity.this, requested, 100);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // show setting dialog
                        showSettingsDialog(requested);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }

    }

    /**
     * Unrelated to the permission flow: it reads the recognizer's EXTRA_RESULTS list and the
     * returned audio Uri. It opens a stream on that Uri only to log it, and returns nothing to any
     * caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle  = data.getExtras();
        if (SLog.isEnabled()) SLog.debug(TAG, "bundle " + bundle);
        ArrayList<String> matches = bundle.getStringArrayList(
                RecognizerIntent.EXTRA_RESULTS);
        if (SLog.isEnabled()) SLog.debug(TAG, "matches " + matches);

        Uri audioUri = data.getData();
        ContentResolver contentResolver = getContentResolver();
        if (SLog.isEnabled()) SLog.debug(TAG, "audioUri " + audioUri);

        InputStream filestream = null;
        try {
            filestream = contentResolver.openInputStream(audioUri);
            if (SLog.isEnabled()) SLog.debug(TAG, "filestream " + filestream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both branches of onCreate; the caller supplies what OK and Cancel do, and the
     * dismiss listener does nothing, so closing the dialog by other means leaves the activity
     * open.
     */
    private void showRationaleDialog(final String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("OK", positiveListener)
                .setNegativeButton("Cancel", negativeListener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a dialog that leads to the app's settings page; the activity finishes when it is dismissed.
     */
    final void showSettingsDialog(String permissions[]) {
        // The message depends on whether CAMERA was among the requested permissions. The
        // storage-only set therefore gets the voice message.
        List<String> mustPermissions = Arrays.asList(permissions);
        String msg = getString(R.string.permission_messages_voice);
        if (mustPermissions.contains(Manifest.permission.CAMERA)) {
            msg = getString(R.string.permission_messages_armoji);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.premission_title)
                .setMessage(msg)
                .setPositiveButton(R.string.permission_set_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's app details page in the system settings. NEW_TASK
                        // starts it outside this activity's task, and NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    // Cancel needs no action of its own; the dismiss listener below handles
                    // closing.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismiss also fires after either button dismisses the dialog, so the
                        // activity finishes whichever choice is made.
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 100 is the request code used by every requestPermissions call in onCreate.
        if (requestCode == 100) {
            // Only the first result decides. With the animoji order, grantResults[0] is the
            // storage result, so granting storage but refusing the camera still counts as success.
            // An empty result array, as when the request is interrupted, goes to the settings
            // dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SkinStorage.onPermissionGranted(IMEApplication.getAppContext());
                finish();
            } else {
                // show setting dialog
                showSettingsDialog(permissions);
            }
        }
    }
}
