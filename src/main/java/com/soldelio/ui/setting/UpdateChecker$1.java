/*
 * Handles a successful reply to the update check. It records how long the request took under uri,
 * stores the body text in the shared UpdateChecker.lastResponse, and turns it into a message for
 * the handler held weakly in UpdateChecker.handlerRef. A valid reply sends MSG_NEED_UPDATE or
 * MSG_NO_UPDATE with a Bundle of its five fields, and anything else sends MSG_ERROR. Each path
 * also sets the RunningStatus page index. The caller must set uri and startTime before the reply
 * arrives, since startTime is unboxed.
 */
package com.soldelio.ui.setting;

import static com.soldelio.ui.setting.UpdateChecker.MSG_ERROR;
import static com.soldelio.ui.setting.UpdateChecker.MSG_NEED_UPDATE;
import static com.soldelio.ui.setting.UpdateChecker.MSG_NO_UPDATE;
import static com.soldelio.ui.setting.UpdateChecker.TAG;
import static com.soldelio.ui.setting.UpdateChecker.handlerRef;
import static com.soldelio.ui.setting.UpdateChecker.lastResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;
import com.soldelio.ime.IMEApplication;
import com.soldelio.settings.RunningStatus;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.PMUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the response of the update check request.
 */
final class UpdateChecker$1 implements Response.Listener {
    /**
     * Called when a response is received.
     */
    @Override
    public final void onResponse(Object response) {
        XmlPullParser parser = (XmlPullParser) response;
        long time = System.currentTimeMillis() - startTime;
        // Only a positive duration is recorded, so a clock reading equal to or before startTime
        // adds nothing.
        if (time > 0) {
            EngineStaticsManager.addUriTimes(uri, time);
        }
        lastResponse = FileUtils.readXmlText(parser);

        // An empty body, one without '=', or one not in the expected format counts as an error.
        // The page index falls back to the installed version code, and nothing is sent while
        // handlerRef is unset.
        if (lastResponse == null || lastResponse.length() == 0 || !lastResponse.contains("=")
                || !isWellFormed(lastResponse)) {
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
            // The parse cannot fail here because isWellFormed already parsed field 0; for
            // 25=Beta=notes=full=app.apk this gives ver 25, type full and path app.apk, and any
            // fields past the fifth are ignored.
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

            // Only a strictly higher remote version counts as an update, and the page index takes
            // that version; an equal or lower one keeps the installed version code.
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

        // Logged after either branch, so malformed bodies are logged too.
        if (SLog.isEnabled()) {
            SLog.info(TAG, "response = " + lastResponse);
        }
    }

    /**
     * Needs at least five '='-separated fields and an integer first field. split drops trailing
     * empty fields, so 25=a=b=c= has four fields and fails, and 2.5=a=b=c=d fails the parse.
     */
    static boolean isWellFormed(String text) {
        String[] fields = text.split("=");
        if (fields.length < 5) {
            return false;
        }
        try {
            Integer.parseInt(fields[0]);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Key under which the request duration is recorded.
     */
    String uri;

    /**
     * Start time in milliseconds; it is a boxed Long, so it must be set before onResponse runs.
     */
    Long startTime;
}
