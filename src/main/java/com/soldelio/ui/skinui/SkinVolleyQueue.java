/*
 * Lazily creates two separate shared request queues, each built on its first call and reused
 * after; synchronized keeps concurrent first calls from building two. Only the first caller's
 * context is used for each.
 */
package com.soldelio.ui.skinui;

import android.content.Context;

import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.Volley;

public class SkinVolleyQueue {
    private static RequestQueue primaryQueue;
    private static RequestQueue secondaryQueue;

    public static synchronized RequestQueue getPrimaryQueue(final Context context) {
        if (primaryQueue == null) {
            primaryQueue = Volley.newQueue(context);
        }
        return primaryQueue;
    }

    public static synchronized RequestQueue getSecondaryQueue(final Context context) {
        if (secondaryQueue == null) {
            secondaryQueue = Volley.newQueue(context);
        }
        return secondaryQueue;
    }
}
