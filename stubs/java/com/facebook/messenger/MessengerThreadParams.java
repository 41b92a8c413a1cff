// Stand-in for the Facebook Messenger share kit (com.facebook.android:facebook-messenger 4.38.1 is
// served, but it needs the real facebook-core, which reaches Facebook servers):
// com.facebook.messenger.MessengerThreadParams.
package com.facebook.messenger;

import java.util.Collections;
import java.util.List;

public class MessengerThreadParams {
    public enum Origin {
        REPLY_FLOW,
        COMPOSE_FLOW,
        UNKNOWN
    }

    public final String threadToken;
    public final String metadata;
    public final List<String> participants;
    public final Origin origin;

    public MessengerThreadParams(Origin origin, String threadToken, String metadata, List<String> participants) {
        this.threadToken = threadToken;
        this.metadata = metadata;
        this.participants = participants != null ? participants : Collections.<String>emptyList();
        this.origin = origin;
    }
}
