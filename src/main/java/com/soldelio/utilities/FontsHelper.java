package com.soldelio.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

/**
 * The app's UI typeface (Rubik Regular from assets), loaded once. Like the Ttf views, the font is
 * used only when the system language is English; otherwise, and when the asset cannot be read,
 * the default typeface is returned.
 */
public class FontsHelper {
    private static final String TAG = "FontsHelper";
    private static final String FONT_PATH = "fonts/Rubik-Regular.ttf";

    private static volatile FontsHelper instance;

    private Typeface typeface;

    public static FontsHelper getInstance() {
        if (instance == null) {
            synchronized (FontsHelper.class) {
                if (instance == null) {
                    instance = new FontsHelper();
                }
            }
        }
        return instance;
    }

    private FontsHelper() {
    }

    public synchronized Typeface getTypeface(Context context) {
        if (!Resources.getSystem().getConfiguration().locale.getLanguage().startsWith("en")) {
            return Typeface.DEFAULT;
        }
        if (typeface == null && context != null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot load " + FONT_PATH, e);
                return Typeface.DEFAULT;
            }
        }
        return typeface != null ? typeface : Typeface.DEFAULT;
    }
}
