/*
 * Runs on a Handler that refreshes ad strategy from a server. schedule() queues a pull timed to
 * six hours after the last recorded pull and starts the native-wall tick. A pull runs PullTask,
 * which sends the registered sids and common parameters, then decodes the response. applyStrategy
 * writes the settings into SharedPrefsUtils, and each sid's source priority JSON is stored for
 * SourcePriority.loadConfig. Each pull message queues the next one six hours later, and each tick
 * re-arms at the stored native-wall frequency, calling PreParseScheduler every time.
 */
package com.duapps.ad.internal.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import com.duapps.ad.base.AesUtils;
import com.duapps.ad.base.CommonParams;
import com.duapps.ad.base.HttpHelper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.base.SidManager;
import com.duapps.ad.base.ThreadPool;
import com.duapps.ad.internal.utils.CommonUtils;
import com.duapps.ad.stats.StatsReportHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Puller to get strategy from backend
 */
public class StrategyPuller extends Handler {

    private static final String TAG = "d";

    private Context context;

    /**
     * Message codes: 5 runs a strategy pull and 7 runs a native-wall tick.
     */
    private static final int ACTION_SOURCE_PULLER = 5;
    private static final int ACTION_SOURCE_PARSER = 7;

    /**
     * Endpoint prefix; the trailing ? lets the encoded query be appended directly. Being static,
     * setEnvironment changes it for every instance.
     */
    private static String serverUrl = "https://api.adnetwork.example/adunion/slot/getSrcPrio?";

    /**
     * Only "prod", "dev" and "test" change the URL; any other value, including null, leaves it as
     * it is.
     */
    public static void setEnvironment(String environment) {

        if ("prod".equals(environment)) {
            serverUrl = "https://api.adnetwork.example/adunion/slot/getSrcPrio?";
        } else if ("dev".equals(environment) || "test".equals(environment)) {
            serverUrl = "http://sandbox.adnetwork.example:8124/adunion/slot/getSrcPrio?";
        }
    }

    public StrategyPuller(Context context) {
        this.context = context;
        // Records the first-run time when the puller is built.
        initFirstRunTime();
    }

    @Override
    public void handleMessage(Message msg) {
        int action = msg.what;
        if (ACTION_SOURCE_PULLER == action) {
            // Dropping queued pulls first means at most one pull stays pending after this message
            // is handled.
            removeMessages(ACTION_SOURCE_PULLER);
            PullTask task = new PullTask(context);
            // PullTask builds and sends the request. It goes to the thread pool when this handler
            // runs on the main looper; on any other looper it is posted back onto this handler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ThreadPool.getInstance().execute(task);
            } else {
                post(task);
            }
            // pull again after 6 hours
            sendEmptyMessageDelayed(ACTION_SOURCE_PULLER, 21600000L);
        } else if (ACTION_SOURCE_PARSER == action) {
            removeMessages(ACTION_SOURCE_PARSER);
            long nativeWallFrequency = SharedPrefsUtils.getNativeWallFrequency(context);
            // A frequency of 0 or less ends the tick chain, with no trigger and no re-arm, until
            // schedule() sends message 7 again.
            if (nativeWallFrequency > 0) {
                PreParseScheduler.getInstance(context).triggerPreParse(null);
                sendEmptyMessageDelayed(ACTION_SOURCE_PARSER, nativeWallFrequency);
            }
        }
        super.handleMessage(msg);
    }

    /**
     * Only a stored value of 0 is replaced, so the time is set once. It uses elapsedRealtime,
     * which counts time since boot rather than wall-clock time.
     */
    private void initFirstRunTime() {
        long firstRunTime = SharedPrefsUtils.getFirstRunTime(context);
        if (firstRunTime == 0) {
            SharedPrefsUtils.setFirstRunTime(context, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Schedule
     */
    public void schedule() {
        // When offline, nothing is scheduled: neither the pull nor the native-wall tick.
        if (!CommonUtils.isNetworkAvailable(context)) {
            return;
        }

        long lastRunTime = SharedPrefsUtils.getLastStrategyPullTime(context);

        // E.g. a last pull two hours ago gives an elapsed time of 7200000 and a delay of 14400000
        // ms, which is four hours. A pull more than six hours ago gives delay 0, an immediate
        // pull.
        long elapsed = System.currentTimeMillis() - lastRunTime;

        //If the system time is adjusted so that the last run time is greater than the current time,
        // only reset the last run time to the current time
        if (elapsed < 0) {
            SharedPrefsUtils.updateStrategyPullTime(context);
            return;
        }

        long delay = 0;
        if (elapsed <= 21600000L) {
            delay = 21600000L - elapsed;
        }
        sendEmptyMessageDelayed(ACTION_SOURCE_PULLER, delay);

        // The tick starts at once, independent of the pull delay, and repeats only while the
        // stored frequency is positive.
        sendEmptyMessage(ACTION_SOURCE_PARSER);
    }

    /**
     * Parse the data returned by the server and store the related information
     */
    public static void applyStrategy(Context context, JSONObject object) throws JSONException {
        //Application of the startup interface displays the installation package time
        int startHidePkg = object.has("start_pkg_time") ? object.optInt("start_pkg_time") * 1000 : -1;
        // start_pkg_time arrives in seconds and is stored in milliseconds, e.g. 5 becomes 5000. -1
        // is stored when the key is absent.
        SharedPrefsUtils.setStartPkgTime(context, startHidePkg);
        boolean tag;
        // isPkgT turns the tag on only when positive; an absent key reads as 0, so the tag
        // defaults to off.
        int tagHidePkg = object.optInt("isPkgT");
        if(tagHidePkg > 0){
            tag = true;
        }else{
            tag = false;
        }
        SharedPrefsUtils.setPkgTagEnabled(context, tag);

        // This is the one required key so far: getInt throws JSONException when it is missing.
        // That ends this method after the package settings above are already saved, and the pull
        // is reported as -101.
        int logPriority = object.getInt("logPriority");
        SharedPrefsUtils.setLogPriority(context, logPriority);
        // Saved twice: to SharedPrefsUtils and to the video_pref_def file through StrategyStorage.
        StrategyStorage.saveLogPriority(context, logPriority);

        //Whether the dInstall tag is displayed Installed string
        boolean DInstall;
        // Unlike isPkgT, dInstall and isPT default to on when absent and turn off only at 0 or
        // below.
        if(!object.has("dInstall") || object.optInt("dInstall") > 0) {
            DInstall = true;
        }else{
            DInstall = false;
        }
        SharedPrefsUtils.setShowInstalled(context, DInstall);
        
        boolean hasPackage;
        if(!object.has("isPT") || object.optInt("isPT") > 0) {
            hasPackage = true;
        }else{
            hasPackage = false;
        }
        SharedPrefsUtils.setPtEnabled(context, hasPackage);
        
        LogHelper.d("TEST", "getSrc logPriority :" + logPriority);

        String inmobiAppId = object.optString("imId");
        try {
        	LogHelper.d("TEST", "from server Inmobi ID = " + inmobiAppId);
            // The value is Base64-decoded and then decrypted. If either step throws, the string
            // from the server is stored unchanged.
            byte[] nativeDecode = Base64.decode(inmobiAppId.getBytes(),  Base64.DEFAULT);
            inmobiAppId = new String(AesUtils.decrypt("REPLACE_WITH_KEY", "REPLACE_WITH_KEY", nativeDecode));
            LogHelper.d("TEST", "AES Inmobi ID = " + inmobiAppId);
            
        } catch (Exception e) {
        }
        SharedPrefsUtils.setInmobiId(context, inmobiAppId);
        LogHelper.d("TEST", "getSrc Inmobi ID = " + inmobiAppId);

        //tcpp cache time & tcpp pull time:
        long tcppCacheTime = object.optLong("tcppCacheTime", 0);
        // Minutes become milliseconds, e.g. 30 becomes 1800000. Zero or negative values are stored
        // as they are.
        if (tcppCacheTime > 0) {
            tcppCacheTime = tcppCacheTime * 60 * 1000;//min -> ms
        }
        
        SharedPrefsUtils.setTcppCacheTime(context, tcppCacheTime);

        if(object.has("tcppPullTime")) {
            int tcppPullTime = object.getInt("tcppPullTime");
            LogHelper.d(TAG, "tcppPullTime  = " + tcppPullTime);
            // tcppPullTime is stored only when it is 0 or at least 30, so values from 1 to 29 and
            // negatives keep the previous setting. A non-integer value makes getInt throw.
            if(tcppPullTime == 0 || tcppPullTime >= 30){
                SharedPrefsUtils.setTcppPullTime(context, tcppPullTime);
            }
        }
        //fb cancel time:
        int fbCancelTime = object.optInt("fbct", 0);
        LogHelper.d("StrategyPuller", "fbct  = " + fbCancelTime);
        // Only a positive fbct overwrites the stored value; 0 or an absent key keeps the old one.
        if(fbCancelTime > 0) {
            SharedPrefsUtils.setFbCancelTime(context, fbCancelTime);
        }

        LogHelper.d("TEST", "getSrcPrio --> tcppCacheTime : " + tcppCacheTime);

        // Each isAllow flag defaults to 1, meaning allowed, when absent.
        int allowCOFF = object.optInt("isAllowC", 1);
        boolean isAllowC = allowCOFF > 0;
        int allowTOFF = object.optInt("isAllowT", 1);
        boolean isAllowT = allowTOFF > 0;
        int allowSOFF = object.optInt("isAllowS", 1);
        boolean isAllowS = allowSOFF > 0;
        long nuInterval = object.optLong("nuInterval", 0);
        // nuInterval arrives in minutes; 0, a negative value or an absent key becomes 240. E.g.
        // 240 * 60 * 1000 gives 14400000 ms.
        if (nuInterval <= 0) {
            nuInterval = 4 * 60;//Default 4 hours
        }
        nuInterval = nuInterval * 60 * 1000;
        SharedPrefsUtils.setAllowC(context, isAllowC);
        SharedPrefsUtils.setAllowT(context, isAllowT);
        SharedPrefsUtils.setAllowS(context, isAllowS);
        SharedPrefsUtils.setNuInterval(context, nuInterval);
        JSONArray browsersArray = object.optJSONArray("priorityBrowsers");
        // An absent or empty array keeps the previously stored browsers.
        if (browsersArray != null && browsersArray.length() > 0) {
            LogHelper.d("StrategyPuller", "browserArray : " + browsersArray.toString());
            SharedPrefsUtils.setPriorityBrowsers(context, browsersArray.toString());
        }

        //Store the product key
        SharedPrefsUtils.setProductKey(context, object.optString("pk"));

        String location = object.optString("location");
        LogHelper.d("StrategyPuller", "location:" + location);
        SharedPrefsUtils.setLocation(context, location);

        // isSus defaults to on when absent.
        boolean isSus = object.optInt("isSus", 1) > 0;
        LogHelper.d("StrategyPuller", "isSus:" + isSus);
        SharedPrefsUtils.setSus(context, isSus);

        String exgVerCode = object.optString("exg");
        LogHelper.d("StrategyPuller", "exg:" + exgVerCode);
        SharedPrefsUtils.setExg(context, exgVerCode);

        // tps is a string of four switch characters; an absent key gives "1000".
        String tpsStr = object.optString("tps", "1000");
        applyTpsSwitches(tpsStr, context);

        JSONObject pInfo = object.optJSONObject("pInfo");
        // Without pInfo, none of these settings change.
        if (pInfo != null) {
            int implimit = pInfo.optInt("implimit");
            // A negative limit is stored as 0, and an absent key also reads as 0.
            SharedPrefsUtils.setImpLimit(context, implimit >= 0 ? implimit : 0);
            //Input Toolbox
            int itwtp = pInfo.optInt("itwdp", 1);
            SharedPrefsUtils.setItwdpEnabled(context, itwtp > 0 ? true : false);
            int white_time = pInfo.optInt("input_white_time", 300);
            SharedPrefsUtils.setInputWhiteTime(context, white_time);
            int max_len = pInfo.optInt("input_max_length", 3);
            SharedPrefsUtils.setInputMaxLength(context, max_len);
            //default is the stored version
            int dataVersion = pInfo.optInt("input_data_version", SharedPrefsUtils.getInputDataVersion(context));
            SharedPrefsUtils.setInputDataVersion(context, dataVersion);
            //The default value is 0
            int isTouchSearch = pInfo.optInt("input_is_ttsin", 0);
            SharedPrefsUtils.setInputTouchSearch(context, isTouchSearch);
            int isTCPSearch = pInfo.optInt("input_is_tcpin", 0);
            SharedPrefsUtils.setInputTcpSearch(context, isTCPSearch);
            //default 10
            int report_delay = pInfo.optInt("input_report_delay", 10);
            SharedPrefsUtils.setInputReportDelay(context, report_delay);
            LogHelper.d("DX-Toolbox", "input_white_time:" + white_time
                    + ",input_max_length:" + max_len
                    + ",input_data_version:" + dataVersion
                    + ",input_is_ttsin:" + isTouchSearch
                    + ",input_is_tcpi:" + isTCPSearch
                    + ",inputDataVersion:" + dataVersion
                    + ",reportDelat:" + report_delay
            );

        }
    }

    /**
     * Each of the first four characters is one switch, on only when it is '1'; further characters
     * are ignored. A string shorter than four falls back to "1000", which turns on only the first
     * switch. E.g. "0101" turns on the second and fourth.
     */
    private static void applyTpsSwitches(String tpsStr, Context context) {
        if (tpsStr.length() < 4) {
            tpsStr = "1000";
        }
        char[] tpsChar = tpsStr.toCharArray();
        SharedPrefsUtils.setLptEnabled(context, tpsChar[0] == '1');
        SharedPrefsUtils.setSptEnabled(context, tpsChar[1] == '1');
        SharedPrefsUtils.setHptEnabled(context, tpsChar[2] == '1');
        SharedPrefsUtils.setTcppEnabled(context, tpsChar[3] == '1');
    }

    /**
     * Being a static nested class, it holds no reference to the handler, only the context.
     */
    private static class PullTask implements Runnable {

        private Context context;

        public PullTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Using elapsedRealtime keeps the reported duration free of wall-clock changes.
            final long startTime = SystemClock.elapsedRealtime();

            try {
                List<NameValuePair> nameValuePairs = CommonParams.build(context, SidManager.getAppKey(context), true);
                HashSet<Integer> sids = SidManager.getInstance(context).getSids();
                StringBuilder sb = new StringBuilder();
                // Joins the sids with commas and strips the trailing one, e.g. {3, 7} gives "3,7"
                // in set order. An empty set leaves an empty value.
                for (int sid : sids) {
                    sb.append(sid).append(",");
                }
                String value = sb.toString();
                if (value.length() > 1) {
                    value = value.substring(0, value.length() - 1);
                }
                nameValuePairs.add(new BasicNameValuePair("sid", value));
                //Supported image sizes
                nameValuePairs.add(new BasicNameValuePair("res", "1080*460,244*244,170*170,108*108"));
                // All pairs are encoded as one UTF-8 query string.
                String params = URLEncodedUtils.format(nameValuePairs, "UTF-8");
                URL url = new URL(serverUrl + params);
            	LogHelper.d("test", "get src priority url: " + url);
                // The stored cache tag goes out with the request. The tag from every success
                // callback is saved, even when the code is 304 or the body is null.
                HttpHelper.get(url, new HttpHelper.Callback() {
                    @Override
                    public void onSuccess(int code, HttpHelper.Response result) {
                        SharedPrefsUtils.saveStrategyCacheTag(context, result.cacheTag);
                        JSONObject responseJson = result.json;
                        // With no JSON body, the callback stops before any stats report or
                        // pull-time update.
                        if (responseJson == null) {
                            LogHelper.d(TAG, "getSrc code :" + code + " ,\n responseJson is null!");
                            return;
                        } else {
                            LogHelper.d(TAG, "getSrc code :" + code + " ,\n response: " + responseJson.toString());
                        }

                        try {
                            // A 304 returns without a report. Any other non-200 code is reported,
                            // but nothing is applied.
                            if (200 == code && responseJson != null) {
                                applySourceRate(responseJson);
                            } else if (304 == code) {
                            	return;
                            }
                            long delay = SystemClock.elapsedRealtime() - startTime;
                            StatsReportHelper.reportStrategyPull(context, code, delay);
                        } catch (JSONException e) {
                            //error
                            long delay = SystemClock.elapsedRealtime() - startTime;
                            // -101 marks a response that failed to parse or apply.
                            StatsReportHelper.reportStrategyPull(context, -101, delay);
                        }

                    }

                    // "datas" is first treated as an encoded string and decoded by
                    // CommonUtils.decodeData. If that or the parse fails, it is read as a plain
                    // JSON object. If that also fails, the JSONException reaches onSuccess.
                    private void applySourceRate(JSONObject response) throws JSONException {

                        JSONObject dataJson = null;
                        try {
                            String encryptDatas = response.getString("datas");
                            String parserString = CommonUtils.decodeData(encryptDatas);
                            dataJson = new JSONObject(parserString);
                            LogHelper.d("decode", "strategy decode succ:--> " + parserString);
                        } catch (Exception e) {
                            dataJson = response.getJSONObject("datas");
                            LogHelper.d("decode", "strategy decode fail" + response.toString());
                        }
                        // Settings are applied before the list is read. A missing "list" therefore
                        // still leaves them saved but skips the pull-time update below.
                        applyStrategy(context, dataJson);

                        JSONArray jsonArray = dataJson.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonSourcePrio = jsonArray.optJSONObject(i);
                            // Entries that are not objects are skipped.
                            if (jsonSourcePrio == null) {
                                continue;
                            }

                            // An entry without a sid is saved under sid 0.
                            int sid = jsonSourcePrio.optInt("sid");
                            String jsonStr = jsonSourcePrio.toString();
                            //save single sid request
                            SharedPrefsUtils.saveSourcePriority(context,sid, jsonStr);
                            //Only registered sids are also saved to the shared storage
                            if (SidManager.getInstance(context).isSidRegistered(sid)) {
                                StrategyStorage.saveSourceSid(context, sid, jsonStr);
                            }
                        }
                        // An absent tcppTctp stores 0.
                        int tcppTctp = dataJson.optInt("tcppTctp");
                        SharedPrefsUtils.setTcppTctp(context, tcppTctp);
                        LogHelper.d("TEST", "tcppTctp = " + tcppTctp);
                        //save pull time,only changed schedule at success.
                        SharedPrefsUtils.updateStrategyPullTime(context);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // A failed request also stamps the pull time, so the next schedule() waits
                        // the full six hours before pulling again.
                        SharedPrefsUtils.updateStrategyPullTime(context);
                        long delay = SystemClock.elapsedRealtime() - startTime;
                        StatsReportHelper.reportStrategyPull(context, code, delay);

                    }
                }, SharedPrefsUtils.getStrategyCacheTag(context));

            } catch (MalformedURLException e) {
                long delay = SystemClock.elapsedRealtime() - startTime;
                // -102 marks a URL that could not be formed from serverUrl and the parameters.
                StatsReportHelper.reportStrategyPull(context, -102, delay);
            }

            // Runs after the request call returns, and also when the URL could not be formed.
            PreParseScheduler.getInstance(context).triggerPreParse(null);
        }

    }
}
