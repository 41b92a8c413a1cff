/*
 * Retries the update check when the first request fails: onErrorResponse queues a second
 * XmlRequest to url on the app queue built from the shared UpdateChecker.context. Its success
 * listener repeats the first-request handling, timing from the retry's own start and logging under
 * an ip prefix. Its error listener reports MSG_ERROR. Results reach the UI only through the
 * handler in UpdateChecker.handlerRef, so a collected handler drops them. url, uri and
 * UpdateChecker.context must be set before the first request can fail.
 */
package com.soldelio.ui.setting;

import static com.soldelio.ui.setting.UpdateChecker.MSG_ERROR;
import static com.soldelio.ui.setting.UpdateChecker.MSG_NEED_UPDATE;
import static com.soldelio.ui.setting.UpdateChecker.MSG_NO_UPDATE;
import static com.soldelio.ui.setting.UpdateChecker.TAG;
import static com.soldelio.ui.setting.UpdateChecker.context;
import static com.soldelio.ui.setting.UpdateChecker.handlerRef;
import static com.soldelio.ui.setting.UpdateChecker.lastResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.IMEApplication;
import com.soldelio.settings.RunningStatus;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.PMUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Retries the update check request when the first request fails.
 */
final class UpdateChecker$2 implements Response.ErrorListener {
    /**
     * Called when the first request failed.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "First Request failed, retry using ip address." + url);
        }
        // Taken before the retry is built so the recorded time covers only the retry; the
        // anonymous listener captures it as a final local.
        final long startTime = System.currentTimeMillis();
        XmlRequest uriRequest = new XmlRequest(url,
                new Response.Listener() {
                    /**
                     * Called when a response is received.
                     */
                    @Override
                    public final void onResponse(Object response) {
                        // Parsing mirrors the first-request listener, with the same fields and
                        // messages; malformed replies are also treated as errors.
                        XmlPullParser parser = (XmlPullParser) response;
                        long time = System.currentTimeMillis() - startTime;
                        // A zero or negative duration is not recorded.
                        if (time > 0) {
                            EngineStaticsManager.addUriTimes(uri, time);
                        }
                        lastResponse = FileUtils.readXmlText(parser);

                        // An empty body, a missing '=', fewer than five fields or a non-numeric
                        // version is an error. The page index is reset to
                        // the installed version code, and MSG_ERROR is sent only if handlerRef is
                        // set and its handler is still alive.
                        if (lastResponse == null || lastResponse.length() == 0 || !lastResponse.contains("=")
                                || !UpdateChecker$1.isWellFormed(lastResponse)) {
                            if (handlerRef != null) {
                                RunningStatus.getInstance().setPageIndex(PMUtils.getVersionCode(IMEApplication.getAppContext()));
                                Handler handler = handlerRef.get();
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            }
                        } else {
                            // response format: ver=label=des=type=path
                            final String[] array = lastResponse.split("=");
                            Message message = new Message();

                            Bundle bundle = new Bundle();
                            // Cannot fail because isWellFormed has parsed field 0;
                            // 7=Beta=notes=full=app.apk gives ver 7, type full and path app.apk.
                            int ver = Integer.valueOf(array[0]);
                            String label = array[1];
                            String des = array[2];
                            String path = array[4];
                            String type = array[3];

                            bundle.putInt("ver", ver);
                            bundle.putString("label", label);
                            bundle.putString("des", des);
                            bundle.putString("path", path);
                            bundle.putString("type", type);
                            message.setData(bundle);

                            // A strictly higher remote version means an update and becomes the
                            // page index; an equal or lower one resets the page index to the
                            // installed version code.
                            if (ver > PMUtils.getVersionCode(IMEApplication.getAppContext())) {
                                if (SLog.isEnabled()) {
                                    SLog.debug(TAG, "checkUpdate need update, ver = " + ver);
                                }
                                RunningStatus.getInstance().setPageIndex(ver);
                                message.what = MSG_NEED_UPDATE;
                                Handler handler = handlerRef.get();
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                            } else {
                                if (SLog.isEnabled()) {
                                    SLog.debug(TAG, "checkUpdate no need to update, ver = " + ver);
                                }
                                RunningStatus.getInstance().setPageIndex(PMUtils.getVersionCode(IMEApplication.getAppContext()));
                                message.what = MSG_NO_UPDATE;
                                Handler handler = handlerRef.get();
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                            }
                        }

                        // Logged on every reply, valid or not, with an ip prefix that keeps it
                        // apart from the first request's log line.
                        if (SLog.isEnabled()) {
                            SLog.info(TAG, "ip response = " + lastResponse);
                        }
                    }
                }, new Response.ErrorListener() {
                    /**
                     * Called when the retry failed as well.
                     */
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        if (SLog.isEnabled()) {
                            SLog.info(TAG, "ip response = " + error);
                        }
                        // Unlike the malformed-reply branch, this path resets the page index only
                        // while the handler is still alive.
                        Handler handler = handlerRef.get();
                        if (handler != null) {
                            RunningStatus.getInstance().setPageIndex(PMUtils.getVersionCode(IMEApplication.getAppContext()));
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }
                }
        );

        // Priority and tag are set before add, so the request carries them from the moment it is
        // queued.
        uriRequest.priority = Request.Priority.HIGH;
        uriRequest.tag = TAG;

        // Depends on UpdateChecker.context having been set by the code that started the check.
        Volley.getAppQueue(context).add(uriRequest);
    }


    /**
     * Address the retry request is sent to.
     */
    String url;

    /**
     * Key under which the retry's duration is recorded.
     */
    String uri;
}
