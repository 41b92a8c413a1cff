/*
 * AppCompatActivity counterpart of the plain base activity. Its onCreate runs three HackCrash
 * static calls and hands the application context to IMEApplicationContext before
 * AppCompatActivity.onCreate runs. Subclasses that obtain a permission can call
 * notifyExternalPermissionGranted to forward the application context to SkinStorage.
 */
package com.soldelio.ime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.utilities.HackCrash;

public abstract class BaseCheckContextCompatActivity extends AppCompatActivity {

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
