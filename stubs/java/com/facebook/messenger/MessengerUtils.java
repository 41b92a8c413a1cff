// Stand-in for the Facebook Messenger share kit (com.facebook.android:facebook-messenger 4.38.1 is
// served, but it needs the real facebook-core, which reaches Facebook servers):
// com.facebook.messenger.MessengerUtils: shares through the installed Messenger app with a plain
// ACTION_SEND intent, or opens Messenger's store page when it is not installed.
package com.facebook.messenger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessengerUtils {
    public static final String PACKAGE_NAME = "com.facebook.orca";
    public static final String EXTRA_PROTOCOL_VERSION = "com.facebook.orca.extra.PROTOCOL_VERSION";
    public static final String EXTRA_APP_ID = "com.facebook.orca.extra.APPLICATION_ID";
    public static final String EXTRA_REPLY_TOKEN_KEY = "com.facebook.orca.extra.REPLY_TOKEN";
    public static final String EXTRA_THREAD_TOKEN_KEY = "com.facebook.orca.extra.THREAD_TOKEN";
    public static final String EXTRA_METADATA = "com.facebook.orca.extra.METADATA";
    public static final String EXTRA_EXTERNAL_URI = "com.facebook.orca.extra.EXTERNAL_URI";
    public static final String EXTRA_PARTICIPANTS = "com.facebook.orca.extra.PARTICIPANTS";
    public static final String EXTRA_IS_REPLY = "com.facebook.orca.extra.IS_REPLY";
    public static final String EXTRA_IS_COMPOSE = "com.facebook.orca.extra.IS_COMPOSE";
    public static final int PROTOCOL_VERSION_20150314 = 20150314;

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        if (!hasMessengerInstalled(activity)) {
            openMessengerInPlayStore(activity);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(PACKAGE_NAME);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        intent.setType(params.mimeType);
        intent.putExtra(EXTRA_PROTOCOL_VERSION, PROTOCOL_VERSION_20150314);
        intent.putExtra(EXTRA_METADATA, params.metaData);
        intent.putExtra(EXTRA_EXTERNAL_URI, params.externalUri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean hasMessengerInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openMessengerInPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store app on the device
        }
    }

    /** The thread parameters Messenger passes when it opens the app, or null. */
    public static MessengerThreadParams getMessengerThreadParamsForIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(EXTRA_THREAD_TOKEN_KEY)) {
            return null;
        }
        String threadToken = extras.getString(EXTRA_THREAD_TOKEN_KEY);
        String metadata = extras.getString(EXTRA_METADATA);
        String participants = extras.getString(EXTRA_PARTICIPANTS);
        List<String> list = new ArrayList<>();
        if (participants != null && participants.length() > 0) {
            list.addAll(Arrays.asList(participants.split(",")));
        }
        MessengerThreadParams.Origin origin = MessengerThreadParams.Origin.UNKNOWN;
        if (extras.getBoolean(EXTRA_IS_REPLY)) {
            origin = MessengerThreadParams.Origin.REPLY_FLOW;
        } else if (extras.getBoolean(EXTRA_IS_COMPOSE)) {
            origin = MessengerThreadParams.Origin.COMPOSE_FLOW;
        }
        return new MessengerThreadParams(origin, threadToken, metadata, list);
    }
}
