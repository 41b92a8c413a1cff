/*
 * Base activity that records a push display event when it is created or receives a new intent
 * carrying a push id. While resumed, it listens for runtime message 10050 and shows a permission
 * dialog. The handler is added in onResume and removed in onPause, so the dialog can only be
 * triggered while the activity is in the foreground. Whether a dialog is pending, and when one was
 * last requested, is held in the PermissionUtils singleton. The dialog's dismiss callback flushes
 * or clears pending network requests depending on the user's choice.
 */
package com.soldelio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.BaseCheckContextCompatActivity;
import com.soldelio.ime.R;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.utilities.DialogUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.oem.NetworkUtils;
import com.soldelio.utilities.oem.PermissionUtils;
import com.soldelio.utilities.oem.PermissionDialogListener;

public class BaseActivity extends BaseCheckContextCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkNotification();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        checkNotification();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets checkNotification read the push id of the new intent
        // rather than the one that first started the activity.
        setIntent(intent);

        checkNotification();
    }

    @Override
    protected void onResume() {
        registerHandler();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unRegisterHandler();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Returns false for every message, including 10050 after it shows the dialog.
     */
    IMessageHandler dialogHandler = new IMessageHandler() {

        @Override
        public boolean handle(Message msg) {
            if (msg.what == 10050) {
                showDialog();

            }
            return false;
        }
    };

    private void registerHandler() {
        AppRuntime.getInstance().addHandler(10050, dialogHandler);
    }

    private void unRegisterHandler() {
        AppRuntime.getInstance().removeHandler(10050, null);
    }

    private void showDialog() {
        PermissionUtils permission = PermissionUtils.getInstance();

        DialogUtils.DismissListener dialogDismiss = new DialogUtils.DismissListener() {

            @Override
            public void onDismiss(boolean docommit) {
                if (SLog.isEnabled()) {
                    SLog.log(TAG,
                            "checkPermission positive "
                                    + String.valueOf(docommit));
                }

                // Confirming sends the queued network requests; declining discards them.
                if (docommit) {
                    NetworkUtils.flushPendingRequests();

                } else {
                    NetworkUtils.clearPendingRequests();

                }

            }
        };

        if (permission.dialog != null) {
            // a dialog is already pending, ignore the new request
            if (permission.pending) {
                return;
            }
        }

        // a negative time never shows the dialog, zero always does
        if (permission.requestTime >= 0L && (permission.requestTime == 0L
                || !StringUtils.isWithinDuration(permission.requestTime, 5000L))) {
            // pending is set before the dialog is shown, so another 10050 arriving while this
            // dialog exists returns early at the check above.
            permission.pending = true;
            permission.dialog = DialogUtils.createNoTitleDialog(this);

            DialogUtils
                    .setMessage(getString(R.string.oem_permission_title_bo)
                            .toString());
            DialogUtils
                    .setPositiveText(getString(R.string.oem_permission_confirm_bo)
                            .toString());
            DialogUtils
                    .setNegativeText(getString(R.string.oem_permission_cancel_bo)
                            .toString());
            // The listener gets the shared permission state together with the dismiss callback,
            // which chooses between flushing and clearing requests.
            DialogUtils.setDialogListener(new PermissionDialogListener(permission, dialogDismiss));

            DialogUtils.setNotCancelable();
            permission.dialog.show();
        }

    }

    private void checkNotification() {


        Intent intent = getIntent();
        // The push event is recorded each time onCreate or onNewIntent sees an intent carrying
        // this extra.
        if (intent.hasExtra("soldelio_pushid")) {

            EngineStaticsManager.addPushEvent(EngineStaticsManager.PUSH_EVENT.DISPLAY, intent.getStringExtra("soldelio_pushid"));
        }
    }
}
