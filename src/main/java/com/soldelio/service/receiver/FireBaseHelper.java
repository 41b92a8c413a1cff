package com.soldelio.service.receiver;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.soldelio.ime.IMEApplication;

/**
 * Global Firebase related operations.
 *
 */
public class FireBaseHelper {

    private static FireBaseHelper  instance;

    private FirebaseAnalytics analytics;

    /**
     * Returns the one shared helper, created on first call. There is no locking, so callers are
     * expected to be on one thread.
     */
    public static FireBaseHelper getInstance() {
        if (null == instance) {
            instance = new FireBaseHelper();
        }
        return instance;
    }

    /**
     * get firebase analytics instance for app, created lazily
     * @return analytics instance
     */
    public final FirebaseAnalytics getAnalytics(){
        if (null == analytics) {
            analytics = FirebaseAnalytics.getInstance(IMEApplication.getAppContext());
        }
        return analytics;
    }
}
