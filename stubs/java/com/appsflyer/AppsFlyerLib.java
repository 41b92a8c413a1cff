// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk 4.8.13 is served, but the real SDK
// sends install data to AppsFlyer's servers, which runs and tests must not do):
// com.appsflyer.AppsFlyerLib. It records what it is given and sends nothing.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String imei;
    private String androidId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
        Log.i("AppsFlyer", "startTracking (stand-in: nothing is sent)");
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }
}
