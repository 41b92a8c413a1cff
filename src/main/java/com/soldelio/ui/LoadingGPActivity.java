/*
 * Shows a spinning loading image until something tells it to close. For the voicenotify source it
 * instead opens a store listing right away and finishes. Callers launch it through start, which
 * passes the source as the "from" extra. A local broadcast with the finish action closes it from
 * anywhere in the app. A receiver for system-dialog close events unregisters itself on the first
 * event, and onDestroy unregisters both receivers.
 */
package com.soldelio.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.soldelio.ime.R;
import com.soldelio.ui.ads.AdUtils;
import com.soldelio.utilities.BroadcastReceiverUtils;
import com.soldelio.utilities.SoftWareCheckUtils;

public class LoadingGPActivity extends Activity {
    private String source = "";

    /**
     * Closes the activity when another component sends the finish action as a local broadcast; a
     * null intent is ignored.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("com.soldelio.ime.finish_google_loading_activity".equals(action)) {
                finish();
            }
        }
    };

    private class HomeKeyListener extends BroadcastReceiver {
        /**
         * Receive the broadcast and handle it.
         *
         * @param context the Context in which the receiver is running.
         * @param intent  the Intent being received.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Acts only once: on the first system-dialog close broadcast, such as the one sent
            // when Home is pressed, it unregisters itself and does nothing else.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                BroadcastReceiverUtils.unregisterReceiver(LoadingGPActivity.this, homeKeyListener);
            }
        }
    }

    private HomeKeyListener homeKeyListener = new HomeKeyListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_gp);
        ImageView imageView = (ImageView) findViewById(R.id.loading_gp_anim);
        RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation
                (this, R.anim.rotate_anim);
        imageView.startAnimation(animation);
        BroadcastReceiverUtils.registerLocalReceiver(getApplicationContext(), finishReceiver, new IntentFilter
                ("com.soldelio.ime.finish_google_loading_activity"));
        BroadcastReceiverUtils.registerForStickyIntent(getApplicationContext(), homeKeyListener, new IntentFilter(Intent
                .ACTION_CLOSE_SYSTEM_DIALOGS));
        Intent intent = getIntent();
        // source stays empty when no extras are sent, so the comparison below never sees null.
        if (intent != null && intent.getExtras() != null) {
            source = intent.getExtras().getString("from", "");
        }
        // Matched case-insensitively; any other source only shows the animation until a finish
        // broadcast arrives.
        if (source.equalsIgnoreCase("voicenotify")) {
            String packageName = "com.google.android.googlequicksearchbox";
            Uri uri = Uri.parse("market://details?id=" + packageName);
            intent = new Intent(Intent.ACTION_VIEW, uri);

            ComponentName componentName = SoftWareCheckUtils.findMarketComponent(this, intent);
            // The market intent targets a specific store component only when Play services are
            // available and a matching component was found. Otherwise a web URL for the same
            // package opens with the new-task and reset-task flags.
            if (AdUtils.isPlayServicesAvailable(this) && null != componentName) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
            } else {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            source = "";
            finish();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a context that is not an activity, such as
     * a service.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, LoadingGPActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", source);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiverUtils.unregisterLocalReceiver(getApplicationContext(), finishReceiver);
        BroadcastReceiverUtils.unregisterReceiver(getApplicationContext(), homeKeyListener);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
