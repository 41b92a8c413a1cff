// Stand-in for Firebase (com.google.firebase, Google Maven only, not served here):
// com.google.firebase.iid.FirebaseInstanceIdService, the service told of token refreshes (never
// here).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
