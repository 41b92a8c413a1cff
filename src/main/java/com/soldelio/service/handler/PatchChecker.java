/*
 * Checks a server for a hot-fix patch and, when the advertised version differs from the installed
 * one, downloads it, verifies its MD5 and hands it to Tinker for installation. handle gates the
 * work: it throttles by a stored timestamp, requires the patch-check action and a network, and
 * holds a wake lock while calling requestPatchInfo. requestPatchInfo queues an XML request to the
 * main server URL and, if that fails, retries once against the IP URL after a one-second delay.
 * Each download retries once with the CDN IP in place of the host. All requests share one lazily
 * built queue created from the static context that handle stores.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.BuildConfig;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.ime.R;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.service.ITaskHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.patch.PatchManager;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps no instance state: the queue and context below are static and shared by every instance and
 * by direct callers of requestPatchInfo.
 */
public class PatchChecker implements ITaskHandler {

    final static String logTag = PatchChecker.class.getSimpleName();
    /**
     * Created on first use by getRequestQueue and then reused for the XML checks, the downloads
     * and all retries.
     */
    private static RequestQueue requestQueue;
    /**
     * Set on each handle call, but getRequestQueue reads it only when the queue is first created,
     * so a later context never replaces the one the queue was built with.
     */
    private static Context appContext;

    /**
     * Each early return leaves LAST_GET_PATCH_TIME untouched, so the next call tries again. The
     * timestamp is written only by the XML response handlers inside requestPatchInfo, not here.
     */
    @Override
    public final void handle(Context context, Intent intent) {
        appContext = context;
        // A null intent does nothing beyond storing the context.
        if (intent != null) {
            String lastTimeStr = SettingMgr.getInstance().getValue(SettingField.LAST_GET_PATCH_TIME);
            // An unset or empty setting leaves lastTime at 0; a non-numeric value makes parseLong
            // throw out of handle.
            long lastTime = 0;
            if (!TextUtils.isEmpty(lastTimeStr)) {
                lastTime = Long.parseLong(lastTimeStr);
            }
            // at most one patch check every twelve hours
            if (StringUtils.isWithinDuration(lastTime, 12 * 60 * 60 * 1000)) {
                // The window is 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int before
                // it is widened to long.
                SLog.d(logTag, "already send update dict request in today. return.");
                return;
            }
            // The throttle check runs before the action check, so any action reaches the throttle,
            // but only this action does the work.
            if (intent.getAction().equals("com.soldelio.task.patch_check")) {
                // With no network info the method returns without requesting or recording
                // anything.
                if (ConnectivityObserver.getNetworkInfo() == null) {
                    return;
                }
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock, tagged with this class's canonical name, keeps the CPU
                // running while requestPatchInfo builds and queues the first request.
                PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        getClass().getCanonicalName());
                // release sits in finally so the lock is freed even when requestPatchInfo throws;
                // the null checks guard both ends.
                try {
                    if (wl != null) {
                        wl.acquire();
                    }

                    requestPatchInfo(context);

                } catch (Exception e) {
                    // Failures are printed and swallowed, so no exception reaches the task's
                    // caller.
                    e.printStackTrace();
                } finally {
                    if (wl != null) {
                        wl.release();
                    }
                }
            }
        }
    }

    /**
     * Builds two URLs that differ only in their base (server URL versus server IP URL) and share
     * the patch_url resource path and the BasicInfo query string. Control then runs through nested
     * callbacks: primary XML request, then on failure the IP request after 1000 ms, then on a
     * version mismatch a download, then on download failure one retry on the CDN IP host.
     */
    public static void requestPatchInfo(Context context) {
        // Logs the label stored by the last version change; the default is an empty string.
        SLog.i(logTag, "checkPatchFile label" + PreferenceManager.getDefaultSharedPreferences(context).getString("patchInfo", ""));
        // The query string begins with "?" and carries the device info produced by BasicInfo.
        String postfixStr = "?" + new BasicInfo(context).toQueryString();


        // label is both the URL path and the key under which request times are recorded, for both
        // the primary and the IP request.
        final String label = context.getText(R.string.patch_url).toString();
        String url = GlobalConfiguration.getServerUrl() + label + postfixStr;
        final String ipurl = GlobalConfiguration.getServerIpUrl() + context.getText(R.string.patch_url).toString() + postfixStr;

        SLog.d(logTag, "url " + url);
        SLog.d(logTag, "ipurl " + ipurl);
        // Taken before queueing, so the recorded time includes time spent waiting in the queue as
        // well as network time.
        final Long startTime = System.currentTimeMillis();
        XmlRequest request = new XmlRequest(
                url,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object response) {
                        Long requestTime = System.currentTimeMillis() - startTime;
                        // Only positive durations are recorded; a zero or negative value, as after
                        // a clock change, is dropped.
                        if (requestTime > 0) {
                            EngineStaticsManager.recordRequestTime(label, requestTime);
                        }
                        XmlPullParser xmlPullParser = (XmlPullParser) response;
                        try {
                            // parsePatchModel never throws; a response with no hotfix tag yields a
                            // model with null strings and version 0.
                            PatchModel patchInfo = parsePatchModel(xmlPullParser);
                            int version = patchInfo.version;
                            // getInstance is called before each static PatchManager call in this
                            // class; keep that pairing when adding calls.
                            PatchManager.getInstance(context.getApplicationContext());
                            // Any difference triggers a download, not only a higher number: with 5
                            // installed and 4 on the server, version 4 is still downloaded.
                            if (version != PatchManager.getPatchVersion()) {
                                //version update
                                PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit().putString("patchInfo", patchInfo.label).commit();
                                // commit writes synchronously, so this read-back already sees the
                                // new label.
                                SLog.i(logTag, "patch label" + PreferenceManager.getDefaultSharedPreferences(context).getString("patchInfo", ""));

                                final String title = context.getText(R.string.patchzipname).toString();
                                String durl = patchInfo.url;

                                // Every download and retry, in both branches, targets this same
                                // files/patch.zip path.
                                final File file = new File(context.getFilesDir(),
                                        "patch.zip");
                                // apkPath is the name the zip takes after verification, so
                                // .../files/patch.zip becomes .../files/patch.apk; this is the
                                // path Tinker receives.
                                final String apkPath = file.getAbsolutePath().replace("patch.zip", "patch.apk");
                                final String md5 = patchInfo.md5;
                                // The CDN IP is read before the download starts and captured for
                                // the retry URL in the error listener.
                                final String ipHost = StringUtils.getCdnIp(context);
                                SLog.d(logTag, "downloadPatchFile durl = " + durl);
                                // The download listener and its retry use the file, MD5 and
                                // apkPath captured above.
                                final DownloadRequest request = new DownloadRequest(
                                        durl,
                                        file.getAbsolutePath(),
                                        new Response.Listener() {
                                            @Override
                                            public void onResponse(Object response) {
                                                // The response is cast to File only for logging;
                                                // verification reads the file from its captured
                                                // path.
                                                SLog.i(logTag, "response " + ((File) response).toString());
                                                // Hashing and renaming run on a new thread, off the
                                                // thread that delivered the response.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String md5real = FileUtils.getFileMd5(file.getAbsolutePath());
                                                        // On an MD5 mismatch nothing further happens: the
                                                        // zip stays in place and no patch config is saved.
                                                        if (md5.equals(md5real)) {
                                                            boolean success = false;
                                                            // newApkPath is computed the same way as apkPath, so
                                                            // the two are equal.
                                                            String newApkPath = file.getAbsolutePath().replace("patch.zip", "patch.apk");

                                                            if (file.exists()) {
                                                                // The rename moves the verified zip to the path
                                                                // handed to Tinker below.
                                                                file.renameTo(new File(newApkPath));
                                                                success = true;
                                                            }

                                                            if (success) {
                                                                //save patch sucess
                                                                PatchManager.getInstance(context.getApplicationContext());
                                                                // Records the patch as saved, with the server's
                                                                // version, before Tinker is told about the file.
                                                                PatchManager.savePatchConfig(true, patchInfo.version);
                                                                PatchManager.getInstance(IMEApplicationContext.getContext());
                                                                // ensureTinkerFiles runs after PatchManager is
                                                                // fetched for the global IME context and before
                                                                // Tinker is given the apk path; keep this order.
                                                                PatchManager.ensureTinkerFiles();
                                                                TinkerInstaller.onReceiveUpgradePatch(context, apkPath);
                                                            }
                                                        }
                                                    }
                                                }).start();
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public final void onErrorResponse(VolleyError error) {
                                                // retry the download against the IP host
                                                String retryUrl = durl;
                                                // The host text is swapped for the CDN IP only when
                                                // both the IP and the URL are non-empty; otherwise
                                                // the retry reuses the original URL unchanged.
                                                if (!TextUtils.isEmpty(ipHost) && !TextUtils.isEmpty(retryUrl)) {
                                                    retryUrl = retryUrl.replace("www.keyboard-app.example", ipHost);
                                                }

                                                // A successful retry goes through the same verify,
                                                // rename and install steps as the first download.
                                                final DownloadRequest retryRequest = new DownloadRequest(
                                                        retryUrl,
                                                        file.getAbsolutePath(),
                                                        new Response.Listener() {
                                                            @Override
                                                            public void onResponse(Object response) {
                                                                SLog.i(logTag, "response " + ((File) response).toString());
                                                                new Thread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        String md5real = FileUtils.getFileMd5(file.getAbsolutePath());
                                                                        if (md5.equals(md5real)) {
                                                                            boolean success = false;
                                                                            String newApkPath = file.getAbsolutePath().replace("patch.zip", "patch.apk");

                                                                            if (file.exists()) {
                                                                                file.renameTo(new File(newApkPath));
                                                                                success = true;
                                                                            }

                                                                            if (success) {
                                                                                //save patch sucess
                                                                                PatchManager.getInstance(context.getApplicationContext());
                                                                                PatchManager.savePatchConfig(true, patchInfo.version);
                                                                                PatchManager.getInstance(IMEApplicationContext.getContext());
                                                                                PatchManager.ensureTinkerFiles();
                                                                                TinkerInstaller.onReceiveUpgradePatch(context, apkPath);
                                                                            }
                                                                        }
                                                                    }
                                                                }).start();
                                                            }
                                                        },
                                                        new Response.ErrorListener() {
                                                            @Override
                                                            public final void onErrorResponse(VolleyError error) {
                                                                // A failed retry is only logged; there is no third
                                                                // attempt.
                                                                SLog.i(logTag, "error " + error.toString());
                                                            }
                                                        },
                                                        title);
                                                getRequestQueue().add(retryRequest);
                                            }
                                        },
                                        title);
                                // Queued only on a version mismatch; an equal version ends the
                                // handler with just the timestamp update.
                                getRequestQueue().add(request);
                            }
                        } catch (Exception e) {
                            // Debug builds rethrow so the failure surfaces, and they skip the
                            // timestamp write below; other builds print it and still record the
                            // time.
                            if (BuildConfig.BUILD_TYPE.equals("debug")) {
                                throw e;
                            } else {
                                e.printStackTrace();
                            }
                        }


                        // Recorded whenever this handler finishes, whether or not a download was
                        // queued and before any download completes, so the twelve-hour window
                        // starts from the check, not from the install.
                        SettingMgr.getInstance().setValue(SettingField.LAST_GET_PATCH_TIME, String.valueOf(System.currentTimeMillis()));
                    }
                },
                new Response.ErrorListener() {
                    // Runs when the primary XML request fails; it builds the same request against
                    // ipurl and queues it one second later.
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // A one-element array lets the delayed runnable reset the start time,
                        // because a captured local cannot be reassigned.
                        final long[] secondStartTime = {System.currentTimeMillis()};
                        // The success handler below repeats the primary one step for step; a
                        // change to either must be made in both.
                        final XmlRequest request = new XmlRequest(
                                ipurl,
                                new Response.Listener() {
                                    @Override
                                    public final void onResponse(Object response) {
                                        // Measured from when the delayed runnable queued the
                                        // request, so the one-second wait is excluded: a request
                                        // queued at t and answered at t+300 ms records 300 ms.
                                        Long requestTime = System.currentTimeMillis() - secondStartTime[0];
                                        if (requestTime > 0) {
                                            EngineStaticsManager.recordRequestTime(label, requestTime);
                                        }
                                        XmlPullParser xmlPullParser = (XmlPullParser) response;
                                        try {
                                            PatchModel patchInfo = parsePatchModel(xmlPullParser);
                                            int version = patchInfo.version;
                                            PatchManager.getInstance(context.getApplicationContext());
                                            if (version != PatchManager.getPatchVersion()) {
                                                //version update
                                                PreferenceManager.getDefaultSharedPreferences(context)
                                                        .edit().putString("patchInfo", patchInfo.label).commit();
                                                SLog.i(logTag, "patch label" + PreferenceManager.getDefaultSharedPreferences(context).getString("patchInfo", ""));

                                                final String title = context.getText(R.string.patchzipname).toString();
                                                String durl = patchInfo.url;

                                                final File file = new File(context.getFilesDir(),
                                                        "patch.zip");

                                                // Same zip and apk paths as in the primary branch,
                                                // so both branches write the same file.
                                                final String apkPath = file.getAbsolutePath().replace("patch.zip", "patch.apk");
                                                final String md5 = patchInfo.md5;
                                                final String ipHost = StringUtils.getCdnIp(context);
                                                SLog.d(logTag, "downloadPatchFile durl = " + durl);
                                                final DownloadRequest request = new DownloadRequest(
                                                        durl,
                                                        file.getAbsolutePath(),
                                                        new Response.Listener() {
                                                            @Override
                                                            public void onResponse(Object response) {
                                                                SLog.i(logTag, "response " + ((File) response).toString());
                                                                new Thread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        String md5real = FileUtils.getFileMd5(file.getAbsolutePath());
                                                                        if (md5.equals(md5real)) {
                                                                            boolean success = false;
                                                                            String newApkPath = file.getAbsolutePath().replace("patch.zip", "patch.apk");

                                                                            if (file.exists()) {
                                                                                file.renameTo(new File(newApkPath));
                                                                                success = true;
                                                                            }

                                                                            if (success) {
                                                                                //save patch sucess
                                                                                PatchManager.getInstance(context.getApplicationContext());
                                                                                PatchManager.savePatchConfig(true, patchInfo.version);
                                                                                PatchManager.getInstance(IMEApplicationContext.getContext());
                                                                                PatchManager.ensureTinkerFiles();
                                                                                TinkerInstaller.onReceiveUpgradePatch(context, apkPath);
                                                                            }
                                                                        }
                                                                    }
                                                                }).start();
                                                            }
                                                        },
                                                        new Response.ErrorListener() {
                                                            @Override
                                                            public final void onErrorResponse(VolleyError error) {
                                                                // retry the download against the IP host
                                                                String retryUrl = durl;
                                                                if (!TextUtils.isEmpty(ipHost) && !TextUtils.isEmpty(retryUrl)) {
                                                                    retryUrl = retryUrl.replace("www.keyboard-app.example", ipHost);
                                                                }

                                                                final DownloadRequest retryRequest = new DownloadRequest(
                                                                        retryUrl,
                                                                        file.getAbsolutePath(),
                                                                        new Response.Listener() {
                                                                            @Override
                                                                            public void onResponse(Object response) {
                                                                                SLog.i(logTag, "response " + ((File) response).toString());
                                                                                new Thread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        String md5real = FileUtils.getFileMd5(file.getAbsolutePath());
                                                                                        if (md5.equals(md5real)) {
                                                                                            boolean success = false;
                                                                                            String newApkPath = file.getAbsolutePath().replace("patch.zip", "patch.apk");

                                                                                            if (file.exists()) {
                                                                                                file.renameTo(new File(newApkPath));
                                                                                                success = true;
                                                                                            }

                                                                                            if (success) {
                                                                                                //save patch sucess
                                                                                                PatchManager.getInstance(context.getApplicationContext());
                                                                                                PatchManager.savePatchConfig(true, patchInfo.version);
                                                                                                PatchManager.getInstance(IMEApplicationContext.getContext());
                                                                                                PatchManager.ensureTinkerFiles();
                                                                                                TinkerInstaller.onReceiveUpgradePatch(context, apkPath);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }).start();
                                                                            }
                                                                        },
                                                                        new Response.ErrorListener() {
                                                                            @Override
                                                                            public final void onErrorResponse(VolleyError error) {
                                                                                SLog.i(logTag, "error " + error.toString());
                                                                            }
                                                                        },
                                                                        title);
                                                                getRequestQueue().add(retryRequest);
                                                            }
                                                        },
                                                        title);
                                                getRequestQueue().add(request);
                                            }
                                        } catch (Exception e) {
                                            if (BuildConfig.BUILD_TYPE.equals("debug")) {
                                                throw e;
                                            } else {
                                                e.printStackTrace();
                                            }
                                        }


                                        // Only the IP request's success reaches here; if that
                                        // request also fails nothing is written, so the next
                                        // handle call is not throttled.
                                        SettingMgr.getInstance().setValue(SettingField.LAST_GET_PATCH_TIME, String.valueOf(System.currentTimeMillis()));
                                    }
                                },
                                new Response.ErrorListener() {
                                    // A failure of the IP request ends the check silently.
                                    @Override
                                    public final void onErrorResponse(VolleyError error) {

                                    }
                                });
                        // The retry is queued one second later, without blocking the callback
                        // thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reset here because the value set at construction is one second
                                // early.
                                secondStartTime[0] = System.currentTimeMillis();
                                getRequestQueue().add(request);
                            }
                        }, 1000);
                    }
                });
        // Only this first request is queued directly; every later step is driven from its
        // callbacks.
        getRequestQueue().add(request);
    }

    /**
     * handle must have stored appContext before the first call, since the queue is built from it
     * once and then reused.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    /**
     * Walks every event up to END_DOCUMENT and copies attributes from each hotfix start tag; when
     * there are several hotfix tags, the last one wins.
     */
    private static PatchModel parsePatchModel(XmlPullParser xmlPullParser) {


        PatchModel patchModel = new PatchModel();
        try {
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is only called on START_TAG events.
                if (eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("hotfix")) {
                    patchModel.label = xmlPullParser.getAttributeValue(null, "label");
                    patchModel.url = xmlPullParser.getAttributeValue(null, "url");
                    patchModel.md5 = xmlPullParser.getAttributeValue(null, "md5");
                    // Attributes are read in order, so a missing or non-numeric version makes
                    // parseInt throw after label, url and md5 are set; the catch then returns that
                    // partial model with version still 0, or an earlier tag's value.
                    patchModel.version = Integer.parseInt(xmlPullParser.getAttributeValue(null, "version"));
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Parse errors are printed, not thrown, so callers always get a model back.
            e.printStackTrace();
        }

        return patchModel;
    }

    // 解析服务器返回时的XML文档  
    public static class PatchModel {
        /**
         * Fields are package-private and filled only by parsePatchModel; version defaults to 0 and
         * the strings to null.
         */
        String label;
        String url;
        String md5;
        int version;
    }

}
