// Stand-in for the DU ad SDK (com.duapps.ad, a vendor SDK no registry serves):
// com.duapps.ad.input.DuInput, keyword ads for typed text. It has no ad source, so getAdList
// answers an empty list on the main thread, the SDK's answer when nothing matches.
package com.duapps.ad.input;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class DuInput {
    private static volatile DuInput instance;

    private final Context context;
    private boolean started;

    private DuInput(Context context) {
        this.context = context;
    }

    public static DuInput getInstance(Context context) {
        if (instance == null) {
            synchronized (DuInput.class) {
                if (instance == null) {
                    instance = new DuInput(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    /** The SDK's own spelling. */
    public void onDestory() {
        started = false;
    }

    public void getAdList(String keyword, final DuInputResponseListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(Collections.<DuInputData>emptyList());
            }
        });
    }

    /** Reports a click on an ad; there is no ad, so nothing is opened. */
    public void onClick(DuInputData data) {
    }
}
