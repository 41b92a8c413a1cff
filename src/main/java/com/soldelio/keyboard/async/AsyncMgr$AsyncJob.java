/*
 * Base AsyncTask for named jobs: on completion the result is cast to Boolean, and the listener
 * that AsyncMgr.execute assigned receives the job's name.
 */
package com.soldelio.keyboard.async;

import android.os.AsyncTask;

public abstract class AsyncMgr$AsyncJob extends AsyncTask {
    AsyncMgr$INotifyListener listener;

    private String name;

    protected void onPostExecute(Object obj) {
        super.onPostExecute((Boolean) obj);
        listener.onNotify(name);
    }

    public AsyncMgr$AsyncJob(String name) {
        this.name = name;
    }
}
