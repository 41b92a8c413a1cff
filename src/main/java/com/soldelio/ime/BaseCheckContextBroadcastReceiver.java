/*
 * Base receiver whose onReceive runs three HackCrash static calls and stores the receiving
 * context's application context in IMEApplicationContext. Subclasses get this only if they call
 * super.onReceive.
 */
package com.soldelio.ime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldelio.utilities.HackCrash;

public abstract class BaseCheckContextBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HackCrash.disableFinalizerTimeout();
        HackCrash.stopWatchDog();
        HackCrash.hookActivityThreadHandler();
        IMEApplicationContext.setContext(context.getApplicationContext());
    }
}
