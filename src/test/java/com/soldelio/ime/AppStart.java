package com.soldelio.ime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.MainKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The app's start, run as a phone would (see the README): the Application from the manifest, the
 * launcher activity, then the input method shown for a text field, the keys given in the system
 * property "keys" pressed on the keyboard view, the field's text printed and pictures saved under
 * target/. Keys are separated by spaces: a character, or one of space, enter, del, shift, ?123, ABC,
 * emoji; "long:x" holds a key, "down:x" puts a finger on it and leaves it there, "swipe-left:x"
 * (-right, -up, -down) swipes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Field: " + run(System.getProperty("keys", "")));
    }

    /** The input method and the text field of the last run. */
    public static SoldelioIme ime;
    public static EditText field;
    /** MIME types the next run's field accepts as content (commitContent), and what it received. */
    static String[] receiveTypes;
    static final java.util.List<android.view.ContentInfo> received = new java.util.ArrayList<>();
    /** The input method of the last run, ended as the system ends it before the next one starts. */
    private static org.robolectric.android.controller.ServiceController<SoldelioIme> shownIme;

    /** Starts the app and the keyboard, presses the keys, and returns the field's text. */
    public static String run(String keys) throws Exception {
        return run(keys, InputType.TYPE_CLASS_TEXT, 0, null);
    }

    /** As run(keys), for a field of the given input type and IME options and editor action listener. */
    public static String run(String keys, int inputType, int imeOptions, android.widget.TextView.OnEditorActionListener action)
            throws Exception {
        if (shownIme != null) {
            shownIme.destroy();
            shownIme = null;
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> launcher = Robolectric.buildActivity(launcherClass, launch).setup();
        // The window gains focus: the splash plays, then the setup steps come in.
        launcher.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The platform's circular reveal runs on the render thread, which native graphics here lack:
        // tell its listeners it ended, as the last frame would, then let the setup steps slide in.
        endAnimator(launcher.get(), "circularRevealAnimator");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        save(launcher.get().getWindow().getDecorView(), "target/start-launcher.png");
        System.out.println("Launcher: " + launcherClass.getName());

        // The text field, in an app of its own, as the system shows the keyboard for it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(host);
        final SoldelioIme[] shown = new SoldelioIme[1];
        // Selection changes reach the input method as the system's InputMethodManager reports them.
        field = new EditText(host) {
            private int selStart, selEnd;
            private boolean pending;

            @Override
            protected void onSelectionChanged(int start, int end) {
                super.onSelectionChanged(start, end);
                if (shown[0] != null && !pending) {
                    // reported once the edit is done, as the InputMethodManager does
                    pending = true;
                    post(this::report);
                }
            }

            private void report() {
                pending = false;
                int start = getSelectionStart(), end = getSelectionEnd();
                shown[0].onUpdateSelection(selStart, selEnd, start, end,
                        BaseInputConnection.getComposingSpanStart(getText()),
                        BaseInputConnection.getComposingSpanEnd(getText()));
                selStart = start;
                selEnd = end;
            }
        };
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        field.setOnEditorActionListener(action);
        received.clear();
        if (receiveTypes != null) {
            field.setOnReceiveContentListener(receiveTypes, (v, payload) -> {
                received.add(payload);
                return null;
            });
        }
        screen.addView(field, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        host.setContentView(screen);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat"; // the field belongs to another app
        final EditText target = field;
        // Key events the input method sends go to the focused view, as the system delivers them.
        InputConnection connection = new android.view.inputmethod.InputConnectionWrapper(
                field.onCreateInputConnection(info), false) {
            @Override
            public boolean sendKeyEvent(android.view.KeyEvent event) {
                return target.dispatchKeyEvent(event);
            }
        };

        shownIme = Robolectric.buildService(SoldelioIme.class).create();
        ime = shownIme.get();
        shown[0] = ime;
        View inputView = ime.onCreateInputView();
        screen.addView(inputView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // What InputMethodService.doStartInput does when the system binds a field.
        set(ime, "mStartedInputConnection", connection);
        set(ime, "mInputEditorInfo", info);
        set(ime, "mInputStarted", true);
        ime.onStartInput(info, false);
        ime.onStartInputView(info, false);
        // The keyboard shows once its theme, loaded on another thread, has landed (ImeViewGroup$2):
        // a finger reaches it only then.
        for (int i = 0; i < 200 && !KeyboardSwitcher.getInstance().mainKeyboardView.isShown(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();

        press(keys);
        idle();
        save(host.getWindow().getDecorView(), "target/start-screen.png");
        save(inputView, "target/start-keyboard.png");
        return field.getText().toString();
    }

    /** Presses the keys (named as in the "keys" property) on the keyboard view shown. */
    public static void press(String keys) {
        MainKeyboardView keyboardView = KeyboardSwitcher.getInstance().mainKeyboardView;
        for (String name : keys.trim().split("\\s+")) {
            if (!name.isEmpty()) {
                press(keyboardView, name);
            }
        }
    }

    private static void press(MainKeyboardView view, String name) {
        String mode = "tap";
        int colon = name.indexOf(':');
        if (colon > 0 && name.length() > colon + 1) {
            mode = name.substring(0, colon);
            name = name.substring(colon + 1);
        }
        Key key = find(view, code(name));
        if (key == null) {
            System.out.println("No key for " + name);
            return;
        }
        int[] at = new int[2];
        int x = key.getCenterX(), y = key.getCenterY();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        if (mode.equals("long")) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        } else if (mode.equals("down")) {
            return; // the finger stays on the key
        } else if (mode.startsWith("swipe")) {
            int dx = (mode.endsWith("left") ? -1 : mode.endsWith("right") ? 1 : 0) * view.getWidth() / 3;
            int dy = (mode.endsWith("up") ? -1 : mode.endsWith("down") ? 1 : 0) * view.getHeight() / 3;
            for (int i = 1; i <= 6; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                        x + dx * i / 6, y + dy * i / 6, 0));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
            x += dx;
            y += dy;
        }
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int code(String name) {
        switch (name) {
            case "space": return ' ';
            case "enter": return '\n';
            case "del": return -5;
            case "shift": return -1;
            case "?123": return -10003;
            case "ABC": return -10012;
            case "emoji": return -10011;
            default: return name.codePointAt(0);
        }
    }

    /** The key for a code; a letter is found on the shifted or unshifted plane alike, as a person sees it. */
    private static Key find(MainKeyboardView view, int code) {
        for (Key key : view.getKeyboard().keys) {
            if (key.getCode() == code) {
                return key;
            }
        }
        for (Key key : view.getKeyboard().keys) {
            if (Character.isLetter(code) && Character.toLowerCase(key.getCode()) == Character.toLowerCase(code)) {
                return key;
            }
        }
        return null;
    }

    /** Lets the field report its selection and composing span to the input method, as the system does. */
    public static void updateSelection() {
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void endAnimator(Object target, String name) throws Exception {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            android.animation.Animator animator = (android.animation.Animator) f.get(target);
            if (animator != null && animator.getListeners() != null) {
                for (android.animation.Animator.AnimatorListener listener : animator.getListeners()) {
                    listener.onAnimationEnd(animator);
                }
            }
        } catch (NoSuchFieldException e) {
            // Another launcher: nothing to end.
        }
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps the middle of view with a finger, through its window: what is drawn on top there takes it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Draws the view into a PNG file at path (a picture of a screen for a reader to look at). */
    public static void save(View view, String path) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 1080, h = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            w = Math.max(1, view.getMeasuredWidth());
            h = Math.max(1, view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
