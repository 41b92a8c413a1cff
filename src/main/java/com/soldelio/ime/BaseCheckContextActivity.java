/*
 * Base activity whose onCreate runs three HackCrash static calls and hands the application context
 * to IMEApplicationContext before Activity.onCreate runs. Subclasses get this setup by calling
 * super.onCreate, and they can call notifyExternalPermissionGranted to pass the application
 * context to SkinStorage.
 */
package com.soldelio.ime;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.utilities.HackCrash;

public abstract class BaseCheckContextActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        HackCrash.disableFinalizerTimeout();
        HackCrash.stopWatchDog();
        HackCrash.hookActivityThreadHandler();
        IMEApplicationContext.setContext(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets {@link com.soldelio.skin2.storage.SkinStorage} know that an external
     * permission has been granted.
     */
    protected final void notifyExternalPermissionGranted() {
        SkinStorage.onPermissionGranted(getApplicationContext());
    }
}
