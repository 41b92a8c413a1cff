package com.soldelio.utilities;

import android.os.Build;
import android.widget.RelativeLayout;

/**
 * Utility for LayoutParams
 */
public class LayoutParamUtils {

    /**
     * Align parent end.
     *
     * @param params   the RelativeLayout.LayoutParams
     * @return RelativeLayout.LayoutParams filled with align parent end property
     */
    public static RelativeLayout.LayoutParams alignParentEnd(final RelativeLayout.LayoutParams params) {
        // Mutates and returns the same params. The right rule is always added so the alignment
        // holds below API 17, which has no end rule.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        return params;
    }

    /**
     * Align parent start.
     *
     * @param params   the RelativeLayout.LayoutParams
     * @return RelativeLayout.LayoutParams filled with align parent start property
     */
    public static RelativeLayout.LayoutParams alignParentStart(final RelativeLayout.LayoutParams params) {
        // Same pattern as alignParentEnd: left is always added, and start only from API 17 on.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        return params;
    }
}
