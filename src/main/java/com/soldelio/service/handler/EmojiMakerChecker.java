/*
 * Keeps the local emoji maker HTML package up to date. handle applies a twelve-hour gate and a
 * five-minute gate, then under a wake lock calls requestEmojiMaker and records the time.
 * requestEmojiMaker fetches an XML descriptor from the primary server, falling back once to the
 * backup server, and parseEmojiMaker turns it into an EmojiMaker. When its version exceeds the
 * saved EMOJI_MAKER_VERSION, a zip is downloaded from baseResUrl + path, or after a failure from
 * the CDN media URL + path. The zip is unpacked on the IO thread, and then the settings are
 * updated. All requests share one static queue.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerData;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.service.ITaskHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.SoldelioPowerManager;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

public class EmojiMakerChecker implements ITaskHandler {

    /**
     * handle writes this, and requestEmojiMaker and every callback read it for resources,
     * directories and the queue, so it must be set before requestEmojiMaker runs.
     */
    public Context context;
    private int version = 0;
    /**
     * This field is static, so every instance shares the queue created by the first
     * getRequestQueue call, built with that caller's context.
     */
    private static RequestQueue requestQueue = null;

    @Override
    public final void handle(final Context context, Intent intent) {
        this.context = context;
        if (intent == null) {
            return;
        }

        // more than half day to send request.
        String timeStamp = SettingMgr.getInstance().getString(
                SettingField.LAST_EMOJIMAKER_UPDATE_TIME);
        // An empty saved time reads as 0. Any other value must parse as a long, or
        // NumberFormatException escapes handle.
        long lastUpdate = TextUtils.isEmpty(timeStamp) ? 0 :
                Long.parseLong(timeStamp);// last send time stamp

        // The window is 12 * 60 * 60 * 1000 = 43,200,000 ms. An update time saved within that span
        // stops the handler here.
        if (StringUtils.isWithinDuration(lastUpdate, 12 * 60 * 60 * 1000)) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(logTag, "already send emoji maker update request in today. return.");
            }
            return;
        }

        // skip within 5 mins after a notice
        String lastReceivedNotice = SettingMgr.getInstance().getString(
                SettingField.LAST_RECEIVED_NOTICE);
        long lastNotived = TextUtils.isEmpty(lastReceivedNotice) ? 0 :
                Long.parseLong(lastReceivedNotice);
        // The window is 5 * 60 * 1000 = 300,000 ms after the time in LAST_RECEIVED_NOTICE, the
        // same setting EmojiHotChecker checks.
        if (StringUtils.isWithinDuration(lastNotived, 5 * 60 * 1000)) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(logTag, "just after notice received. return.");
            }
            return;
        }

        // The action is tested only after both time gates, so those gates are evaluated for every
        // non-null intent.
        if (!intent.getAction().equals("com.soldelio.task.get_emojimaker")) {
            return;
        }

        SoldelioPowerManager.runWithWakeLock(new Runnable() {
            @Override
            public void run() {
                requestEmojiMaker();
                // Saved once requestEmojiMaker has queued the descriptor request, whether or not
                // the fetch or download later succeeds. The next try then waits another twelve
                // hours.
                SettingMgr.getInstance().putString(
                        SettingField.LAST_EMOJIMAKER_UPDATE_TIME,
                        String.valueOf(System.currentTimeMillis()));
            }
        });
    }

    public final void requestEmojiMaker() {
        // The raw path resource is the key under which EngineStaticsManager receives timings for
        // both primary and backup replies.
        final String urlKey = context.getText(R.string.get_emojimaker_url).toString();
        String content = "?" + new BasicInfo(context).buildCommonParams();

        // Both URLs append the same path and query ("?" plus BasicInfo's common parameters) to
        // different server prefixes.
        final String primaryUrl = GlobalConfiguration.getPrimaryServerUrl()
                + context.getText(R.string.get_emojimaker_url).toString() + content;
        if (SLog.isDebugEnabled()) {
            SLog.debug(logTag, "request url: " + primaryUrl);
        }
        final String backupUrl = GlobalConfiguration.getBackupServerUrl()
                + context.getText(R.string.get_emojimaker_url).toString() + content;

        // Start time for the primary request; the elapsed time is measured when its reply arrives.
        final Long startTime = System.currentTimeMillis();
        Request request = new XmlRequest(primaryUrl,
                new Response.Listener<XmlPullParser>() {
                    @Override
                    public final void onResponse(XmlPullParser paramT) {
                        // Elapsed time is recorded only when it is positive, so a clock that did
                        // not advance, or went backwards, adds no sample.
                        long timPeriod = System.currentTimeMillis() - startTime;
                        if (timPeriod > 0) {
                            EngineStaticsManager.addUriTimes(urlKey, timPeriod);
                        }

                        final SettingMgr settingMgr = SettingMgr.getInstance();
                        try {
                            // parseEmojiMaker wraps any parse failure in IllegalStateException.
                            // The catch below prints it, and handling of this reply ends.
                            final EmojiMaker emojiMaker = parseEmojiMaker(paramT);
                            // The saved version is read with Integer.parseInt, so a missing or
                            // non-numeric setting throws and no download starts. For example, a
                            // saved "3" with XML version 4 starts a download, while XML version 3
                            // does nothing.
                            if (emojiMaker.version > Integer.parseInt(settingMgr
                                    .getString(SettingField.EMOJI_MAKER_VERSION))) {
                                // cdnDomain from resources is passed as the last argument of both
                                // DownloadRequests built for this reply.
                                String cdnDomain = context.getText(R.string.cdn_domain)
                                        .toString();
                                // The first download address is the info tag's baseResUrl joined
                                // directly to the package path, with no separator added.
                                String durl = emojiMaker.baseResUrl + emojiMaker.path;
                                // The zip always lands at emoji.zip in the HTML directory, so the
                                // first and fallback downloads write the same file.
                                final File file = new File(
                                        EmojiMakerContent.getHtmlDir(context),
                                        "emoji.zip");
                                // The fallback address is built from the CDN media URL set in
                                // parseEmojiMaker, and it is used only if the first download
                                // fails.
                                final String url = emojiMaker.mediaUrl + emojiMaker.path;
                                // Kept as text so it can be stored in EMOJI_MAKER_VERSION after a
                                // successful unzip.
                                final String version = String.valueOf(emojiMaker.version);
                                // The HTML directory and "emojimaker" are joined by plain string
                                // concatenation, with no separator inserted here.
                                final String deletePath = EmojiMakerContent.getHtmlDir(context)
                                        + "emojimaker";

                                if (SLog.isDebugEnabled()) {
                                    SLog.debug(logTag, "downloadPatchFile durl = " + durl);
                                }

                                DownloadRequest requestDownload =
                                        new DownloadRequest(durl, file.getAbsolutePath(),
                                                new Response.Listener<File>() {
                                                    // Runs once the zip is saved. The unpacking is
                                                    // posted to the IO thread rather than done inside
                                                    // this callback.
                                                    @Override public void onResponse(
                                                            final File response) {
                                                        if (SLog.isDebugEnabled()) {
                                                            SLog.info(
                                                                    logTag,
                                                                    "response " + response.toString());
                                                        }

                                                        IMEThread.post(IMEThread.ID.IO,
                                                                new Runnable() {
                                                                    @Override public void run() {
                                                                        // The existing content is deleted between two
                                                                        // getInstance calls, and only then is the new
                                                                        // archive extracted; unzipArchive follows the second
                                                                        // getInstance.
                                                                        EmojiMakerContent.getInstance(
                                                                                context);

                                                                        EmojiMakerContent
                                                                                .deleteContent();

                                                                        EmojiMakerContent
                                                                                .getInstance(
                                                                                        context);

                                                                        // Settings change only when unzipArchive returns
                                                                        // true. On failure the zip stays on disk and the
                                                                        // saved version is unchanged, so a later run
                                                                        // downloads the package again.
                                                                        if (EmojiMakerContent
                                                                                .unzipArchive(
                                                                                        file.getAbsolutePath())) {
                                                                            if (SLog.isDebugEnabled()) {
                                                                                SLog.info(logTag,
                                                                                        "unZipEmojiMakerH5");
                                                                            }
                                                                            // Saving the new version is what stops later runs
                                                                            // from downloading the same package again.
                                                                            settingMgr.putString(
                                                                                    SettingField.EMOJI_MAKER_VERSION,
                                                                                    version);

                                                                            settingMgr.putString(
                                                                                    SettingField.EMOJIMAKER_ADD_NOTICE,
                                                                                    "true");

                                                                            FileUtils.delete(file);

                                                                            FileUtils.deleteRecursively(
                                                                                    new File(deletePath));

                                                                            // firstLoad is set last, after the new files are in
                                                                            // place and the zip and the emojimaker path have
                                                                            // been removed.
                                                                            EmojiMakerData.getInstance().firstLoad = true;
                                                                        }

                                                                    }
                                                                }, "EmojiMakerChecker:unzipFiles");
                                                    }

                                                },
                                                new Response.ErrorListener() {
                                                    // Reached when the download from baseResUrl fails.
                                                    // It retries once from the media URL into the same
                                                    // file, and the retry's own error is only logged.
                                                    @Override public void onErrorResponse(
                                                            VolleyError volleyError) {
                                                        DownloadRequest requestDownload =
                                                                new DownloadRequest(
                                                                        url,
                                                                        file.getAbsolutePath(),
                                                                        new Response.Listener<File>() {
                                                                            @Override
                                                                            public void onResponse(
                                                                                    final File response) {
                                                                                if (SLog.isDebugEnabled()) {
                                                                                    SLog.info(
                                                                                            logTag,
                                                                                            "response "
                                                                                                    + response.toString());
                                                                                }

                                                                                IMEThread
                                                                                        .post(IMEThread.ID.IO,
                                                                                                new Runnable() {
                                                                                                    // This body matches the primary download's IO task,
                                                                                                    // and the backup branch has two more copies, so a
                                                                                                    // change to the install steps must be made in all
                                                                                                    // four.
                                                                                                    @Override public void run() {
                                                                                                        EmojiMakerContent.getInstance(context);
                                                                                                        EmojiMakerContent.deleteContent();
                                                                                                        EmojiMakerContent.getInstance(context);

                                                                                                        // On a true result the version and notice settings
                                                                                                        // are saved, then the temporary files are removed.
                                                                                                        if (EmojiMakerContent.unzipArchive(file.getAbsolutePath())) {
                                                                                                            if (SLog.isDebugEnabled()) {
                                                                                                                SLog.info(logTag, "unZipEmojiMakerH5");
                                                                                                            }
                                                                                                            settingMgr.putString(SettingField.EMOJI_MAKER_VERSION, version);

                                                                                                            settingMgr.putString(
                                                                                                                    SettingField.EMOJIMAKER_ADD_NOTICE,
                                                                                                                    "true");

                                                                                                            FileUtils.delete(file);

                                                                                                            FileUtils.deleteRecursively(new File(deletePath));

                                                                                                            EmojiMakerData.getInstance().firstLoad = true;
                                                                                                        }
                                                                                                    }
                                                                                                }, "EmojiMakerChecker:unzipFiles");
                                                                            }

                                                                        },
                                                                        new Response.ErrorListener() {
                                                                            // Second download failure: it is logged only when
                                                                            // debug logging is on. Nothing is retried and no
                                                                            // setting changes, so the next run after the
                                                                            // twelve-hour window tries again.
                                                                            @Override
                                                                            public void onErrorResponse(
                                                                                    VolleyError volleyError) {
                                                                                if (SLog.isDebugEnabled()) {
                                                                                    SLog.info(logTag,
                                                                                            "error "
                                                                                                    + volleyError.toString());
                                                                                }
                                                                            }
                                                                        },
                                                                        cdnDomain);
                                                        // Downloads use getRequestQueue, the same static
                                                        // queue that carries the descriptor requests.
                                                        getRequestQueue().add(requestDownload);
                                                    }
                                                },
                                                cdnDomain);
                                getRequestQueue().add(requestDownload);
                            }
                        } catch (Exception e) {
                            if ("release".equals("debug")) {
                                throw e;
                            }
                            // Any exception from parsing, the version comparison or building the
                            // downloads is printed. It ends handling of this reply without trying
                            // the backup server.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }, new Response.ErrorListener() {
                    // Entered only on a network error for the primary descriptor. A primary reply
                    // that fails to parse never comes here.
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // Timing starts when the fallback is sent, so the recorded time covers
                        // only the backup request, under the same urlKey.
                        final Long startTimeBack = System.currentTimeMillis();

                        // try backup
                        Request request = new XmlRequest(backupUrl,
                                new Response.Listener<XmlPullParser>() {
                                    @Override
                                    public final void onResponse(XmlPullParser paramT) {
                                        // The same positive-only timing rule applies as for the
                                        // primary reply.
                                        long timPeriod = System.currentTimeMillis() - startTimeBack;
                                        if (timPeriod > 0) {
                                            EngineStaticsManager.addUriTimes(urlKey, timPeriod);
                                        }

                                        final SettingMgr settingMgr = SettingMgr.getInstance();
                                        try {
                                            // From here the backup reply follows the primary's
                                            // steps: parse, compare with the saved version,
                                            // download from baseResUrl + path, fall back to the
                                            // media URL, and unzip on the IO thread.
                                            final EmojiMaker emojiMaker = parseEmojiMaker(paramT);
                                            if (emojiMaker.version > Integer.parseInt(settingMgr
                                                    .getString(SettingField.EMOJI_MAKER_VERSION))) {
                                                String cdnDomain = context.getText(
                                                        R.string.cdn_domain).toString();
                                                String durl = emojiMaker.baseResUrl + emojiMaker.path;
                                                final File file = new File(EmojiMakerContent
                                                        .getHtmlDir(context), "emoji.zip");
                                                final String url =
                                                        emojiMaker.mediaUrl + emojiMaker.path;
                                                final String version =
                                                        String.valueOf(emojiMaker.version);
                                                final String deletePath = EmojiMakerContent
                                                        .getHtmlDir(context) + "emojimaker";

                                                if (SLog.isDebugEnabled()) {
                                                    SLog.debug(logTag, "downloadPatchFile durl = "
                                                            + durl);
                                                }

                                                // Starts the download chain for the backup reply.
                                                // The target file, fallback URL and cdnDomain match
                                                // the primary branch.
                                                DownloadRequest requestDownload =
                                                        new DownloadRequest(durl, file
                                                                .getAbsolutePath(),
                                                                new Response.Listener<File>() {
                                                                    @Override public void onResponse(
                                                                            final File response) {
                                                                        if (SLog.isDebugEnabled()) {
                                                                            SLog.info(logTag,
                                                                                    "response "
                                                                                            + response.toString());
                                                                        }

                                                                        IMEThread.post(
                                                                                IMEThread.ID.IO,
                                                                                new Runnable() {
                                                                                    @Override
                                                                                    public void run
                                                                                            () {
                                                                                        // Clears existing content before extraction, keeping
                                                                                        // the getInstance, deleteContent, getInstance order
                                                                                        // used in the primary branch.
                                                                                        EmojiMakerContent
                                                                                                .getInstance(
                                                                                                        context);
                                                                                        EmojiMakerContent
                                                                                                .deleteContent();

                                                                                        EmojiMakerContent
                                                                                                .getInstance(
                                                                                                        context);

                                                                                        // Only a successful unzip saves the version, raises
                                                                                        // the notice flag, removes the zip and the
                                                                                        // emojimaker path, and sets firstLoad.
                                                                                        if (EmojiMakerContent
                                                                                                .unzipArchive(
                                                                                                        file.getAbsolutePath())) {
                                                                                            if (SLog.isDebugEnabled()) {
                                                                                                SLog.info(
                                                                                                        logTag,
                                                                                                        "unZipEmojiMakerH5");
                                                                                            }
                                                                                            settingMgr.putString(
                                                                                                    SettingField.EMOJI_MAKER_VERSION,
                                                                                                    version);

                                                                                            settingMgr.putString(
                                                                                                    SettingField.EMOJIMAKER_ADD_NOTICE,
                                                                                                    "true");

                                                                                            FileUtils.delete(
                                                                                                    file);

                                                                                            FileUtils.deleteRecursively(
                                                                                                    new File (deletePath));

                                                                                            EmojiMakerData.getInstance().firstLoad = true;
                                                                                        }
                                                                                    }
                                                                                }, "EmojiMakerChecker:unzipFiles");
                                                                    }

                                                                },
                                                                new Response.ErrorListener() {
                                                                    // The download from baseResUrl failed, so one more
                                                                    // attempt is made from the CDN media URL.
                                                                    @Override public void onErrorResponse(
                                                                            VolleyError volleyError) {
                                                                        DownloadRequest requestDownload =
                                                                                new DownloadRequest(
                                                                                        url, file
                                                                                        .getAbsolutePath(),
                                                                                        new Response.Listener<File>() {
                                                                                            @Override public void onResponse(
                                                                                                    final File response) {
                                                                                                if (SLog.isDebugEnabled()) {
                                                                                                    SLog.info(
                                                                                                            logTag,
                                                                                                            "response "
                                                                                                                    + response.toString());
                                                                                                }
                                                                                                // Unpacking again moves to the IO thread, posted
                                                                                                // under the same task name as the other three.
                                                                                                IMEThread
                                                                                                        .post(
                                                                                                                IMEThread.ID.IO,
                                                                                                                new Runnable() {
                                                                                                                    @Override
                                                                                                                    public
                                                                                                                    void run() {
                                                                                                                        EmojiMakerContent
                                                                                                                                .getInstance(
                                                                                                                                        context);
                                                                                                                        EmojiMakerContent
                                                                                                                                .deleteContent();
                                                                                                                        EmojiMakerContent
                                                                                                                                .getInstance(
                                                                                                                                        context);
                                                                                                                        // The same success-only install steps as the other
                                                                                                                        // three download callbacks.
                                                                                                                        if (EmojiMakerContent
                                                                                                                                .unzipArchive(
                                                                                                                                        file.getAbsolutePath())) {
                                                                                                                            if (SLog.isDebugEnabled()) {
                                                                                                                                SLog.info(
                                                                                                                                        logTag,
                                                                                                                                        "unZipEmojiMakerH5");
                                                                                                                            }
                                                                                                                            settingMgr
                                                                                                                                    .putString(
                                                                                                                                            SettingField.EMOJI_MAKER_VERSION,
                                                                                                                                            version);

                                                                                                                            settingMgr
                                                                                                                                    .putString(
                                                                                                                                            SettingField.EMOJIMAKER_ADD_NOTICE,
                                                                                                                                            "true");

                                                                                                                            FileUtils
                                                                                                                                    .delete(
                                                                                                                                            file);

                                                                                                                            FileUtils
                                                                                                                                    .deleteRecursively(
                                                                                                                                            new File(deletePath));

                                                                                                                            EmojiMakerData.getInstance().firstLoad = true;
                                                                                                                        }
                                                                                                                    }
                                                                                                                }, "EmojiMakerChecker:unzipFiles");
                                                                                            }

                                                                                        },
                                                                                        new Response.ErrorListener() {
                                                                                            // The final failure in the backup branch is logged
                                                                                            // only when debug logging is enabled.
                                                                                            @Override public void onErrorResponse(
                                                                                                    VolleyError volleyError) {
                                                                                                if (SLog.isDebugEnabled()) {
                                                                                                    SLog.info(
                                                                                                            logTag,
                                                                                                            "error "
                                                                                                                    + volleyError
                                                                                                                    .toString());
                                                                                                }
                                                                                            }
                                                                                        },
                                                                                        cdnDomain);
                                                                        getRequestQueue().add(
                                                                                requestDownload);

                                                                    }
                                                                },
                                                                cdnDomain);
                                                // Queueing the download ends this callback; results
                                                // arrive through the listeners above.
                                                getRequestQueue().add(requestDownload);
                                            }
                                        } catch (Exception e) {
                                            if ("release".equals("debug")) {
                                                throw e;
                                            }
                                            // Errors here are printed. Both descriptor servers
                                            // have already been tried, so nothing further is
                                            // attempted.
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            // A failed backup descriptor request is ignored. Together with the
                            // primary failure, this ends the check until the time gate allows
                            // another run.
                            @Override public void onErrorResponse(VolleyError volleyError) {
                            }
                        }, (byte) 0);

                        request.cacheKey = "";
                        getRequestQueue().add(request);
                    }
                }, (byte) 0);
        request.cacheKey = "";

        getRequestQueue().add(request);
    }

    /**
     * Walks the pull-parser events up to END_DOCUMENT. It reads attributes from emojipkg start
     * tags (label, path, version) and info start tags (baseResUrl), and skips every other event.
     * If a tag repeats, its last occurrence wins. A missing or non-numeric version attribute, or
     * any parser error, is printed and rethrown as IllegalStateException.
     */
    private static EmojiMaker parseEmojiMaker(XmlPullParser parser) {
        EmojiMaker emojiMaker = new EmojiMaker();

        try {
            int eventType;

            for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType =
                    parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Tag names are compared case-sensitively.
                        if (tagName.equals("emojipkg")) {
                            emojiMaker.label = parser.getAttributeValue((String) null, "label");
                            emojiMaker.path = parser.getAttributeValue((String) null, "path");
                            emojiMaker.version = Integer.parseInt(parser.getAttributeValue(
                                    (String) null, "version"));
                        } else if (tagName.equals("info")) {
                            emojiMaker.mediaUrl = "http://" + StringUtils.getCdnIp(
                                    IMEApplication.getAppContext()) + "/media/";
                            emojiMaker.baseResUrl =
                                    parser.getAttributeValue((String) null, "baseResUrl");
                        }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            throw new IllegalStateException(e);
        }
        // The holder is returned even when no matching tag was found, with null strings and
        // version 0. Version 0 never exceeds a saved non-negative version, so no download follows.
        return emojiMaker;
    }

    /**
     * Fills the static queue on first use with Volley.getSharedQueue. Later calls return that
     * queue whatever context this instance holds.
     */
    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.getSharedQueue(context);
        }
        return requestQueue;
    }

    static final String logTag = EmojiMakerChecker.class.getSimpleName();

    /**
     * Plain holder filled by parseEmojiMaker. Its package-private fields are read directly by
     * requestEmojiMaker's callbacks.
     */
    public static class EmojiMaker {
        String label;
        String path;
        int version;
        String baseResUrl;
        String mediaUrl;
    }


}
