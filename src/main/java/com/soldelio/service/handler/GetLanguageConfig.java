/*
 * Downloads a zipped language config when a matching task intent arrives, skipping if a request
 * was stored within the last 12 hours or no network is connected. Under a partial wake lock it
 * builds the primary and backup URLs and the target folder, then queues a DownloadRequest. Its
 * listeners unzip and reload, or retry on the backup URL, reading the static filesDir this method
 * sets.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.service.ITaskHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.StringUtils;

import java.io.File;

public class GetLanguageConfig implements ITaskHandler {
    private static final String TAG = "GetLanguageConfig";
    private static String configFileName = "lang_config.zip";
    /**
     * Static so the listener classes read the folder set by the latest handle call; each call
     * rebuilds it rather than appending again.
     */
    static String filesDir = "";

    /**
     * constructor
     */
    public GetLanguageConfig() {
        // void
    }

    @Override
    public final void handle(Context context, Intent intent) {
        if(intent == null)
            return;
        Log.i(TAG, "start load language config..");

        // Checked before the action, so any intent within 12 hours of the last stored request
        // returns early.
        if(isRequestedRecently()){
            Log.i(TAG, "already request config in today. return.");
            return;
        }

        String action = intent.getAction();
        if(action.equals("com.soldelio.task.get_lang_config") == false)
            return;

        // check network
        if(ConnectivityObserver.getInstance().connected == false){
            Log.i(TAG, "no network connected, return");
            return;
        }
        else{
            if(ConnectivityObserver.getInstance() == null)
                return;
        }

        PowerManager powerManager = (PowerManager) context.
                getSystemService(Context.POWER_SERVICE);

        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                this.getClass().getCanonicalName());

        // The lock is released in finally right after the request is queued or an exception is
        // caught.
        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            String text = context.getText(R.string.config_path).toString();
            String args = "?" + (new BasicInfo(context).getUrlParams());
            // Both URLs share path and query; with config_path "/cfg" and params "a=1" each
            // becomes its server plus "/cfg?a=1".
            final String url = GlobalConfiguration.getServerUrl() + text + args;
            final String backupUrl = GlobalConfiguration.getBackupServerUrl() + text + args;
            SLog.d(TAG, "Request Url: " + url);

            // get the files directory on device, used for cache file
            try {
                filesDir = context.getFilesDir().getAbsolutePath();
            } catch (Exception e) {
                filesDir = "/data/data/com.soldelio.ime/files";
            }

            String folderName = "langconfig";
            if (!TextUtils.isEmpty(folderName)) {
                // With a files dir of /x/files this gives "/x/files/langconfig/", and the archive
                // path /x/files/langconfig/lang_config.zip.
                filesDir += File.separator + folderName + File.separator;
            }

            final File file = new File(filesDir, configFileName);
            Request request = new DownloadRequest(url, file.getAbsolutePath(),
                    new GetLanguageConfig$1(this, file),
                    new GetLanguageConfig$2(this, backupUrl, file, context), "www.ime-service.example");

            request.tag = TAG;
            Volley.getSharedQueue(context).add(request);
            // Stored when the request is queued, not when it succeeds, so a failed download still
            // holds off new requests for 12 hours.
            SettingMgr.getInstance().setString(SettingField.LAST_GET_LANG_CONFIG_TIME, String.valueOf(System.currentTimeMillis()));
        } catch(Exception e) {
            e.printStackTrace();
        } finally  {
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    private static boolean isRequestedRecently(){
        String timeStr = SettingMgr.getInstance().getString(SettingField.LAST_GET_LANG_CONFIG_TIME);
        long time = 0;
        // A missing, empty, "null" or non-numeric stored value leaves time at 0, which is what
        // isWithinDuration then receives.
        if(!TextUtils.isEmpty(timeStr) && !timeStr.equalsIgnoreCase("null")){
            try{
                time = Long.parseLong(timeStr);
            }catch (NumberFormatException e){
            }
        }
        return StringUtils.isWithinDuration(time,
                12 * DateUtils.HOUR_IN_MILLIS);
    }
}
