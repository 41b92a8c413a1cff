package com.soldelio.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

/**
 * Calls whose framework API depends on the Android version (the app runs from API 16).
 */
public final class CompatibilityUtils {

    private CompatibilityUtils() {
    }

    /** Sets the view's background; null removes it. */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /** Shows the drawable as the image's content (not its background). */
    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /** Leading padding: the left one before API 17, where there is no layout direction. */
    public static int getPaddingStart(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return view.getPaddingStart();
        }
        return view.getPaddingLeft();
    }

    /** Trailing padding: the right one before API 17. */
    public static int getPaddingEnd(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return view.getPaddingEnd();
        }
        return view.getPaddingRight();
    }

    /** Canvas.drawRoundRect with coordinates, which exists only from API 21. */
    public static void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom,
                                     float rx, float ry, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        } else {
            canvas.drawRoundRect(new RectF(left, top, right, bottom), rx, ry, paint);
        }
    }

    /**
     * @return the installed package's versionName, or null when the package is not installed
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            // The package manager can die with the system server (DeadObjectException inside).
            return null;
        }
    }
}
