// Stand-in for the Facebook Messenger share kit (com.facebook.android:facebook-messenger 4.38.1 is
// served, but it needs the real facebook-core, which reaches Facebook servers):
// com.facebook.messenger.ShareToMessengerParams.
package com.facebook.messenger;

import android.net.Uri;

public class ShareToMessengerParams {
    public final Uri uri;
    public final String mimeType;
    public final String metaData;
    public final Uri externalUri;

    ShareToMessengerParams(ShareToMessengerParamsBuilder builder) {
        if (builder.getUri() == null) {
            throw new NullPointerException("Must provide non-null uri");
        }
        if (builder.getMimeType() == null) {
            throw new NullPointerException("Must provide mimeType");
        }
        uri = builder.getUri();
        mimeType = builder.getMimeType();
        metaData = builder.getMetaData();
        externalUri = builder.getExternalUri();
    }

    public static ShareToMessengerParamsBuilder newBuilder(Uri uri, String mimeType) {
        return new ShareToMessengerParamsBuilder(uri, mimeType);
    }
}
