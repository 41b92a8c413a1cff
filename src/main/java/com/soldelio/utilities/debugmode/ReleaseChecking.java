/*
 * scheduleReleaseCheck queues a task, handle runs it once and throws if the facebookInited
 * preference is false, and setFacebookInitialized is the call that records success beforehand.
 * State is shared through a static singleton, a static context and the preferences.
 */
package com.soldelio.utilities.debugmode;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.service.ITaskHandler;
import com.soldelio.service.ScheduleTaskMgr;

/**
 * Scheduled check that fails loudly when facebook was not initialized.
 */
public class ReleaseChecking implements ITaskHandler {
	private final static String TAG = "ReleaseChecking";
	private static Context context;
	static ReleaseChecking instance;
	public boolean facebookInited = false;


	public static ReleaseChecking getInstance(Context context1) {
		if (instance == null) {
			instance = new ReleaseChecking();
		}
		// Only the first non-null context is kept; later arguments are ignored.
		if (context == null) {
			context = context1;
		}
		return instance;
	}
	
    /**
     * To active to check the release
     */
    public static void scheduleReleaseCheck() {
        // Cancelling before scheduling leaves a single pending task when this is called
        // repeatedly.
        ScheduleTaskMgr.getInstance().cancelTask("com.soldelio.task.release_check");
        ScheduleTaskMgr.getInstance()
                .scheduleTask("com.soldelio.task.release_check", 30L);
    }

	@Override
	public final void handle(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		Log.i(TAG, "start release checking..");
		if (!intent.getAction().equals("com.soldelio.task.release_check")) {
			return;
		}
		// Until a ConnectivityObserver exists the handler does nothing, so no preference is
		// written and the task is not cancelled.
		if (ConnectivityObserver.getInstance() != null) {
			//stop checking
			SharedPreferencesDefault.getInstance().putBoolean("ReleaseChecked",true);
			ScheduleTaskMgr.getInstance().cancelTask("com.soldelio.task.release_check");
			
			StringBuffer result = new StringBuffer();
			Log.i(TAG, "checking "+isFacebookInited());
			if(!isFacebookInited()){
				result.append("facebook init");
			}

			if(result.toString().length()!=0){
				String s = result.toString();
				if (s != null) {
					throw new RuntimeException("Please check the initing problem: "
							+ s);
				}
			}

		}

	}
	
	/**
	 * Records the Facebook SDK start in the field and in the "facebookInited" preference the
	 * release check reads.
	 */
	public final void setFacebookInitialized(boolean initialized) {
		facebookInited = initialized;
		SharedPreferencesDefault.getInstance().putBoolean("facebookInited", initialized);
	}

	/**
	 * The release check does not depend on AppsFlyer; the state is only kept.
	 */
	public boolean appsFlyerInited = false;

	public final void setAppsFlyerInitialized(boolean initialized) {
		appsFlyerInited = initialized;
	}

	private Boolean isFacebookInited() {
		// Reads the preference, not the field, so the value recorded through
		// setFacebookInitialized is seen even when this instance's field was never set.
		facebookInited = SharedPreferencesDefault.getInstance().getBoolean("facebookInited", false);
		return facebookInited;
	}


}
