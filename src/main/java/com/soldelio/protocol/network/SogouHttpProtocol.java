/*
 * Builds values used in requests: a timestamp string from the current calendar fields, a build id
 * from the app's version code, and a cookie string carrying the install uid and version name.
 * getCookie reads the shared SoldelioInfo.uid and may fill it, so the first call with a context
 * can load or create that uid.
 */
package com.soldelio.protocol.network;

import android.content.Context;

import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.ime.SoldelioInfo;
import com.soldelio.utilities.PMUtils;

import java.io.IOException;
import java.util.Calendar;

public final class SogouHttpProtocol {
    /**
     * Appends year, zero-based month, day, 24-hour hour, minute and second as unpadded numbers, so
     * the string's length varies with how many fields have a single digit.
     */
    public static String timestamp() {
        final StringBuilder sb = new StringBuilder();

        final Calendar cal = Calendar.getInstance();
        sb.append(cal.get(Calendar.YEAR));
        sb.append(cal.get(Calendar.MONTH));
        sb.append(cal.get(Calendar.DAY_OF_MONTH));
        sb.append(cal.get(Calendar.HOUR_OF_DAY));
        sb.append(cal.get(Calendar.MINUTE));
        sb.append(cal.get(Calendar.SECOND));

        return sb.toString();
    }

    /** The build sent as SOGOU_BIULDID: this app's version code ("0" without a context). */
    public static String getBuildId() {
        if (IMEApplicationContext.getContext() == null) {
            return "0";
        }
        return String.valueOf(PMUtils.getVersionCode(IMEApplicationContext.getContext()));
    }

    /**
     * The S-COOKIE header value: this install's uid (created on first use) and the app version.
     */
    public static String getCookie(Context context) {
        // Loading is tried only while uid is missing and a context is given. If loading fails, the
        // cookie carries an empty uid, as in "uid=;version=" followed by the version name.
        if (SoldelioInfo.uid == null && context != null) {
            try {
                SoldelioInfo.loadOrCreateUid(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "uid=" + (SoldelioInfo.uid == null ? "" : SoldelioInfo.uid) + ";version=" + SoldelioInfo.versionName;
    }

    public static class SogouHttpHeader {
    }
}
