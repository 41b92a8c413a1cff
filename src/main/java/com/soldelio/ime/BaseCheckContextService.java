/*
 * Base service whose onCreate runs three HackCrash static calls and stores the application context
 * before Service.onCreate runs.
 */
package com.soldelio.ime;

import android.app.Service;

import com.soldelio.utilities.HackCrash;

public abstract class BaseCheckContextService extends Service {

	@Override
	public void onCreate() {
		HackCrash.disableFinalizerTimeout();
		HackCrash.stopWatchDog();
		HackCrash.hookActivityThreadHandler();
		IMEApplicationContext.setContext(getApplicationContext());
		super.onCreate();
	}
}
