package com.soldelio.keyboard.views.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.soldelio.dictionary.DictServer;
import com.soldelio.ime.AppStart;
import com.soldelio.ime.AppStartAccess;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.PopupVisualAttributes;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysKeyboardView;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import soldelio.common.Define;
import soldelio.keyboard.KeyboardOuterClass;

/** The keyboard view's keys pressed on the shown input method. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardKeysTest {

    /**
     * Letters, space and backspace; backspace on an empty field leaves it empty. A field's
     * first letter is a sentence capital (auto-capitalization is on by default).
     */
    @Test
    public void typesSpacesAndDeletes() throws Exception {
        assertEquals("Hi ", AppStartAccess.run("h i space"));
        assertEquals("H", AppStartAccess.run("h i del"));
        assertEquals("", AppStartAccess.run("del del"));
        // a word deleted back over the space before it
        assertEquals("Ab", AppStartAccess.run("a b space c d del del del"));
        // held for 800 ms, backspace repeats: a tap deletes one, the hold one more
        assertEquals("Hel", AppStartAccess.run("h e l l o long:del"));
    }

    /** Backspace deletes in a field that forbids personalized learning (incognito) too. */
    @Test
    public void deletesInNoLearningField() throws Exception {
        assertEquals("h", AppStartAccess.run("h i del", InputType.TYPE_CLASS_TEXT,
                EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING, null));
    }

    /** Enter performs the field's editor action. */
    @Test
    public void enterPerformsEditorAction() throws Exception {
        final int[] action = {-1};
        AppStartAccess.run("a enter", InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH,
                (v, id, event) -> {
                    action[0] = id;
                    return true;
                });
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
    }

    /**
     * Shift gives one capital, then the keyboard is back to small letters; a double tap on
     * shift locks the capitals; a sentence starts with a capital only while auto-capitalization
     * is on.
     */
    @Test
    public void shiftGivesOneCapital() throws Exception {
        assertEquals("Hi There", AppStartAccess.run("h i space shift t h e r e"));
        assertEquals("Hi THE", AppStartAccess.run("h i space shift shift t h e"));
        SettingMgr.getInstance().setValue(SettingField.AUTO_CAP_SENTENCE_ENABLE, "false");
        try {
            assertEquals("hi. there", AppStartAccess.run("h i . space t h e r e"));
        } finally {
            SettingMgr.getInstance().setValue(SettingField.AUTO_CAP_SENTENCE_ENABLE, "true");
        }
    }

    /**
     * The symbols layer types digits and ABC goes back to letters; with the number row on,
     * the letters page types digits too.
     */
    @Test
    public void symbolsLayer() throws Exception {
        assertEquals("12a", AppStartAccess.run("?123 1 2 ABC a"));
        SettingMgr.getInstance().setValue(SettingField.NUMBERROW, "true");
        try {
            assertEquals("1a2", AppStartAccess.run("1 a 2"));
        } finally {
            SettingMgr.getInstance().setValue(SettingField.NUMBERROW, "false");
        }
    }

    /** A long press opens the alternates and the chosen one is committed. */
    @Test
    public void longPressCommitsAlternate() throws Exception {
        // e's alternates are è é ê ë ē; the popup opens centred on the key, under the finger.
        assertEquals("Ê", AppStartAccess.run("long:e"));
        // held, under the theme (unpacked and applied in the background): the alternates are
        // drawn in a visible colour (the built-in themes gave the popups none)
        assertTrue(DictServer.await(() -> SoldelioSkin.getPackageLiveData().getValue() != null));
        AppStart.press("down:e");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        MainKeyboardView view = KeyboardSwitcher.getInstance().mainKeyboardView;
        SecondaryKeysKeyboardView popup = PanelRun.find(view.getRootView(), SecondaryKeysKeyboardView.class);
        assertEquals(5, popup.getKeyboard().keys.size());
        for (Key key : popup.getKeyboard().keys) {
            assertNotEquals(0, Color.alpha(key.getVisualAttributes(popup.getKeyboardVisualAttribute()).normalColor));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * Attributes built from explicit key attributes: the keyboard's space key takes the space
     * attributes, not those its alternate keyboard puts in for its own space key.
     */
    @Test
    public void explicitAttributesKeepSpaceKey() throws Exception {
        AppStartAccess.run("");
        KeyVisualAttributes key = KeyVisualAttributes.DEFAULT_KEY, fn = KeyVisualAttributes.DEFAULT_FUNCTION_KEY;
        PopupVisualAttributes popup = new PopupVisualAttributes(new ColorDrawable(0xffffffff), key);
        KeyboardVisualAttributes attrs = new KeyboardVisualAttributes(new ColorDrawable(0xffdddfe2), fn, fn, fn,
                fn, fn, key, key, fn, fn, popup, popup, fn, fn, fn, key, fn);
        Key space = null;
        for (Key k : KeyboardSwitcher.getInstance().mainKeyboardView.getKeyboard().keys) {
            if (k.type == Define.KeyType.SPACE) space = k;
        }
        assertEquals(key, space.getVisualAttributes(attrs));
        assertEquals(fn, space.getVisualAttributes(attrs.alternate));
    }

    /** A key label's reference width is the width of the digit 8 in the label's paint. */
    @Test
    public void labelReferenceWidthIsTheDigitsWidth() throws Exception {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(40);
        android.graphics.Rect eight = new android.graphics.Rect();
        paint.getTextBounds("8", 0, 1, eight);
        assertEquals(eight.width(), com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils.getTextWidth(paint), 0f);
    }

    /** A phone field gets the number pad; its keys type digits. */
    @Test
    public void phoneFieldGetsNumberPad() throws Exception {
        assertEquals("12-0", AppStartAccess.run("1 2 - 0", InputType.TYPE_CLASS_PHONE, 0, null));
    }

    /**
     * Sliding on the space bar moves the cursor left; the next keys go in there, and a
     * backspace inside the word deletes one letter, keeping the rest of the word.
     */
    @Test
    public void spaceSlideMovesCursor() throws Exception {
        assertEquals("Axybcdef", AppStartAccess.run("a b c d e f swipe-left:space x y"));
        assertEquals("Axbcdef", AppStartAccess.run("a b c d e f swipe-left:space x y del"));
    }

    /** On a layout that allows flicks, a flick on a key marked with four hints commits the hint of that side. */
    @Test
    public void flickCommitsHintOfItsSide() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        KeyboardOuterClass.Keyboard layouts;
        try (java.io.InputStream in = app.getAssets().open("keyboard/en.protostr")) {
            layouts = KeyboardOuterClass.Keyboard.parseFrom(in);
        }
        // as a downloaded layout set: flicks on (layout flag 1), the number pad's 5 marked (key flag
        // 0x100) with hints left 1, up 2, right 3, down 4
        java.lang.reflect.Field flags = KeyboardOuterClass.Layout.class.getDeclaredField("flags");
        flags.setAccessible(true);
        flags.setInt(layouts.layouts.get(0), 1);
        for (KeyboardOuterClass.Plane plane : layouts.planes) {
            for (KeyboardOuterClass.Row row : plane.rows) {
                for (KeyboardOuterClass.Key key : row.keys) {
                    if (key.name.equals("5")) {
                        key.keyCode |= 0x100;
                        key.label = "1";
                        key.hint = "2";
                        key.iconName = "3";
                        key.longLabel = "4";
                    }
                }
            }
        }
        // saved as a download is saved, then loaded by the shown keyboard as after a download
        AppStartAccess.run("");
        java.io.File file = new java.io.File(app.getFilesDir(), "keyboard_layouts/en.protostr");
        KeyboardLayoutSetStorage.getInstance().saveLayoutSet("en", layouts);
        try {
            reloadLayout();
            assertEquals("21435", AppStartAccess.run("swipe-up:5 swipe-left:5 swipe-down:5 swipe-right:5 5",
                    InputType.TYPE_CLASS_PHONE, 0, null));
        } finally {
            file.delete();
            reloadLayout();
        }
    }

    /** The shown keyboard loads its language's layout set again from the files. */
    private static void reloadLayout() throws Exception {
        KeyboardLayout shown = KeyboardSwitcher.getInstance().keyboardLayout;
        KeyboardLayoutSetStorage.reset();
        KeyboardSwitcher.getInstance().observeKeyboardLayout(MultiLanguage.getCurrentLanguage(),
                KeyboardViewModel.getInstance());
        assertTrue(DictServer.await(() -> KeyboardSwitcher.getInstance().keyboardLayout != shown));
    }

    /**
     * The Java assists' results (the calculator's value, an e-mail address completed) are
     * shown in the candidate strip, and a tap on one commits it.
     */
    @Test
    public void candidateStripCommitsTappedCandidate() throws Exception {
        AppStartAccess.run("?123 1 2 + 3 +");
        // the picked candidate goes in with a space after it
        assertEquals("12+3+15 ", tapFirstCandidate("15"));
        AppStartAccess.run("b o b ?123 @ ABC g m");
        assertEquals("Bob@gmail.com ", tapFirstCandidate("Bob@gmail.com"));
    }

    private static String tapFirstCandidate(String expected) {
        TextView candidate = KeyboardSwitcher.getInstance().mainKeyboardView.getRootView()
                .findViewById(R.id.candidate_first);
        assertTrue(candidate.isShown());
        assertEquals(expected, candidate.getText().toString());
        // shown as it goes in, in the top bar's height (it filled the window, hiding the field)
        assertFalse(candidate.isAllCaps());
        assertEquals(candidate.getResources().getDimensionPixelSize(R.dimen.toolbarHeight), candidate.getHeight());
        candidate.performClick();
        AppStart.updateSelection();
        return AppStart.field.getText().toString();
    }

    /** A label's reference height is measured in its own typeface, not taken from the default typeface's. */
    @Test
    public void labelReferenceHeightIsMeasuredInItsTypeface() throws Exception {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(40);
        paint.setTypeface(android.graphics.Typeface.DEFAULT);
        com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils.getTextHeight(paint);
        paint.setTypeface(android.graphics.Typeface.createFromAsset(
                org.robolectric.RuntimeEnvironment.getApplication().getAssets(), "fonts/Rubik-Light.ttf"));
        android.graphics.Rect m = new android.graphics.Rect();
        paint.getTextBounds("M", 0, 1, m);
        assertEquals(m.height(), com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils.getTextHeight(paint), 0f);
    }

    /**
     * A dynamic key with a target, drawn with attributes that have none for dynamic keys (the
     * built-in ones), takes its row's look and leaves the enter key's backgrounds as they were.
     */
    @Test
    public void dynamicKeyLeavesEnterKeyLook() throws Exception {
        KeyboardVisualAttributes attrs = new KeyboardVisualAttributes((byte) 0);
        KeyVisualAttributes enter = attrs.keyAttributes.get(Define.KeyType.ENTER);
        android.graphics.drawable.Drawable normal = enter.normalBackground, pressed = enter.pressedBackground;
        Key dynamic = new Key("a", null, null, 'a', 0, Define.KeyType.DYNAMIC, 0, 0, 0, 0, 10, 10, 100, 0);
        DynamicTarget target = new DynamicTarget();
        target.key = new Key("b", null, null, 'b', 0, Define.KeyType.NORMAL, 0, 0, 0, 0, 10, 10, 100, 0);
        dynamic.setDynamicTarget(target);
        KeyVisualAttributes drawn = dynamic.getVisualAttributes(attrs);
        assertEquals(normal, enter.normalBackground);
        assertEquals(pressed, enter.pressedBackground);
        assertEquals(KeyVisualAttributes.DEFAULT_KEY, drawn);
    }
}
