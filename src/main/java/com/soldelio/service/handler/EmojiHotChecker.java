/*
 * Refreshes the hot emoji list from the server when com.soldelio.task.get_hotemoji arrives. It
 * does this at most once per twelve hours, and not within five minutes of the last received
 * notice. handle applies these time gates, then under a wake lock calls requestHotEmojis and
 * records the time. A JSON reply from the primary server, or the backup server after a network
 * error, carries a Base64 content string and a version. The decoded lines replace EmojiModel's hot
 * list on the UI thread, and the version is saved as a setting.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.JsonObjectRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.service.ITaskHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.SoldelioPowerManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiHotChecker implements ITaskHandler {

    /**
     * handle sets this and requestHotEmojis reads it to build URLs and reach the queue, so handle
     * must run before requestHotEmojis is called directly.
     */
    public Context context;
    /**
     * Holds the version from the latest reply. It is saved to HOT_EMOJI_VERSION only when the
     * content decodes.
     */
    private int hotEmojiVersion = 0;

    @Override
    public final void handle(final Context context, Intent intent) {
        this.context = context;

        if (intent == null) {
            return;
        }

        // more than half day to send request.
        String timeStamp = SettingMgr.getInstance().getString(SettingField.LAST_HOTEMOJI_UPDATE_TIME);
        // An empty stored value counts as time 0. Any other value must be a decimal long, or
        // Long.parseLong throws before the check below.
        long lastUpdate = TextUtils.isEmpty(timeStamp) ? 0 :
                Long.parseLong(timeStamp);//last send time stamp

        // 12 * 60 * 60 * 1000 is 43,200,000 ms, which is twelve hours; the product fits in an int.
        if (StringUtils.isWithinDuration(lastUpdate, 12 * 60 * 60 * 1000)) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(logTag, "already send emoji update request in today. return.");
            }
            return;
        }

        // skip within 5 mins after a notice
        String lastReceivedNotice = SettingMgr.getInstance().getString(SettingField.LAST_RECEIVED_NOTICE);
        long lastNotived = TextUtils.isEmpty(lastReceivedNotice) ? 0 :
                Long.parseLong(lastReceivedNotice);
        // 5 * 60 * 1000 is 300,000 ms. Both time gates run before the action test, so they apply
        // to intents with any action and can throw for them.
        if (StringUtils.isWithinDuration(lastNotived, 5 * 60 * 1000)) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(logTag, "just after notice received. return.");
            }
            return;
        }

        if (!intent.getAction().equals("com.soldelio.task.get_hotemoji")) {
            return;
        }

        SoldelioPowerManager.runWithWakeLock(new Runnable() {
            @Override
            public void run() {
                requestHotEmojis();
                // The time is written as soon as requestHotEmojis returns, whatever later happens
                // to the request. A failed fetch therefore still holds off the next attempt for
                // twelve hours.
                SettingMgr.getInstance().putString(SettingField.LAST_HOTEMOJI_UPDATE_TIME,
                                String.valueOf(System.currentTimeMillis()));
            }
        });
    }


    public final void requestHotEmojis() {
        final SettingMgr settingMgr = SettingMgr.getInstance();
        // The query is "?" plus BasicInfo's common parameters. The primary and backup URLs differ
        // only in the server prefix.
        String content = "?" + new BasicInfo(context).buildCommonParams();

        final String primaryUrl = GlobalConfiguration.getPrimaryServerUrl() + context.getText(R.string.get_hotemoji_url).toString() + content;
        if (SLog.isDebugEnabled()) {
            SLog.debug(logTag, "request url: " + primaryUrl);
        }
        final String backupUrl = GlobalConfiguration.getBackupServerUrl() + context.getText(R.string.get_hotemoji_url).toString() + content;

        Request request = new JsonObjectRequest(primaryUrl, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject jsonObject) {
                try {
                    String data = jsonObject.getString("content");
                    // A missing content or version key throws JSONException, and the catch leaves
                    // the list and the saved version untouched. hotEmojiVersion is assigned before
                    // decoding, so it can change even when decoding fails.
                    hotEmojiVersion = jsonObject.getInt("version");

                    final List<String> list = parseEmojiList(data);
                    if (list != null) {
                        // The list goes to EmojiModel on the UI thread, while the version is saved
                        // right away on the callback thread, possibly before the UI task runs.
                        IMEThread.post(IMEThread.ID.UI, new Runnable() {
                            @Override
                            public void run() {
                                EmojiModel.resetHotList(list);
                            }
                        }, "EmojiHotChecker:updateHotEmojis");

                        SettingMgr.getInstance().putString(SettingField.HOT_EMOJI_VERSION, String.valueOf(hotEmojiVersion));
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }, new Response.ErrorListener() {
            // Only network errors reach here. The backup reply is handled exactly like the primary
            // one, and a backup failure is ignored.
            @Override
            public final void onErrorResponse(VolleyError error) {
                // try backup
                Request request = new JsonObjectRequest(backupUrl, new Response.Listener<JSONObject>() {
                    @Override public void onResponse(JSONObject jsonObject) {
                        try {
                            String data = jsonObject.getString("content");
                            hotEmojiVersion = jsonObject.getInt("version");

                            final List<String> list = parseEmojiList(data);
                            if (list != null) {
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        EmojiModel.resetHotList(list);
                                    }
                                }, "EmojiHotChecker:updateHotEmojis");

                                SettingMgr.getInstance().putString(SettingField.HOT_EMOJI_VERSION, String.valueOf(hotEmojiVersion));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError volleyError) {
                    }
                });

                request.cacheKey = "";
                Volley.getAppQueue(context).add(request);
            }
        });
        request.cacheKey = "";

        Volley.getAppQueue(context).add(request);
    }


    /**
     * Flag 10 is Base64.URL_SAFE (8) plus NO_WRAP (2). The bytes become a string in the platform
     * default charset and are split on newlines, which drops trailing empty lines; for example
     * "a\nb\n" gives [a, b]. Any error returns null, and the list from Arrays.asList has a fixed
     * size.
     */
    private static List<String> parseEmojiList(String encoded) {
        try {
            byte[] decoded = Base64.decode(encoded, 10);
            String text = new String(decoded);
            String[] lines = text.split("\n");
            return Arrays.asList(lines);
        } catch (Exception e) {
            return null;
        }
    }

    static final String logTag = EmojiHotChecker.class.getSimpleName();
}
