// Stand-in for the DU ad SDK (com.duapps.ad, a vendor SDK no registry serves):
// com.duapps.ad.base.DuAdNetwork. init records the placement config; no ad server is contacted.
package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

public class DuAdNetwork {
    private static volatile String config;

    public static void init(Context context, String configJson) {
        config = configJson;
        Log.i("DuAdNetwork", "init (stand-in SDK: no ads are served)");
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
