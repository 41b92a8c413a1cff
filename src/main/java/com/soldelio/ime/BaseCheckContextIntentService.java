/*
 * Base IntentService that passes its name to the superclass. In onCreate it runs three HackCrash
 * static calls and stores the application context before IntentService.onCreate runs.
 */
package com.soldelio.ime;

import android.app.IntentService;

import com.soldelio.utilities.HackCrash;

public abstract class BaseCheckContextIntentService extends IntentService {

    public BaseCheckContextIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        HackCrash.disableFinalizerTimeout();
        HackCrash.stopWatchDog();
        HackCrash.hookActivityThreadHandler();
        IMEApplicationContext.setContext(getApplicationContext());
        super.onCreate();
    }

}
