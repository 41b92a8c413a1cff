/*
 * Holds the static state shared by the update-check listeners: a checking flag, three consecutive
 * message codes from 9801, the request context, the last reply body and a weakly held result
 * handler.
 */
package com.soldelio.ui.setting;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class UpdateChecker {
    public static boolean isChecking = false;

    static final String TAG = "UpdateChecker";

    public static int MSG_ERROR = 9801;

    public static int MSG_NEED_UPDATE = MSG_ERROR + 1;

    public static int MSG_NO_UPDATE = MSG_NEED_UPDATE + 1;

    static Context context;

    static String lastResponse;

    static WeakReference<Handler> handlerRef;

}
