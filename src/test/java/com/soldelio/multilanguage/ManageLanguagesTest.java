package com.soldelio.multilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.soldelio.dictionary.DictServer;
import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Languages listed, enabled, made current and disabled; the keyboard follows. A CJK
 * language installed from the language screen becomes the first (current) language at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageLanguagesTest {

    @Test
    public void enableSwitchDisable() throws Exception {
        DictServer server = new DictServer("ko").start();
        try {
            AppStart.run("");
            assertEquals("[en]", MultiLanguage.getEnabledLanguages().toString());
            assertTrue(MultiLanguage.isSupportedLanguage("ko"));
            // The user leaves the field for the language screen and installs ko there.
            EditorInfo info = AppStart.ime.getCurrentInputEditorInfo();
            AppStart.ime.onFinishInputView(true);
            AppStart.ime.onFinishInput();
            DictServer.install("ko");
            assertEquals("[en, ko]", MultiLanguage.getEnabledLanguages().toString());
            assertEquals("ko", MultiLanguage.getCurrentLanguageTag());
            AppStart.ime.onStartInput(info, false);
            AppStart.ime.onStartInputView(info, false);
            assertTrue(DictServer.await(() -> hasKey('ㅎ')));

            assertTrue(MultiLanguage.switchLanguage("en"));
            assertTrue(DictServer.await(() -> hasKey('q')));
            assertTrue(MultiLanguage.switchLanguage("ko"));
            assertTrue(DictServer.await(() -> hasKey('ㅎ')));

            // The only language left can't be disabled; ko can, and the keyboard goes back to en.
            assertTrue(MultiLanguage.setChecked(MultiLanguage.getLanguage("ko"), false));
            assertFalse(MultiLanguage.setChecked(MultiLanguage.getLanguage("en"), false));
            assertEquals("[en]", MultiLanguage.getEnabledLanguages().toString());
            assertTrue(DictServer.await(() -> hasKey('q')));
            assertEquals("en", MultiLanguage.getCurrentLanguageTag());
        } finally {
            server.stop();
        }
    }

    /** The keyboard shown has the letter's key (shifted or not: an empty field starts a sentence). */
    private static boolean hasKey(int code) {
        for (Key key : KeyboardSwitcher.getInstance().mainKeyboardView.getKeyboard().keys) {
            if (Character.toLowerCase(key.getCode()) == code) {
                return true;
            }
        }
        return false;
    }
}
