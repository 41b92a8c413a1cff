package com.soldelio.drawing;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Doodle board settings shared by the board and its canvas: brush width and colour, canvas
 * colour (set from the skin's palette), and whether the first-use guide was dismissed (kept in
 * the "draw_board" preferences once a context is attached).
 */
public class Config {
    private static final String PREFS = "draw_board";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    private static float brushWidth = 8f;
    private static int brushColor = Color.BLACK;
    private static int canvasColor = Color.WHITE;
    private static boolean guideShown;
    private static Context appContext;

    /** Attaches the application context so the guide flag survives restarts. */
    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            guideShown = prefs().getBoolean(KEY_GUIDE_SHOWN, false);
        }
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static float getBrushWidth() {
        return brushWidth;
    }

    public static void setBrushWidth(float width) {
        if (width > 0) {
            brushWidth = width;
        }
    }

    public static int getBrushColor() {
        return brushColor;
    }

    public static void setBrushColor(int color) {
        brushColor = color;
    }

    public static int getCanvasColor() {
        return canvasColor;
    }

    public static void setCanvasColor(int color) {
        canvasColor = color;
    }

    public static synchronized boolean isGuideShown() {
        return guideShown;
    }

    public static synchronized void markGuideShown() {
        guideShown = true;
        if (appContext != null) {
            prefs().edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
        }
    }
}
