/*
 * Activity that handles two intent actions. "action_share" shares the GIF file named by the
 * shared_img_path extra to Messenger and then finishes. ACTION_PICK stores the Messenger thread
 * parameters from the intent and sets isPicking. A null intent, any other action, an empty path or
 * a missing file leaves the activity open with nothing shared.
 */
package com.soldelio.utilities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.messenger.MessengerThreadParams;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.messenger.ShareToMessengerParamsBuilder;
import com.soldelio.debug.SLog;
import com.soldelio.ui.BaseActivity;

import java.io.File;

/**
 * Shares a GIF image to Messenger or receives a pick request from Messenger.
 */
public class MessageShareActivity extends BaseActivity {

    private static final String logTag = MessageShareActivity.class.getSimpleName();

    /**
     * Request code handed to MessengerUtils.shareToMessenger.
     */
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;

    private boolean isPicking;
    private MessengerThreadParams threadParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if ("action_share".equals(intent.getAction())) {
            String mShareBeforeImgPath = intent.getStringExtra("shared_img_path");

            try {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(logTag, "activity: " + this + ", imgPath: " + mShareBeforeImgPath +
                            ", source: " + 1 +
                            ", isPicking: " + false);
                }
                // An empty path or missing file skips the share and does not finish the activity.
                if (!TextUtils.isEmpty(mShareBeforeImgPath)) {
                    final File mBir = new File(mShareBeforeImgPath);
                    if (mBir.exists()) {
                        final ShareToMessengerParamsBuilder mMeneBuild;
                        // The file is shared as a file Uri with MIME type image/gif, plus fixed
                        // metadata JSON.
                        mMeneBuild = ShareToMessengerParams.newBuilder(Uri.fromFile(mBir), "image/gif");
                        mMeneBuild.setMetaData("{ \"image/gif\" : \"tree\" }");
                        MessengerUtils.shareToMessenger(this, REQUEST_CODE_SHARE_TO_MESSENGER, mMeneBuild.build());
                        finish();
                    }
                }
            } catch (Throwable e) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(logTag, "e " + e);
                }
            }
        }
        // Checked separately from the share branch rather than with else, though both actions
        // cannot match the same intent.
        if (Intent.ACTION_PICK.equals(intent.getAction())) {
             this.threadParams = MessengerUtils.getMessengerThreadParamsForIntent(intent);
             this.isPicking = true;
        }
    }
}
