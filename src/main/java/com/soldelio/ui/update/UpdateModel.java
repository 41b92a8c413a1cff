/*
 * Fetches the update description from the server, turns it into a NewVersionConfig, keeps it
 * persisted in settings and publishes it through configLiveData, which UpdateMgr observes.
 * checkUpdate posts an error state, then sends an XML request to the server domain; if that fails,
 * the same query is retried once against the server IP. A reply whose version is newer than the
 * installed version code is merged into the cached config, posted as success and saved. Every
 * other outcome posts an error. The cache is loaded lazily from a ';'-separated setting and
 * written back by saveConfig.
 */
package com.soldelio.ui.update;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.network.StatefulResource;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.PMUtils;

import org.xmlpull.v1.XmlPullParser;

public class UpdateModel
{
    /**
     * Built from each newer-version reply; it becomes the cache only when its version differs from
     * the cached one.
     */
    private NewVersionConfig latestConfig;
    /**
     * Shared cache that the popup handlers flag and stamp and that saveConfig persists; null until
     * loaded from settings or set from a reply.
     */
    private NewVersionConfig cachedConfig;
    private static UpdateModel instance = null;
    private static final String logTag = "UpdateModel";

    /**
     * Set when a request starts and cleared only in a success callback or in the retry's error
     * callback, so it stays true through the IP retry.
     */
    private boolean requesting = false;

    /**
     * Package-private so UpdateMgr can observe it. Values are sent with postValue, so they reach
     * observers on the main thread, and a value not yet delivered is replaced by a later post.
     */
    MutableLiveData<StatefulResource<NewVersionConfig>> configLiveData =
            new MutableLiveData<>();

    /** The version code that a reply's five fields start with, or null for fewer fields or no number. */
    private static Integer versionOf(String[] segments)
    {
        if (segments.length < 5)
        {
            return null;
        }
        try
        {
            // Integer.valueOf rejects spaces and numbers beyond int range, and both give null.
            // E.g. "121=T=M=1=u" splits into five parts and yields 121.
            return Integer.valueOf(segments[0]);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * Lazily creates the single instance that UpdateMgr and UpdatePopupMgr share.
     */
    public static UpdateModel getInstance()
    {
        if (instance == null)
        {
            instance = new UpdateModel();
        }

        return instance;
    }

    public final void checkUpdate(Context context)
    {
        // While a request or its retry is running, a call is dropped entirely and does not post
        // the error state either.
        if (!requesting)
        {
            // post request state
            postErrorState();

            // request config
            requestConfig(context);
        }
    }

    /**
     * An error result also means there is no update to show: UpdateMgr clears its config on any
     * non-success, so this is posted before each request and for every reply that offers nothing
     * newer.
     */
    private void postErrorState()
    {
        configLiveData.postValue(StatefulResource.<NewVersionConfig>error("error"));
    }

    private void requestConfig(final Context context)
    {
        requesting = true;
        // The path comes from a string resource, and BasicInfo's common parameters form the query.
        // The same suffix is joined to both the domain and the IP base, so the retry asks the same
        // query.
        final String baseUrl = context.getText(R.string.update_list_url).toString();
        final BasicInfo basicInfo = new BasicInfo(context);
        final String suffixUrl = baseUrl + "?" + basicInfo.buildCommonParams();
        final String url = GlobalConfiguration.getServerDomain() + suffixUrl;
        final String backupUrl = GlobalConfiguration.getServerIp() + suffixUrl;

        if (SLog.isDebugEnabled())
        {
            SLog.debug(logTag, "request url: " + url);
        }
        // Captured before queueing, so the recorded time includes waiting in the Volley queue as
        // well as the network time.
        final Long startTime = System.currentTimeMillis();
        XmlRequest request = new XmlRequest(url, new Response.Listener<XmlPullParser>()
        {
            @Override
            public final void onResponse(XmlPullParser response) {
                long elapsed = System.currentTimeMillis() - startTime;
                // Only positive durations are recorded, and they go under baseUrl without host or
                // query, so domain and IP replies add to the same key.
                if (elapsed > 0) {
                    EngineStaticsManager.addUriTimes(baseUrl, elapsed);
                }
                final String data = FileUtils.parseXml(response);
                // Cleared before parsing, so every exit below, including the early return, lets a
                // new check start.
                requesting = false;

                // The reply text must carry '='-separated fields in the order version, title,
                // message, type, url; text without '=' posts an error.
                if (data != null && data.length() != 0 && data.contains("="))
                {
                    final String segments[] = data.split("=");
                    final Integer version = versionOf(segments);
                    if (version == null)
                    {
                        postErrorState();
                        return;
                    }
                    final int ver = version;
                    final String title = segments[1];
                    final String message = segments[2];
                    final String type = segments[3];
                    final String url = segments[4];

                    // Only a strictly greater version counts: with installed code 120, a reply of
                    // 121 is offered and a reply of 120 posts an error.
                    if (ver > PMUtils.getVersionCode(IMEApplication.getAppContext()))
                    {
                        if (SLog.isDebugEnabled())
                        {
                            SLog.debug(logTag, "checkUpdate need update, ver = " + ver + " type " + type);
                        }

                        // A type that does not parse as an integer stays 0, the same as
                        // NewVersionConfig's default.
                        int typeInt = 0;
                        try {
                            typeInt = Integer.parseInt(type);
                        } catch (Throwable e) {}
                        // The page index receives the offered version here, and the installed
                        // version code when nothing newer is offered.
                        RunningStatus.getInstance().setPageIndex(ver);
                        // checkTime is the local time at which this reply arrived.
                        latestConfig = new NewVersionConfig(ver, title, message,
                            System.currentTimeMillis(), url, typeInt);

                        // For the same version only the texts, url and type are refreshed, so the
                        // cache's ignored, checkTime and lastShowTime survive; a new version
                        // replaces the cache and resets them. This call also loads the cache from
                        // settings on first use.
                        if (getCachedConfig() != null && getCachedConfig().version == latestConfig.version)
                        {
                            cachedConfig.title = latestConfig.title;
                            cachedConfig.message = latestConfig.message;
                            cachedConfig.url = latestConfig.url;
                            cachedConfig.type = latestConfig.type;
                        }
                        else
                        {
                            cachedConfig = latestConfig;
                        }

                        // Observers receive, and saveConfig stores, the merged cache rather than
                        // latestConfig.
                        configLiveData.postValue(StatefulResource.success(cachedConfig));
                        saveConfig();
                    }
                    else
                    {
                        if (SLog.isDebugEnabled())
                        {
                            SLog.debug(logTag, "checkUpdate no need to update, ver = " + ver);
                        }
                        RunningStatus.getInstance().setPageIndex(PMUtils.getVersionCode(IMEApplication.getAppContext()));
                        postErrorState();
                    }
                }
                else
                {
                    postErrorState();
                }
            }
        }, new Response.ErrorListener()
        {
            // Any failure of the domain request starts one retry against the IP base with the same
            // query.
            @Override
            public final void onErrorResponse(VolleyError error) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(logTag, "First Request failed, retry using ip address." + backupUrl);
                }
                // Timing restarts for the retry but is still recorded under baseUrl.
                final Long retryStart = System.currentTimeMillis();
                XmlRequest backupRequest = new XmlRequest(backupUrl, new Response.Listener<XmlPullParser>() {
                    @Override
                    public final void onResponse(XmlPullParser response) {
                        long elapsed = System.currentTimeMillis() - retryStart;
                        if (elapsed > 0) {
                            EngineStaticsManager.addUriTimes(baseUrl, elapsed);
                        }
                        // From here the handling repeats the primary success callback step for
                        // step; any change to parsing or merging has to be made in both places.
                        final String data = FileUtils.parseXml(response);
                        requesting = false;

                        if (data != null && data.length() != 0 && data.contains("="))
                        {
                            final String segments[] = data.split("=");
                            final Integer version = versionOf(segments);
                            if (version == null)
                            {
                                postErrorState();
                                return;
                            }
                            final int ver = version;
                            final String title = segments[1];
                            final String message = segments[2];
                            final String type = segments[3];
                            final String url = segments[4];

                            if (ver > PMUtils.getVersionCode(IMEApplication.getAppContext()))
                            {
                                if (SLog.isDebugEnabled())
                                {
                                    SLog.debug(logTag, "checkUpdate need update, ver = " + ver + " type " + type);
                                }

                                int typeInt = 0;
                                try {
                                    typeInt = Integer.parseInt(type);
                                } catch (Throwable e) {}
                                RunningStatus.getInstance().setPageIndex(ver);
                                latestConfig = new NewVersionConfig(ver, title, message,
                                    System.currentTimeMillis(), url, typeInt);

                                if (getCachedConfig() != null && getCachedConfig().version == latestConfig.version)
                                {
                                    cachedConfig.title = latestConfig.title;
                                    cachedConfig.message = latestConfig.message;
                                    cachedConfig.url = latestConfig.url;
                                    cachedConfig.type = latestConfig.type;
                                }
                                else
                                {
                                    cachedConfig = latestConfig;
                                }

                                configLiveData.postValue(StatefulResource.success(cachedConfig));
                                saveConfig();
                            }
                            else
                            {
                                if (SLog.isDebugEnabled())
                                {
                                    SLog.debug(logTag, "checkUpdate no need to update, ver = " + ver);
                                }
                                RunningStatus.getInstance().setPageIndex(PMUtils.getVersionCode(IMEApplication.getAppContext()));
                                postErrorState();
                            }
                        }
                        else
                        {
                            postErrorState();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        if (SLog.isDebugEnabled()) {
                            SLog.info(logTag, "ip response = " + error);
                        }
                        // A failed retry ends the check: the flag is cleared and an error posted,
                        // with no further attempt.
                        requesting = false;
                        postErrorState();
                    }
                });

                backupRequest.priority = Request.Priority.HIGH;
                backupRequest.tag = logTag;
                Volley.getAppQueue(context).add(backupRequest);
            }
        });

        // Both requests go to the app-wide Volley queue at high priority, tagged with logTag.
        request.priority = Request.Priority.HIGH;
        request.tag = logTag;
        Volley.getAppQueue(context).add(request);
    }

    /**
     * Reads the UPDATE_CONFIG setting only while the cache is null; once the cache is set, later
     * calls return the same object without rereading.
     */
    final NewVersionConfig getCachedConfig()
    {
        if (cachedConfig == null)
        {
            final String data = SettingMgr.getInstance().getString(SettingField.UPDATE_CONFIG);

            // saveConfig ends every field with ';' and split drops the trailing empty string, so
            // "1;T;M;5;false;u;0;2;" gives eight segments. Seven segments are read with type 1;
            // any other count leaves the cache null.
            if ((data != null) && !TextUtils.isEmpty(data) && data.contains(";"))
            {
                final String segments[] = data.split(";");

                if (segments != null)
                {
                    if (segments.length == 7)
                    {
                        // stored without a type
                        cachedConfig = new NewVersionConfig();
                        // The numeric fields go through Long.parseLong and Integer.parseInt, which
                        // throw NumberFormatException on malformed text, and nothing here catches
                        // it. Boolean.parseBoolean yields true only for "true", ignoring case.
                        cachedConfig.version = Long.parseLong(segments[0]);
                        cachedConfig.title = segments[1];
                        cachedConfig.message = segments[2];
                        cachedConfig.checkTime = Long.parseLong(segments[3]);
                        cachedConfig.ignored = Boolean.parseBoolean(segments[4]);
                        cachedConfig.url = segments[5];
                        cachedConfig.lastShowTime = Long.parseLong(segments[6]);
                        cachedConfig.type = 1;
                    }
                    else if (segments.length == 8)
                    {
                        cachedConfig = new NewVersionConfig();
                        cachedConfig.version = Long.parseLong(segments[0]);
                        cachedConfig.title = segments[1];
                        cachedConfig.message = segments[2];
                        cachedConfig.checkTime = Long.parseLong(segments[3]);
                        cachedConfig.ignored = Boolean.parseBoolean(segments[4]);
                        cachedConfig.url = segments[5];
                        cachedConfig.lastShowTime = Long.parseLong(segments[6]);
                        cachedConfig.type = Integer.parseInt(segments[7]);
                    }
                }
            }
        }

        return cachedConfig;
    }

    /**
     * Writes the eight fields in the order getCachedConfig reads them; with no cache it writes
     * nothing.
     */
    final void saveConfig()
    {
        if (cachedConfig != null)
        {
            try
            {
                StringBuffer sb = new StringBuffer();
                sb.append(cachedConfig.version).append(";").append(cachedConfig.title).append(";").append(cachedConfig.message)
                        .append(";").append(cachedConfig.checkTime).append(";").append(cachedConfig.ignored).append(";")
                        .append(cachedConfig.url).append(";").append(cachedConfig.lastShowTime).append(";").append(cachedConfig.type).append(";");
                SettingMgr.getInstance().setString(SettingField.UPDATE_CONFIG, sb.toString());
            } catch (Exception e)
            {
                // Failures are only logged, and only when info logging is on.
                if (SLog.isInfoEnabled())
                {
                    SLog.info(logTag, "saveConfig failed " + e.getMessage());
                }
            }
        }
    }

    /**
     * Stamps lastShowTime, the time the prompt was last shown, and saves it; the show intervals in
     * UpdateMgr are measured from it.
     */
    public final void updateLastShowTime()
    {
        if (getCachedConfig() != null)
        {
            getCachedConfig().lastShowTime = System.currentTimeMillis();
        }

        // saveConfig runs even when no cache could be loaded, and then writes nothing.
        saveConfig();
    }

}
