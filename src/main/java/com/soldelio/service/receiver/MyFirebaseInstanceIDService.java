/*
 * Stores the Firebase instance ID token whenever the platform reports a refresh. The token is
 * written under the key "FA_token" in the "FirebaseID" named preferences, where other app code can
 * read it back.
 */
package com.soldelio.service.receiver;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.debug.SLog;

/**
 * Firebase Instance ID Service.
 *
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (SLog.isEnabled()) {
            SLog.debug("MyFirebaseInstanceIDService", "Refreshed token: " + token);
        }
        SharedPreferencesNamed sp = SharedPreferencesNamed.getInstance("FirebaseID");
        sp.putString("FA_token", token);
    }
}
