package com.soldelio.keyboard.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.MainKeyboardView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The keyboard shown for a text field as in AppStart (the Application, then SoldelioIme bound to
 * an EditText), for the panel tests: keys pressed on the keyboard view, views tapped.
 */
public class PanelRun {
    public final EditText field;
    public final SoldelioIme ime;
    public final View inputView;
    public final MainKeyboardView keyboardView;
    public final TotalController total;
    public final EditorInfo info;

    public PanelRun() throws Exception {
        // On Wi-Fi, as GIF pages load without the mobile-data prompt.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        com.soldelio.utilities.NetworkStateManager.getInstance().refresh();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(host);
        field = new EditText(host);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        screen.addView(field, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        host.setContentView(screen);
        field.requestFocus();
        info = new EditorInfo();
        info.packageName = "com.example.chat"; // the field belongs to another app
        InputConnection connection = field.onCreateInputConnection(info);
        // Earlier tests' keyboards in this JVM were never destroyed: their image handlers go.
        com.soldelio.runtime.AppRuntime.getInstance().removeHandler(com.soldelio.ime.R.id.MSG_POST_IMAGE, null);
        ime = Robolectric.buildService(SoldelioIme.class).create().get();
        inputView = ime.onCreateInputView();
        screen.addView(inputView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        set(ime, "mStartedInputConnection", connection);
        set(ime, "mInputEditorInfo", info);
        set(ime, "mInputStarted", true);
        ime.onStartInput(info, false);
        ime.onStartInputView(info, false);
        idle();
        keyboardView = KeyboardSwitcher.getInstance().mainKeyboardView;
        total = KeyboardSwitcher.getInstance().totalController;
    }

    public String text() {
        return field.getText().toString();
    }

    /** Taps the key with this code on the keyboard view; false when the keyboard has none. */
    public boolean press(int code) {
        for (Key key : keyboardView.getKeyboard().keys) {
            // a letter's key shows upper case while the keyboard is shifted
            if (key.getCode() == code || Character.isLetter(code)
                    && Character.toLowerCase(key.getCode()) == Character.toLowerCase(code)) {
                int x = key.getCenterX(), y = key.getCenterY();
                long down = SystemClock.uptimeMillis();
                keyboardView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                idle();
                keyboardView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return true;
            }
        }
        return false;
    }

    /** The system starting input again for the same field (as on a refocus). */
    public void restartInput() {
        ime.onStartInput(info, true);
        ime.onStartInputView(info, true);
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

    static void set(Object target, String name, Object value) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
