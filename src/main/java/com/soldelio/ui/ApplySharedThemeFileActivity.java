/*
 * Shows a white screen with a centred loading animation, asks for write access to external storage
 * and, once granted, imports a pending shared theme on a background thread. That thread reads the
 * theme id, theme file and thumbnail, imports them and clears the pending record. It then starts a
 * second thread that waits three seconds, posts runtime message 10028 and reports success. Results
 * return through resultHandler, which sets RESULT_OK or RESULT_CANCELED and finishes the activity.
 * Both threads live in static fields shared by every instance, so the import thread is created
 * under the class lock.
 */
package com.soldelio.ui;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.BaseCheckContextActivity;
import com.soldelio.ime.R;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.utilities.CommonUtils;

public class ApplySharedThemeFileActivity extends BaseCheckContextActivity {
    private static Thread bridgeThread;
    /**
     * Starting a new apply thread interrupts one that is still alive.
     */
    private static Thread applySkinThread;

    private RequestPermission permissionRequest = new RequestPermission();

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity; message 0 reports cancel and message 1 reports success, and both finish the
     * activity.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                }
                case 1: {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };

    private ImageView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(0xFFFFFFFF);
        setContentView(layout);

        // The returned instance is discarded; the call is made only for its side effects.
        SkinStorage.getInstance();


        loadingView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(loadingView, params);

        {
            // These fields must be set before request(); requestCode 100 must match the check in
            // onRequestPermissionsResult.
            permissionRequest.activity = this;
            permissionRequest.rationaleMessage = this.getText(R.string.request_external_storage).toString();
            permissionRequest.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissionRequest.requestCode = 100;

            permissionRequest.request(new PermissionTask() {
                @Override
                public void onGranted() {
                    notifyExternalPermissionGranted();
                    // The cast requires skin_loading to be an animation drawable; the animation
                    // starts only after permission is granted.
                    AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.skin_loading);
                    loadingView.setImageDrawable(drawable);
                    drawable.start();

                    startApplySkin();
                }

                @Override
                public void onDenied() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for request code 100 are forwarded, so results for other codes never reach
        // permissionRequest.
        if (requestCode == 100) {
            permissionRequest.handleResult(grantResults);
        }
    }

    private void startApplySkin() {
        synchronized (ApplySharedThemeFileActivity.class) {
            // Only one bridge thread runs at a time; a call while it is alive starts nothing
            // and ends this activity with RESULT_CANCELED.
            if (bridgeThread == null || !bridgeThread.isAlive()) {
                bridgeThread = new Thread() {
                    @Override
                    public void run() {
                        // A null triple means no shared theme is pending, and the activity ends
                        // cancelled.
                        CommonUtils.TriTuple apkPath = CommonUtils.getSharedThemeFile();
                        if (apkPath == null) {
                            resultHandler.sendEmptyMessage(0);
                            return;
                        }
                        String themeId = (String) apkPath.a;
                        String themeFilePath = (String) apkPath.b;
                        String thumbnailFilePath = (String) apkPath.c;
                        boolean success = CommonUtils.importSharedTheme(ApplySharedThemeFileActivity.this, themeId, themeFilePath, thumbnailFilePath);
                        // The pending record is cleared whether or not the import succeeded, so a
                        // failed import is not attempted again.
                        CommonUtils.clearSharedThemeFile();
                        if (!success) {
                            resultHandler.sendEmptyMessage(0);
                            return;
                        }

                        // Captured in a local so the inner thread sends to the same handler even
                        // after this block returns.
                        final Handler handler = resultHandler;
                        // Interrupting an older apply thread during its sleep makes sleep throw,
                        // so that thread sends message 0 to the handler it captured and never
                        // posts 10028.
                        if (applySkinThread != null && applySkinThread.isAlive()) {
                            applySkinThread.interrupt();
                        }
                        applySkinThread = new Thread() {
                            @Override
                            public void run() {
                                try {

                                    // sleep 3 seconds
                                    sleep(3000);

                                    // interrupted() is the static Thread.interrupted(): it tests
                                    // and also clears the flag of the running thread.
                                    if (!this.interrupted()) {
                                        AppRuntime.getInstance().sendMessage(10028, null);
                                    }
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                    handler.sendEmptyMessage(0);
                                    return;
                                }
                                if (!this.interrupted()) {

                                    // themeId rides along as the message object, but resultHandler
                                    // reads only what.
                                    handler.sendMessage(handler.obtainMessage(1, themeId));
                                }
                            }
                        };
                        applySkinThread.setName("ApplySkin");
                        applySkinThread.start();
                    }
                };
                bridgeThread.setName("deal_bridge_file");
                bridgeThread.start();
            } else {
                resultHandler.sendEmptyMessage(0);
            }
        }
    }
}
