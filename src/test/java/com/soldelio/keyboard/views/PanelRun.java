package com.soldelio.keyboard.views;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.stubserver.LocalServer;

/**
 * The keyboard shown for a text field by AppStart (the app's start, then SoldelioIme bound to an
 * EditText), for the panel tests: views tapped, laid out and found.
 */
public class PanelRun {
    public final EditText field;
    public final TotalController total;

    public PanelRun() throws Exception {
        // On Wi-Fi, as GIF pages load without the mobile-data prompt.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        com.soldelio.utilities.NetworkStateManager.getInstance().refresh();
        AppStart.run("");
        field = AppStart.field;
        total = KeyboardSwitcher.getInstance().totalController;
    }

    /**
     * Starts the server replacement on stubs/server/files and points the app at it. FileProvider
     * keeps each authority's roots in a static cache: those of earlier tests in this JVM (other
     * data directories) are forgotten.
     */
    public static LocalServer startServer() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        LocalServer server = LocalServer.start(0, new java.io.File("stubs/server/files"), new java.io.File("target/received"));
        System.setProperty("soldelio.server", server.getBaseUrl());
        return server;
    }

    public String text() {
        return field.getText().toString();
    }

    /** The system starting input again for the same field (as on a refocus). */
    public void restartInput() {
        AppStart.ime.onStartInput(AppStart.ime.getCurrentInputEditorInfo(), true);
        AppStart.ime.onStartInputView(AppStart.ime.getCurrentInputEditorInfo(), true);
        idle();
    }

    /** Taps the toolbar's settings entry: the quick settings grid opens. */
    public void openSettingsGrid() {
        tap(total.topController.toolBar.settingEntryButton);
    }

    /** Lays the view out at this size, as the window would. */
    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        idle();
    }

    /** A finger down and up at (x, y) in the view. */
    public static void touch(View view, int x, int y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first view of this class under the given one, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper (its clock too) until the condition holds, for up to 5 seconds. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
