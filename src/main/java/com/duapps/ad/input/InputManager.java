/*
 * Matches typed input strings against a keyword-to-package table and queues the matches for
 * batched reporting. requestInput gets the table JSON from the database through InputJsonUtil, or
 * from the cached dbJson. loadInput parses that JSON once into inputMap and also stores it in
 * 500-entry chunks through CacheDbHelper. parseAndRespond looks up the lowercased input, builds
 * DuInputData results, hands them to the listener and queues them in reportList and
 * reportKeyPkgMap; a single-thread scheduler calls checkReportTimeout every reportIntervalSec
 * seconds, and reportAndClear sends the queued keys, packages and titles through
 * InputStatsReporter and then empties the queues and their database entries. whiteTimes keeps a
 * timestamp per package that decides whether trigger requests go out on results and clicks, and
 * releaseAndSave writes whiteTimes and the queues back to the database.
 */
package com.duapps.ad.input;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.duapps.ad.base.CacheDbHelper;
import com.duapps.ad.base.DeviceInfoUtils;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.RequestCallback;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.base.ThreadPoolHelper;
import com.duapps.ad.base.TriggerRequester;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.internal.utils.NetworkUtils;
import com.duapps.ad.stats.InputStatsReporter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton whose fields are shared by the caller's thread, the AsyncJob background work, the
 * AsyncJob completion callbacks and the scheduler thread.
 */
public class InputManager {

    /**
     * Seconds between ReportCheckTask runs, used as both the first delay and the period, so with
     * 60 the first check comes one minute after ensureScheduler creates the scheduler.
     */
    private long reportIntervalSec = 60;
    /**
     * duapp上下文
     */
    private Context context;
    /**
     * Filled in once on a pool thread by refreshConfig; until that finishes it may still be empty,
     * and the reporters receive it as it stands.
     */
    private static String deviceInfo;
    /**
     * Maps a package name to a millisecond timestamp kept as a decimal string. It is loaded from
     * the "json_white" entry and compared against getWhiteProtectTime to decide whether trigger
     * requests go out for that package.
     */
    public ConcurrentHashMap<String, String> whiteTimes = new ConcurrentHashMap<String, String>();

    /**
     * Parsed keyword table whose values are "pkg:title,pkg:title" strings as read by parseDatas;
     * once it is non-empty, loadInput returns it and does not parse again.
     */
    private Map<String, String> inputMap;
    /**
     * Results of the most recent lookup; parseAndRespond reuses them when an input grows past the
     * maximum length.
     */
    private List<DuInputData> pendingDatas;

    /**
     * Set by ensureScheduler, shut down and set to null by releaseAndSave.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Database read started by the latest requestInputFromDb; a newer request cancels it while it
     * is running.
     */
    private AsyncJob<Void, Void, String> dbTask;
    /**
     * Raw table JSON read from the database; once it is non-empty, requestInput skips the database
     * read.
     */
    private String dbJson;
    private static InputManager instance;
    /**
     * 批量键值
     */
    public ConcurrentHashMap<String, DuInputData> reportKeyPkgMap = new ConcurrentHashMap<String, DuInputData>();
    /**
     * Passed to every TriggerRequester call; all its methods are empty, so the results of those
     * requests are dropped.
     */
    private EmptyCallback emptyCallback = new EmptyCallback();

    /**
     * Every DuInputData waiting for the next batched report, in the order it was added;
     * reportAndClear works on a sorted copy of it.
     */
    private List<DuInputData> reportList = Collections.synchronizedList(new ArrayList<DuInputData>());
    /**
     * Unmatched inputs already reported under the current report index, so each one is sent once
     * per index; it is emptied when the index changes and by releaseAndSave.
     */
    private List<String> reportedKeys = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only stores the context; getInstance keeps the one passed by its first caller.
     */
    InputManager(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 获取单例
     */
    public static InputManager getInstance(Context context) {
        // The context from the first call stays for the life of the singleton, and later calls
        // ignore their argument.
        if (instance == null) {
            synchronized (InputManager.class) {
                if (instance == null) {
                    instance = new InputManager(context);

                }
            }
        }
        return instance;
    }

    /**
     * Stores the new value through setInputConfig, then reloads the stored data through
     * refreshConfig.
     */
    public void updateConfig(int time) {
        SharedPrefsUtils.setInputConfig(context, time);
        refreshConfig();
    }

    /**
     * Starts the loads and does not wait for them, so the reportAndClear below runs on the
     * caller's thread against whatever reportKeyPkgMap and reportList hold right then, which can
     * be before the stored records have been read back.
     */
    public void refreshConfig() {
        // Device info is fetched only while it is empty, so repeated refreshes do not fetch it
        // again.
        if (TextUtils.isEmpty(deviceInfo)) {
            ThreadPoolHelper.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    deviceInfo = DeviceInfoUtils.getDeviceInfo(context);
                }
            });
        }
        // The two loads are separate jobs that do not wait for each other.
        loadWhiteDatas();
        loadReportKeyPkgDatas();

        if (NetworkUtils.isNetworkAvailable(context)) {
            // Flushes queued records right away when a network is up, without the idle-time check
            // that checkReportTimeout applies.
            reportAndClear();
        }
    }

    /**
     * Reads the "json_white" entry in the background and parses its comma-separated "pkg:ts" pairs
     * into whiteTimes; when the stored value is empty, the current map is left as it is.
     */
    private void loadWhiteDatas() {
        new AsyncJob<Void, Void, Map<String, String>>() {

            @Override
            protected void onPreExecute() {
                LogHelper.d("DX-Toolbox", "input_initWhiteTimeDatas_onPreExecute");

            }

            @Override
            protected Map<String, String> doInBackground(Void... params) {
                CacheDbHelper db = CacheDbHelper.getInstance(context);
                CacheDbHelper.Entry e = db.getEntry(
                        "json_white");
                String whiteJson = e.value;
                LogHelper.d("DX-Toolbox", "whiteJson:" + whiteJson);
                if (!TextUtils.isEmpty(whiteJson)) {
                    if (whiteTimes != null) {
                        whiteTimes.clear();
                    }
                    LogHelper.d("DX-Toolbox", "input_ init white datas");
                    // The field is replaced by a new map built by parseWhiteJson, after the old
                    // map has been cleared.
                    whiteTimes = InputManager.getInstance(context)
                            .parseWhiteJson(whiteJson);
                }

                return whiteTimes;
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                LogHelper.d("DX-Toolbox", "input_initWhiteTimeDatas onPostExecute");
            }

            @Override
            protected void onCancelled() {
                LogHelper.e("DX-Toolbox", "input_initWhiteTimeDatas_onPreExecute");
            }
        }.executeTask();
    }

    /**
     * Restores the report queues from two entries: "json_report_key_pkg" for the map of input to
     * record and "json_report_key_pkg_list" for reportList.
     */
    private void loadReportKeyPkgDatas() {
        new AsyncJob<Void, Void, ConcurrentHashMap<String, DuInputData>>() {

            @Override
            protected void onPreExecute() {
                LogHelper.d("DX-Toolbox", "input_initReportKeyPkgDatas_onPreExecute");
            }

            @Override
            protected ConcurrentHashMap<String, DuInputData> doInBackground(Void... params) {
                LogHelper.d("DX-Toolbox", "从数据库拿reportKeyPkg数据");
                CacheDbHelper db = CacheDbHelper.getInstance(context);
                CacheDbHelper.Entry e1 = db.getEntry(
                        "json_report_key_pkg");
                String reportJson = e1.value;
                LogHelper.d("DX-Toolbox", "input initReportKeyPkgDatas Json:" + reportJson);
                if (!TextUtils.isEmpty(reportJson)) {
                    if (reportKeyPkgMap != null) {
                        reportKeyPkgMap.clear();
                    }
                    reportKeyPkgMap = InputManager.getInstance(context)
                            .parseReportKeyPkgJson(reportJson);
                    LogHelper.d("DX-Toolbox",
                            "input ReportKeyPkgDatas mReportMap.size:" + reportKeyPkgMap.size());

                    // The parsed map's values are first appended to reportList. If the list entry
                    // below is non-empty, reportList is cleared and replaced, so the stored list
                    // wins and these appended values are discarded.
                    if (reportKeyPkgMap != null && reportKeyPkgMap.size() > 0) {
                        for (Map.Entry<String, DuInputData> entry : reportKeyPkgMap.entrySet()) {
                            reportList.add(entry.getValue());
                        }
                    }
                }


                CacheDbHelper db2 = CacheDbHelper.getInstance(context);
                CacheDbHelper.Entry e2 = db2.getEntry(
                        "json_report_key_pkg_list");
                String json = e2.value;
                LogHelper.d("DX-Toolbox", "input initReportKeyPkgDatas list Json:" + json);

                if (!TextUtils.isEmpty(json)) {
                    if (reportList != null) {
                        reportList.clear();
                    }
                    // The parsed list is wrapped again so that reportList stays a synchronized
                    // list.
                    reportList = Collections.synchronizedList(parseReportList(json));
                }
                return reportKeyPkgMap;
            }

            @Override
            protected void onPostExecute(ConcurrentHashMap<String, DuInputData> result) {
                LogHelper.d("DX-Toolbox", "input_initReportKeyPkgDatas onPostExecute");
            }

            @Override
            protected void onCancelled() {
                LogHelper.d("DX-Toolbox", "input_iinitReportKeyPkgDatas_onPreExecute");
            }
        }.executeTask();
    }

    /**
     * 保存批量状态数据，以及关闭定时器
     */
    public void releaseAndSave() {
        // saveWhiteJson drops expired entries from whiteTimes itself before writing, because it
        // removes through the iterator of the map it is given.
        saveWhiteJson(whiteTimes);
        if (scheduler != null) {
            // shutdown stops further periodic runs without interrupting a check already in
            // progress; ensureScheduler builds a fresh scheduler on the next requestInput.
            scheduler.shutdown();
            scheduler = null;
        }
        // Saves both reportKeyPkgMap and reportList, but only when the map is non-empty.
        saveReportKeyPkgs(reportKeyPkgMap);

        if (reportedKeys != null && reportedKeys.size() > 0) {
            // Emptying the dedupe list lets the next session report unmatched inputs again.
            reportedKeys.clear();
        }

    }

    /**
     * 解析输入数据的json
     */
    private synchronized Map<String, String> parseInputJson(String json) {
        // Expects {"datas":{"list":[{key:value,...},...]}}. It returns null for empty input, for a
        // missing "datas", or when building the outer objects throws; errors inside the list are
        // caught in parseJsonList, which returns the entries read so far.
        LogHelper.d("DX-Toolbox", "input_getInputResult:" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, String> map = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("datas")) {
                JSONObject data = jsonObject.getJSONObject("datas");
                map = parseJsonList(data, "list");
            }
        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
            LogHelper.d("DX-Toolbox", "input_json parse error:" + e.getMessage());
        }
        return map;
    }

    /**
     * json数组解析
     *
     * @param data json数据
     * @param key  数组字段
     */
    private Map<String, String> parseJsonList(JSONObject data, String key) {
        // Every object in the array is merged into one map, so a key that appears again overwrites
        // the earlier one: [{"ab":"p1:T1"},{"ab":"p2:T2"}] gives ab -> "p2:T2". Empty keys and
        // empty values are skipped.
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        try {
            JSONArray arr = data.getJSONArray(key);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String s = it.next();
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    String temp = json.getString(s);
                    if (!TextUtils.isEmpty(temp)) {
                        map.put(s, temp);
                    }
                }
            }
        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
        }
        return map;
    }

    /**
     * Turns a "pkg:title,pkg:title" value into records keyed by the raw input and stamped with the
     * current time. It returns null when input or json is empty and an empty list when no pair is
     * valid.
     */
    private List<DuInputData> parseDatas(String input, String json) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(input)) {
            return null;
        }
        List<DuInputData> nameList = new ArrayList<DuInputData>();
        nameList.clear();
        String[] split = json.split(",");
        if (split == null || split.length <= 0) {
            return nameList;
        }
        for (int i = 0; i < split.length; i++) {
            String nameTitle = split[i];
            // For "com.a:Maps,bad,com.b:" only com.a/Maps survives: "bad" has no colon, and
            // "com.b:" splits into one element because String.split drops trailing empty strings.
            if (TextUtils.isEmpty(nameTitle) || !nameTitle.contains(":")) {
                continue;
            }
            String[] split2 = nameTitle.split(":");
            if (split2 == null || split2.length <= 1) {
                continue;
            }
            String name = split2[0];
            // Only the text between the first and second colon becomes the title, so "p:a:b" gives
            // the title "a".
            String title = split2[1];
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(title)) {
                continue;
            }
            DuInputData duInputData = new DuInputData();
            duInputData.setKey(input);
            duInputData.setPkg(name);
            duInputData.setTitle(title);
            duInputData.setTs(System.currentTimeMillis());
            nameList.add(duInputData);
        }
        return nameList;
    }

    /**
     * Parses "pkg:ts,pkg:ts" into package -> timestamp string. A timestamp that does not parse
     * becomes the current time, so "com.a:1000,com.b:x" gives com.a -> "1000" and com.b -> now,
     * which makes com.b count as just used.
     */
    private ConcurrentHashMap<String, String> parseWhiteJson(String json) {
        LogHelper.d("DX-Toolbox", "input_getWhiteJsonValueResult:" + json);
        ConcurrentHashMap<String, String> whiteMap = new ConcurrentHashMap<String, String>();
        if (TextUtils.isEmpty(json)) {
            return whiteMap;
        }
        String[] strings = json.split(",");
        if (strings == null || strings.length <= 0) {
            return whiteMap;
        }
        for (int i = 0; i < strings.length; i++) {
            String key2ValueString = strings[i];
            if (TextUtils.isEmpty(key2ValueString)
                    || !key2ValueString.contains(":")) {
                continue;
            }
            String[] keyValue = key2ValueString.split(":");

            if (keyValue == null || keyValue.length <= 1) {
                continue;
            }
            String key = keyValue[0];
            String value = keyValue[1];

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            long ts;
            try {
                ts = Long.parseLong(value);
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                ts = System.currentTimeMillis();
            }
            InputWhiteData whiteTime = new InputWhiteData();
            whiteTime.setPkg(key);
            whiteTime.setTs(String.valueOf(ts));
            whiteMap.put(key, String.valueOf(ts));
            LogHelper.d("DX-Toolbox", "input_getWhiteJsonValueResult,pkg:" + key + ",ts:" + ts);
        }
        return whiteMap;
    }

    private ConcurrentHashMap<String, DuInputData> parseReportKeyPkgJson(
            String json) {
        LogHelper.d("DX-Toolbox", "input_getReportKeyPkgValueResult:" + json);
        ConcurrentHashMap<String, DuInputData> inputMap = new ConcurrentHashMap<String, DuInputData>();
        if (TextUtils.isEmpty(json)) {
            return inputMap;
        }
        String[] strings = json.split("@f@");
        if (strings == null || strings.length <= 0) {
            return inputMap;
        }
        for (int i = 0; i < strings.length; i++) {
            String key2ValueString = strings[i];
            if (TextUtils.isEmpty(key2ValueString)
                    || !key2ValueString.contains(":")) {
                continue;
            }
            String[] keyValue = key2ValueString.split(":");

            if (keyValue == null || keyValue.length <= 1) {
                continue;
            }
            String key = keyValue[0];
            // Only the text before the second colon is kept, so a colon inside a title cuts the
            // record at that point.
            String value = keyValue[1];
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            DuInputData inputData = new DuInputData();
            // The value needs at least four comma fields; shorter segments are dropped without a
            // log. A timestamp that does not parse becomes the current time.
            if (value.split(",").length > 3) {
                inputData.setKey(value.split(",")[0]);
                inputData.setPkg(value.split(",")[1]);
                inputData.setTitle(value.split(",")[2]);
                long ts2;
                try {
                    ts2 = Long.parseLong(value.split(",")[3]);
                } catch (Exception e) {

                    ThrowableExtension.printStackTrace(e);
                    ts2 = System.currentTimeMillis();
                }
                inputData.setTs(ts2);
                inputMap.put(key, inputData);
                LogHelper.d("DX-Toolbox", "input_getReportKeyPkgValueResult,key:" + key + ",value:"
                        + value);
            }

        }
        return inputMap;
    }

    public List<DuInputData> parseReportList(String json) {
        List<DuInputData> list = new ArrayList<DuInputData>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        String[] strings = json.split("@f@");
        if (strings == null || strings.length <= 0) {
            return list;
        }
        for (int i = 0; i < strings.length; i++) {
            String value = strings[i];
            if (TextUtils.isEmpty(value)
                    || !value.contains(",")) {
                continue;
            }
            String[] keyValue = value.split(",");
            if (keyValue == null || keyValue.length <= 3) {
                continue;
            }
            String key = keyValue[0];
            String pkg = keyValue[1];
            String title = keyValue[2];
            long ts;
            try {
                ts = Long.parseLong(keyValue[3]);
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                ts = System.currentTimeMillis();
            }
            DuInputData inputData = new DuInputData(key, pkg, title, ts);
            list.add(inputData);
        }
        return list;
    }

    /**
     * 存入批量的使用记录
     *
     * @param finalTimes
     */
    public void saveWhiteJson(final Map<String, String> finalTimes) {
        // Works in the background on the map passed in. It removes every entry older than
        // getWhiteProtectTime from that map in place, then writes the rest through whiteMapToJson
        // to "json_white". An empty map, or an empty serialized string, writes nothing, and the
        // stored value stays as it was.
        new AsyncJob<Void, Void, HashMap<String, String>>() {
            @Override
            protected void onPreExecute() {
                LogHelper.d("DX-Toolbox", "input_maptojson_onPreExecute");
            }

            @Override
            protected HashMap<String, String> doInBackground(Void... params) {
                if (finalTimes != null && finalTimes.size() > 0) {
                    Iterator<Map.Entry<String, String>> it = finalTimes
                            .entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        entry.getKey();
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        // A value that does not parse is treated as the current time, so that
                        // entry is kept.
                        long ts = 0;
                        try {
                            ts = Long.parseLong(value);
                        } catch (NumberFormatException e) {

                            ThrowableExtension.printStackTrace(e);
                            ts = System.currentTimeMillis();
                        }
                        // With a protect time of 3,600,000 ms, an entry stamped 4,000,000 ms ago
                        // is removed and one stamped 1,000,000 ms ago is kept.
                        if (System.currentTimeMillis() - ts > SharedPrefsUtils
                                .getWhiteProtectTime(context)) {
                            try {
                                // Removal goes through the passed map itself, so when whiteTimes
                                // is the argument it shrinks in memory as well.
                                it.remove();
                            } catch (Exception e) {

                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                    String needSaveWhiteJsonValue = InputJsonUtil.whiteMapToJson(finalTimes);
                    if (TextUtils.isEmpty(needSaveWhiteJsonValue)) {
                        return null;
                    }
                    LogHelper.d("DX-Toolbox", "input_needWhiteJson:" + needSaveWhiteJsonValue);
                    CacheDbHelper db = CacheDbHelper.getInstance(context);
                    CacheDbHelper.Entry e = db.getEntry(
                            "json_white");
                    e.value = needSaveWhiteJsonValue;
                    e.timestamp = System.currentTimeMillis();
                    db.saveEntry(e);
                    LogHelper.d("DX-Toolbox", "input_update data");

                }
                return null;
            }

            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                LogHelper.d("DX-Toolbox", "input_maptojson onPostExecute");
            }

            @Override
            protected void onCancelled() {
                LogHelper.e("DX-Toolbox", "input_maptojson_onPreExecute");
            }
        }.executeTask();
    }

    /**
     * Saves the argument map to "json_report_key_pkg" and the reportList field to
     * "json_report_key_pkg_list". Both writes happen only when the argument map is non-empty, so
     * an empty map also leaves the stored list untouched.
     */
    public void saveReportKeyPkgs(final ConcurrentHashMap<String, DuInputData> mapdatas) {
        new AsyncJob<Void, Void, ConcurrentHashMap<String, DuInputData>>() {
            @Override
            protected void onPreExecute() {
                LogHelper.d("DX-Toolbox", "input_maptojson_onPreExecute");
            }

            @Override
            protected ConcurrentHashMap<String, DuInputData> doInBackground(Void... params) {
                if (mapdatas != null && mapdatas.size() > 0) {
                    LogHelper.d("DX-Toolbox", "input 保存mReportMap结束size:"
                            + reportKeyPkgMap.size());
                    String needSaveReportPkgJsonValue = InputJsonUtil
                            .reportMapToJson(mapdatas);
                    if (!TextUtils.isEmpty(needSaveReportPkgJsonValue)) {
                        LogHelper.d("DX-Toolbox",
                                "input_needReportMap:"
                                        + needSaveReportPkgJsonValue);
                        CacheDbHelper db = CacheDbHelper
                                .getInstance(context);
                        CacheDbHelper.Entry e = db
                                .getEntry(
                                        "json_report_key_pkg");

                        e.value = needSaveReportPkgJsonValue;
                        e.timestamp = System.currentTimeMillis();
                        db.saveEntry(e);
                        LogHelper.d("DX-Toolbox", "input_update data");

                    }

                    String needSaveReportPkgListValue = InputJsonUtil.reportListToJson(reportList);
                    if (!TextUtils.isEmpty(needSaveReportPkgListValue)) {
                        CacheDbHelper db = CacheDbHelper
                                .getInstance(context);
                        CacheDbHelper.Entry e = db
                                .getEntry(
                                        "json_report_key_pkg_list");

                        e.value = needSaveReportPkgListValue;
                        e.timestamp = System.currentTimeMillis();
                        db.saveEntry(e);
                        LogHelper.d("DX-Toolbox", "input_update report list data");

                    }


                }

                return null;
            }

            @Override
            protected void onPostExecute(ConcurrentHashMap<String, DuInputData> result) {
                LogHelper.d("DX-Toolbox", "input_maptojson onPostExecute");
            }

            @Override
            protected void onCancelled() {
                LogHelper.e("DX-Toolbox", "input_maptojson_onPreExecute");
            }
        }.executeTask();
    }

    /**
     * The synchronized lock only covers creating the job. Parsing runs in the background, and the
     * callback runs in onPostExecute, onSuccess for a non-empty map and onFailure("data null")
     * otherwise.
     */
    public synchronized void loadInput(final String json,
                                       final InputParseCallback callback) {

        new AsyncJob<Void, Void, Map<String, String>>() {
            @Override
            protected void onPreExecute() {
                LogHelper.d("DX-Toolbox", "input_onPreExecute");
            }

            @Override
            protected Map<String, String> doInBackground(Void... params) {

                // Once the table is cached, the json argument is ignored, so a changed table only
                // takes effect when inputMap is empty again.
                if (inputMap != null && inputMap.size() > 0) {
                    LogHelper.d("DX-Toolbox", "input_mInputMap缓存取");
                    return inputMap;
                }

                LogHelper.d("DX-Toolbox", "input_mInputMap 手动解析:");
                inputMap = parseInputJson(json);
                // Runs on the same background thread right after parsing; saveJsonChunks ignores a
                // null or empty map.
                saveJsonChunks(inputMap);

                return inputMap;
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                LogHelper.d("DX-Toolbox", "input_parse json onPostExecute");
                if (result != null && result.size() > 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("data null");
                    }
                }
            }

            @Override
            protected void onCancelled() {
                LogHelper.e("DX-Toolbox", "input_onPreExecute");
            }
        }.executeTask();
    }

    /**
     * Number of table entries per stored chunk.
     */
    private static final int LIMIT = 500;

    /**
     * 解析500个json的item走一次存取直到最后一个不满足500的item，也走一次存取
     */
    private synchronized void saveJsonChunks(Map<String, String> inputMap2) {
        // Writes the map as comma-joined {"key":"value"} objects, LIMIT per entry, in entries
        // named "json0", "json1" and so on, and records the chunk count in prefs. For 1,203
        // entries: total = 2, divid = 203, count = 3; items 500 and 1,000 write json0 and json1,
        // and the last 203 go to json2.
        try {
            if (inputMap2 != null && inputMap2.size() > 0) {
                int size = inputMap2.size();
                int divid = inputMap2.size() % LIMIT;
                int total = size / LIMIT;
                SharedPrefsUtils.setJsonChunkCount(context, total);
                if (divid > 0) {
                    SharedPrefsUtils.setJsonChunkCount(context, total + 1);
                }
                StringBuilder sb = new StringBuilder();
                int flag = 0;
                int maxCount = 0;
                for (Map.Entry<String, String> row : inputMap2.entrySet()) {
                    maxCount++;
                    flag++;

                    String key = row.getKey();
                    String value = row.getValue();
                    // maxCount runs over the whole map, so only the very first object lacks a
                    // leading comma; every chunk after json0 starts with ",".
                    if (maxCount != 1) {
                        sb.append(",");
                    }
                    sb.append("{\"").append(key).append("\":\"")
                            .append(value).append("\"}");
                    // flag and maxCount rise together, so a full chunk is flushed at 500, 1,000
                    // and so on, and maxCount / LIMIT - 1 gives 0, 1 and so on as the chunk index.
                    if (flag % LIMIT == 0) {
                        LogHelper.d("DX-Toolbox", "input_load json success");
                        CacheDbHelper db = CacheDbHelper.getInstance(context);
                        // 块编号从0开始
                        CacheDbHelper.Entry e = db.getEntry(
                                "json" + (maxCount / LIMIT - 1));
                        e.value = sb.toString();
                        e.timestamp = System.currentTimeMillis();
                        db.saveEntry(e);


                        sb.delete(0, sb.length());
                    }
                    // Writes the final partial chunk into the last index in the stored count; when
                    // the size is an exact multiple of LIMIT, divid is 0 and the last full chunk
                    // was already written above.
                    if (flag == inputMap2.size() && divid > 0) {
                        CacheDbHelper db = CacheDbHelper.getInstance(context);
                        int index = SharedPrefsUtils.getJsonChunkCount(context) - 1;
                        // Clamps to json0 when the count is 1 or less.
                        if (index <= 0) {
                            index = 0;
                        }
                        CacheDbHelper.Entry e = db.getEntry(
                                "json" + index);
                        e.value = sb.toString();
                        e.timestamp = System.currentTimeMillis();
                        db.saveEntry(e);

                        sb.delete(0, sb.length() - 1);
                    }
                }

            }

        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 从数据库读取输入json
     *
     * @param input
     * @param listener
     */
    public void requestInputFromDb(final String input,
                                   final DuInputResponseListener listener) {
        // A read that is still running is cancelled and dropped before a new one starts, so only
        // the newest input gets an answer from this path; a task that has not started yet is not
        // cancelled.
        if (dbTask != null) {
            if (dbTask.getStatus() == AsyncTask.Status.RUNNING) {
                dbTask.cancel(false);
                dbTask = null;
            }
        }
        dbTask = new AsyncJob<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                LogHelper.d("DX-Toolbox", "input_onPreExecute");
            }

            @Override
            protected String doInBackground(Void... params) {
                // Caches the raw JSON from the background thread, so later requestInput calls skip
                // the database; an empty result means the listener is never called.
                dbJson = InputJsonUtil.loadInputJson(context);

                return dbJson;
            }

            @Override
            protected void onPostExecute(String result) {
                LogHelper.d("DX-Toolbox", "input_parse db json onPostExecute");
                if (!TextUtils.isEmpty(result)) {
                    parseAndRespond(input, result, listener);
                }
            }

            @Override
            protected void onCancelled() {
                LogHelper.e("DX-Toolbox", "input_onPreExecute");
            }
        };
        dbTask.executeTask();
    }


    /**
     * 触发sdk输入功能，即初始化定时器以及解析给定的输入
     *
     * @param input
     * @param listener 输出
     */
    public void requestInput(final String input, final DuInputResponseListener listener) {

        // Returns without calling the listener when no sid is set or no network is available.
        int sid = SharedPrefsUtils.getSid(context);
        if (sid == 0) {
            LogHelper.e("DuInput", "input error:no sid");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Makes sure periodic report checks are running before any record can be queued.
        ensureScheduler();
        SharedPrefsUtils.setLastInput(context, input);

        // The first request reads the table from the database; later ones reuse dbJson.
        if (TextUtils.isEmpty(dbJson)) {
            requestInputFromDb(input, listener);
        } else {
            parseAndRespond(input, dbJson, listener);
        }
    }

    /**
     * Does nothing for an empty json. Otherwise the listener is called from the loadInput
     * callback, with the matched records or with null.
     */
    private void parseAndRespond(final String input, final String json, final DuInputResponseListener listener) {
        if (!TextUtils.isEmpty(json)) {
            loadInput(json, new InputParseCallback() {

                @Override
                public void onSuccess(Map<String, String> map) {
                    try {
                        if (map != null && map.size() > 0) {
                            if (!TextUtils.isEmpty(input)) {
                                LogHelper.d("DX-Toolbox", "输入的长度:" + input.length()
                                        + ",最大长度:"
                                        + SharedPrefsUtils.getMaxInputLength(context));
                                // An input longer than the maximum length reuses the previous
                                // results instead of doing a lookup. With a maximum of 5 and
                                // results kept for "maps", typing "mapsxy" returns that list
                                // re-keyed to "mapsxy"; sendTtsin is not called on this path.
                                if (input.length() > SharedPrefsUtils.getMaxInputLength(context)) {
                                    if (pendingDatas != null
                                            && pendingDatas.size() > 0) {
                                        for (DuInputData duInputData : pendingDatas) {
                                            if (!TextUtils.isEmpty(duInputData.getKey())) {
                                                // These are the same objects added to reportList on
                                                // an earlier lookup, so records already queued also
                                                // take the new key.
                                                duInputData.setKey(input);
                                                reportList.add(duInputData);
                                                reportKeyPkgMap.put(input, duInputData);
                                            }
                                        }
                                        listener.onResponse(pendingDatas);
                                        return;
                                    }
                                }
                            }
                            // The results list is reset before each lookup, so a miss leaves it
                            // empty and the listener receives null.
                            pendingDatas = null;
                            pendingDatas = new ArrayList<DuInputData>();
                            pendingDatas.clear();
                            if (!TextUtils.isEmpty(input)) {
                                // Table keys are matched against the lowercased input, while
                                // records keep the input as typed.
                                String pn = map.get(input.toLowerCase());
                                LogHelper.d("DX-Toolbox", "input_value:" + pn);
                                if (!TextUtils.isEmpty(pn)) {
                                    List<DuInputData> nameList = parseDatas(input, pn);
                                    if (nameList != null
                                            && nameList.size() > 0) {
                                        for (DuInputData duInputData : nameList) {

                                            pendingDatas.add(duInputData);
                                            reportList.add(duInputData);
                                            // The map keeps one record per input, so with several
                                            // matches the last record in nameList is the one
                                            // stored.
                                            reportKeyPkgMap.put(input, duInputData);
                                        }
                                    }

                                } else {
                                    // An unmatched input within the maximum length is reported
                                    // once as type 0 with an empty package and title.
                                    if (input.length() <= SharedPrefsUtils
                                            .getMaxInputLength(context)) {

                                        // When the current report index in prefs differs from the
                                        // one saved at the last report, the dedupe list is
                                        // emptied, so the same input can be reported again under
                                        // the new index.
                                        if (SharedPrefsUtils.getLastReportIndex(context)
                                                != SharedPrefsUtils.getCurrentReportIndex(context)) {

                                            if (reportedKeys != null && reportedKeys.size() > 0) {
                                                reportedKeys.clear();
                                            }
                                        }

                                        if (reportedKeys != null) {
                                            // Reports each input only once while the index stays
                                            // the same, then saves the current index as the last
                                            // one.
                                            if (!reportedKeys.contains(input)) {
                                                InputStatsReporter.reportInput(context, 0,
                                                        input, "", "",
                                                        deviceInfo,
                                                        SharedPrefsUtils.getSid(context));
                                                SharedPrefsUtils.setLastReportIndex(context,
                                                        SharedPrefsUtils.getCurrentReportIndex(context));
                                                reportedKeys.add(input);
                                            }
                                        } else {

                                            InputStatsReporter.reportInput(context, 0,
                                                    input, "", "",
                                                    deviceInfo,
                                                    SharedPrefsUtils.getSid(context));
                                            SharedPrefsUtils.setLastReportIndex(context,
                                                    SharedPrefsUtils.getCurrentReportIndex(context));
                                        }

                                    }


                                }
                            }
                        }


                        // The listener gets the non-empty results; the "ttsin" requests are sent
                        // first, and only when that switch is 0.
                        if (listener != null
                                && pendingDatas != null
                                && pendingDatas.size() > 0) {
                            LogHelper.d("DX-Toolbox", "input_json有数据...");
                            int analyse = SharedPrefsUtils.getTtsinSwitch(context);
                            if (analyse == 0) {
                                sendTtsin(pendingDatas);
                            }
                            listener.onResponse(pendingDatas);
                        } else {
                            LogHelper.d("DX-Toolbox", "input_json无数据...");
                            listener.onResponse(null);
                        }
                    } catch (Exception e) {

                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // Only logs, so an empty table gives the listener no call at all.
                @Override
                public void onFailure(String error) {
                    LogHelper.d("DX-Toolbox", "input_json error:" + error);
                }
            });
        }
    }


    /**
     * 启动定时器，定期执行ReportCheckTask
     */
    private void ensureScheduler() {
        // Builds a new scheduler only when there is none or it was shut down; a running scheduler
        // is left alone, so repeated requests do not stack periodic tasks.
        if (scheduler != null) {
            if (scheduler.isShutdown()) {
                if (scheduler != null) {
                    scheduler = null;
                }
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler
                        .scheduleAtFixedRate(new ReportCheckTask(),
                                reportIntervalSec, reportIntervalSec,
                                TimeUnit.SECONDS);

            }
        } else {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler
                    .scheduleAtFixedRate(new ReportCheckTask(),
                            reportIntervalSec, reportIntervalSec,
                            TimeUnit.SECONDS);
        }


    }



    /**
     * 周期事件的内容
     */
    private class ReportCheckTask implements Runnable {

        /**
         * Runs on the scheduler thread every reportIntervalSec seconds.
         */
        @Override
        public void run() {

            checkReportTimeout();
        }

    }

    /**
     * Flushes the queue only after a quiet period. It takes the newest record, and if even that
     * one is older than getReportIntervalTime and a network is up, reportAndClear runs: with an
     * interval of 30,000 ms, a newest record 45,000 ms old triggers it, while one 10,000 ms old
     * waits for the next run.
     */
    private void checkReportTimeout() {
        LogHelper.d("DX-Toolbox", "input startReportKeyPkgTitle");
        // findLatestPkg returns a map key, which is an input string, so it can index
        // reportKeyPkgMap directly.
        String lastestPkg = findLatestPkg();
        if (!TextUtils.isEmpty(lastestPkg)) {
            if (reportKeyPkgMap != null && reportKeyPkgMap.size() > 0) {
                DuInputData data = reportKeyPkgMap.get(lastestPkg);
                if (data != null) {
                    LogHelper.d("DX-Toolbox", "input report 是否大于时间:"
                            + (System.currentTimeMillis() - data.getTs() > SharedPrefsUtils.getReportIntervalTime(context)));
                    if (System.currentTimeMillis() - data.getTs() > SharedPrefsUtils.getReportIntervalTime(context)) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            reportAndClear();
                        }
                    }
                }
            }
        }

    }


    /**
     * Synchronized so a scheduled flush and the one started by refreshConfig cannot run at the
     * same time. It snapshots the keys and a copy of reportList and reports them in one type-1
     * event. On success of the report call it clears the stored entries and removes only the
     * snapshotted items, so records added meanwhile stay queued.
     */
    private synchronized void reportAndClear() {
        List<String> keys = new ArrayList<String>();
        List<String> reportKeys = new ArrayList<String>();
        LinkedHashMap<String, Long> pkgTs = new LinkedHashMap<String, Long>();
        LinkedHashMap<String, Long> titleTs = new LinkedHashMap<String, Long>();
        Iterator<Map.Entry<String, DuInputData>> it = reportKeyPkgMap
                .entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DuInputData> entry = it.next();
            String key = entry.getKey();

            keys.add(key);
        }

        List<DuInputData> reportListCopy = Collections.synchronizedList(new ArrayList<DuInputData>());
        reportListCopy.clear();
        if (reportList != null && reportList.size() > 0) {

            reportListCopy.addAll(reportList);
            // Sorts the copy by timestamp, oldest first.
            Collections.sort(reportListCopy, new Comparator<Object>() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    if (obj1 == null || obj2 == null) {
                        return -1;
                    }
                    if (obj1 instanceof DuInputData
                            && obj2 instanceof DuInputData) {
                        DuInputData imsData1 = (DuInputData) obj1;
                        DuInputData imsData2 = (DuInputData) obj2;
                        if (imsData1 == null || imsData2 == null) {
                            return -1;
                        }
                        if (imsData1.getTs() > imsData2.getTs()) {
                            return 1;
                        } else if (imsData1.getTs() == imsData2.getTs()) {
                            return 0;
                        } else {
                            return -1;
                        }

                    }

                    return -1;
                }
            });

            for (DuInputData duInputData : reportListCopy) {
                if (duInputData != null) {
                    // The LinkedHashMaps keep the position of a package's or title's first
                    // appearance in time order, while a later record updates its timestamp; each
                    // name appears once in the joined string.
                    pkgTs.put(duInputData.getPkg(), duInputData.getTs());
                    titleTs.put(duInputData.getTitle(), duInputData.getTs());
                }
            }
        }

        for (int i = 0; i < keys.size(); i++) {
            // 开头的输入串
            String key = keys.get(i);
            int count = 0;
            for (int j = 0; j < keys.size(); j++) {
                String subString = keys.get(j);
                // Every key contains itself, so a count of 1 means no other key contains it. For
                // keys "m", "ma" and "map", "m" scores 3 and "ma" scores 2, so only "map", the
                // longest typing stage, is reported.
                if (subString.contains(key)) {
                    count++;
                }
            }
            if (count <= 1) {
                reportKeys.add(key);
            }
        }

        // With no surviving key or no package, nothing is sent and the queues stay as they are.
        if (reportKeys.size() > 0 && pkgTs.size() > 0) {
            String key = joinList(reportKeys, ',');
            String pkgString = joinMap(pkgTs, ',');
            String title = joinMap(titleTs, ',');
            LogHelper.d("DX-Toolbox", "input reportinput上报的值,key:" + key + ",pkg:"
                    + pkgString);
            InputStatsReporter.reportInput(context, 1, key, pkgString,
                    title, deviceInfo, SharedPrefsUtils.getSid(context));
            CacheDbHelper db = CacheDbHelper.getInstance(context);
            CacheDbHelper.Entry e = db.getEntry(
                    "json_report_key_pkg");

            // Blanks both stored entries so that a later loadReportKeyPkgDatas does not restore
            // records that were already reported.
            e.value = "";
            e.timestamp = System.currentTimeMillis();
            db.saveEntry(e);


            CacheDbHelper db2 = CacheDbHelper.getInstance(context);
            CacheDbHelper.Entry e2 = db2.getEntry(
                    "json_report_key_pkg_list");

            e2.value = "";
            e2.timestamp = System.currentTimeMillis();
            db2.saveEntry(e2);
            LogHelper.d("DX-Toolbox", "input_update report list data");

            // Removes the entries that were in the copy from the live list, and only the
            // snapshotted keys from the map.
            reportList.removeAll(reportListCopy);
            reportListCopy.clear();
            reportKeyPkgMap.keySet().removeAll(keys);
        }
    }


    /**
     * Joins the items with the separator and trims the trailing one, so ["a","b"] gives "a,b"; an
     * empty list gives "".
     */
    public String joinList(List keys, char split) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i)).append(split);

        }

        if (keys.isEmpty()) {
            return "";
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Joins only the keys, in the map's iteration order (insertion order for the LinkedHashMaps
     * passed by reportAndClear); the timestamps are ignored.
     */
    public String joinMap(HashMap<String, Long> times, char split) {
        StringBuilder buffer = new StringBuilder();
        Iterator<Map.Entry<String, Long>> it = times.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            String key = entry.getKey();
            entry.getValue();
            buffer.append(key).append(split);
        }
        if (times.isEmpty()) {
            return "";
        }
        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    /**
     * 从输入记录中找到最新的输入时间
     */
    private String findLatestPkg() {
        // Returns the key whose record has the greatest timestamp, or null when the map is empty
        // or holds only empty keys or null records. Because of >=, ties go to the entry iterated
        // last, and records stamped 0 can still be chosen.
        long max = 0;
        String key1 = null;
        if (reportKeyPkgMap == null || reportKeyPkgMap.size() <= 0) {
            return key1;
        }
        Iterator<Map.Entry<String, DuInputData>> it = reportKeyPkgMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, DuInputData> entry = it.next();
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            DuInputData duInputData = entry.getValue();
            if (duInputData != null) {
                long ts = duInputData.getTs();
                if (ts >= max) {
                    max = ts;
                    key1 = key;
                }
            }
        }
        return key1;
    }

    /**
     * No-op callback, so trigger requests are fire-and-forget.
     */
    private class EmptyCallback implements RequestCallback<AdModel> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int code, AdModel entity) {

        }

        @Override
        public void onFailure(int code, String msg) {

        }

    }

    /**
     * 触发tcpi请求
     */
    private void startTcpi(DuInputData duInputData) {
        // A package with no entry in whiteTimes always gets a "tcpi" request. A listed package
        // gets one only after its stamp is older than getWhiteProtectTime, and a stamp that does
        // not parse is reset to now, which blocks the request this time.
        String pkg = duInputData.getPkg();
        if (!TextUtils.isEmpty(pkg) && whiteTimes != null) {
            if (whiteTimes.containsKey(pkg)) {
                String value = whiteTimes.get(pkg);
                long nowTime = System.currentTimeMillis();
                long valueTime;
                try {
                    valueTime = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                    whiteTimes.put(pkg,
                            String.valueOf(nowTime));
                    valueTime = nowTime;
                }
                if (nowTime - valueTime > SharedPrefsUtils.getWhiteProtectTime(context)) {
                    LogHelper.d("DX-Toolbox", "input_start tcpi >white time:" + pkg);
                    TriggerRequester.getInstance(context).request(SharedPrefsUtils.getSid(context),
                            1, emptyCallback, pkg, "tcpi",
                            whiteTimes, null);

                }
            } else {
                LogHelper.d("DX-Toolbox", "input start tcpi no white");
                TriggerRequester.getInstance(context).request(SharedPrefsUtils.getSid(context),
                        1, emptyCallback, pkg, "tcpi",
                        whiteTimes, null);
            }
        }
    }

    /**
     * 发送ttsin请求
     *
     * @param inputDatas
     */
    private void sendTtsin(List<DuInputData> inputDatas) {
        // Splits the result packages into two comma lists: listed in whiteTimes with an expired
        // stamp, and not listed at all. Listed packages still inside the protect time are left
        // out; with whiteTimes {a: 2 h ago, c: 1 min ago}, a 1 h protect time and results a, b, c,
        // the lists are "a" and "b".
        String inWhiteTtsinPkgs = "";
        String outWhiteTtsinPkgs = "";
        long nowTime = System.currentTimeMillis();
        for (int i = 0; i < inputDatas.size(); i++) {
            DuInputData duInputData = inputDatas.get(i);
            if (duInputData != null) {
                String pkg = duInputData.getPkg();
                if (whiteTimes.containsKey(pkg)) {
                    String value = whiteTimes.get(pkg);
                    long valueTime;
                    try {
                        valueTime = Long.parseLong(value);
                    } catch (NumberFormatException e) {

                        ThrowableExtension.printStackTrace(e);
                        // A stamp that does not parse is reset to now, so that package is excluded
                        // this time and protected from then on.
                        valueTime = System.currentTimeMillis();
                        whiteTimes.put(pkg,
                                String.valueOf(valueTime));
                    }
                    if (nowTime - valueTime > SharedPrefsUtils.getWhiteProtectTime(context)) {
                        if (!TextUtils.isEmpty(inWhiteTtsinPkgs)) {
                            inWhiteTtsinPkgs += "," + pkg;
                        } else {
                            inWhiteTtsinPkgs += pkg;
                        }

                        LogHelper.d("DX-Toolbox", "input inWhiteTtsinPkgs:" + inWhiteTtsinPkgs);
                    }
                } else {
                    if (!TextUtils.isEmpty(outWhiteTtsinPkgs)) {
                        outWhiteTtsinPkgs += "," + duInputData.getPkg();
                    } else {
                        outWhiteTtsinPkgs += duInputData.getPkg();
                    }
                    LogHelper.d("DX-Toolbox", "input outWhiteTtsinPkgs:" + outWhiteTtsinPkgs);

                }
            }
        }
        //白名单结尾
        if (!TextUtils.isEmpty(inWhiteTtsinPkgs)) {
            // One "ttsin" request is sent per non-empty list, and each carries the full result
            // list.
            TriggerRequester.getInstance(context).request(SharedPrefsUtils
                            .getSid(context), 1, emptyCallback, inWhiteTtsinPkgs,
                    "ttsin", whiteTimes, inputDatas);
        }
        if (!TextUtils.isEmpty(outWhiteTtsinPkgs)) {
            TriggerRequester.getInstance(context).request(SharedPrefsUtils.getSid(context),
                    1, emptyCallback, outWhiteTtsinPkgs, "ttsin",
                    whiteTimes, inputDatas);
        }
    }

    /**
     * 打开列表的点击事件
     */
    public void onInputClick(DuInputData data) {
        // Needs a sid and a record. A record with an empty package sends nothing; otherwise the
        // click is reported with the click config and deviceInfo, and the "tcpi" request is sent
        // only when its switch is 0.
        if (SharedPrefsUtils.getSid(context) == 0) {
            LogHelper.e("DuInput", "error:no sid");
            return;
        }
        if (data == null) {
            LogHelper.e("DuInput", "error:no data");
            return;
        }
        if (!TextUtils.isEmpty(data.getPkg())) {
            InputJsonUtil
                    .reportClick(context, data,
                            SharedPrefsUtils
                                    .getClickConfig(context),
                            deviceInfo);
            int analyse = SharedPrefsUtils.getTcpiSwitch(context);
            if (analyse == 0) {
                LogHelper.d("DX-Toolbox", "点击，去触发tcpi");
                startTcpi(data);
            }
        }
    }


    /**
     * Passes the status on to InputStatsReporter with an empty third argument.
     */
    public void reportStatus(String type, String sdkType) {
        InputStatsReporter.reportStatus(context, type, "", sdkType);
    }
}
