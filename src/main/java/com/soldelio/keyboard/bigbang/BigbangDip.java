/*
 * Fixed dip sizes for the bigbang popup, some by orientation: portrait gets the first value, any
 * other orientation the second.
 */
package com.soldelio.keyboard.bigbang;

import android.content.Context;
import android.content.res.Configuration;

public class BigbangDip {
    public static class ForMgr {
        public static float getPanelTopDip(Context context) {
            boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            return portrait ? 60f : 50f;
        }

        public static float getPanelBottomDip(Context context) {
            boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            return portrait ? 103.33f : 34.443333f;
        }

        public static float getPanelOffsetDip(Context ctx) {
            boolean portrait = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            return portrait ? 36f : 0f;
        }

        /**
         * Returns the same values as getPanelBottomDip; BigbangMgr adds height, bottom and top,
         * giving 266.66 dip in portrait and 118.89 dip otherwise.
         */
        public static float getPanelHeightDip(Context context) {
            boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            return portrait ? 103.33f : 34.443333f;
        }

        /**
         * These sizes do not depend on orientation; BigbangMgr reads the side padding and row
         * height when it lays out the rows again after a delete.
         */
        public static float getTitleHeightDip() {
            return 43.33f;
        }

        public static float getSidePaddingDip() {
            return 24f;
        }

        public static float getRowHeightDip() {
            return 40f;
        }

        public static float getButtonHeightDip() {
            return 40.6667f;
        }
    }
}
