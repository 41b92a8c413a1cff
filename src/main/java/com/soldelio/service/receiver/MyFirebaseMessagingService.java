/*
 * Receives Firebase Cloud Messaging pushes and passes each one to NotificationHandler. Before
 * that, it logs the sender and message ID when logging is enabled.
 */
package com.soldelio.service.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soldelio.debug.SLog;
import com.soldelio.service.receiver.impl.NotificationHandler;

/**
 * Firebase message service.
 *
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "From: " + remoteMessage.getFrom());
        }
        if (SLog.isEnabled()) {
            String msgId = remoteMessage.getMessageId();
            SLog.debug(TAG, "getMessageId: " + msgId);
        }
        // The handler does all payload parsing, scheduling and notification display; the service
        // is passed as the context so the handler can reach system services and the application
        // context.
        NotificationHandler.handleMessage(remoteMessage, this);
    }
}
