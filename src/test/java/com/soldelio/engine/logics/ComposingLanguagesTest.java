package com.soldelio.engine.logics;

import static org.junit.Assert.assertEquals;

import com.soldelio.dictionary.DictServer;
import com.soldelio.engine.InputSession;
import com.soldelio.ime.AppStart;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.shell.parameter.TypedKeyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * Composing languages, downloaded from the server, enabled and switched to as the
 * language screen does, type the right text; then the composers' rules, typed through the session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposingLanguagesTest {

    @Test
    public void languagesCompose() throws Exception {
        DictServer server = new DictServer("vi", "ko", "hi", "bo", "ja", "zh", "zhTW", "zhHK", "es", "fr").start();
        try {
            AppStart.run("");
            DictServer.install("vi", "ko", "hi", "bo", "ja", "zh", "zhTW", "zhHK", "es", "fr");

            // Each language shows its own keyboard: its keys type its letters.
            assertEquals("ㄋㄧˇ", typeOnKeys("zhTW", "ㄋ ㄧ ˇ"));
            assertEquals("ㄋㄧˇ", composing());
            assertEquals("Niño ", typeOnKeys("es", "n i ñ o space"));
            assertEquals("L'ami ", typeOnKeys("fr", "l ' a m i space"));
            assertEquals("こんにちは", typeOnKeys("ja", "こ ん に ち は"));

            // Vietnamese Telex: doubled vowels, tone letters, đ.
            assertEquals("việt ", typeByCode("vi", "vieetj "));
            assertEquals("người ", typeByCode("vi", "nguwowif "));
            assertEquals("được ", typeByCode("vi", "dduowcj "));

            // Korean two-set jamo join into syllables, the first key of the language included.
            assertEquals("한글 ", typeByCode("ko", "ㅎㅏㄴㄱㅡㄹ "));
            assertEquals("값", typeByCode("ko", "ㄱㅏㅂㅅ"));
            assertEquals("값", composing());

            // A Devanagari word (InScript keys, virama conjunct) is composed whole, then ended by space.
            assertEquals("नमस्ते", typeByCode("hi", "नमस्ते"));
            assertEquals("नमस्ते", composing());

            // Tibetan: a letter after a head letter is stacked below it; the tsheg ends the syllable,
            // a shad ends the sentence with a space.
            assertEquals("སྐ", typeByCode("bo", "སཀ"));
            // A ya after kha is stacked below it too.
            assertEquals("ཁྱ", typeByCode("bo", "ཁཡ"));
            assertEquals("བོད་ཡིག", typeByCode("bo", "བོད་ཡིག"));
            assertEquals("ཡིག", composing());
            assertEquals("བོད། ", typeByCode("bo", "བོད།"));

            // Japanese kana and Chinese pinyin, bopomofo and cangjie keys stay as the composing reading
            // for the engine's candidates.
            assertEquals("こんにちは", typeByCode("ja", "こんにちは"));
            assertEquals("こんにちは", composing());
            assertEquals("nihao", typeByCode("zh", "nihao"));
            assertEquals("nihao", composing());
            assertEquals("ㄋㄧˇㄏㄠˇ", typeByCode("zhTW", "ㄋㄧˇㄏㄠˇ"));
            assertEquals("ㄋㄧˇㄏㄠˇ", composing());
            assertEquals("日月", typeByCode("zhHK", "日月"));
            assertEquals("日月", composing());

            // Japanese 12-key: the left key makes the insert point explicit, then moves it one kana
            // back; the next kana goes in there.
            MultiLanguage.setKeyboardLayout(MultiLanguage.getLanguage("ja"), "12_KEY");
            assertEquals("あい", typeByCode("ja", "あい"));
            AppStart.ime.inputSession.onModeFixed();
            AppStart.ime.inputSession.onModeFixed();
            assertEquals("あうい", typeOnly("う"));
            assertEquals("あうい", composing());

            // An apostrophe typed between pinyin syllables stays in the reading.
            assertEquals("xi'an", typeByCode("zh", "xi'an"));
            assertEquals("xi'an", composing());
        } finally {
            server.stop();
        }
    }

    /** Enables the language (the screen's check box makes room: at most five) and makes it current. */
    static void switchTo(final String tag) throws Exception {
        if (!MultiLanguage.getEnabledLanguages().contains(tag)) {
            MultiLanguage.setChecked(MultiLanguage.getLanguage(MultiLanguage.getEnabledLanguages().get(1)), false);
            MultiLanguage.setChecked(MultiLanguage.getLanguage(tag), true);
        }
        MultiLanguage.switchLanguage(tag);
        DictServer.await(() -> AppStart.ime.inputSession.currentLanguage != null
                && tag.equals(AppStart.ime.inputSession.currentLanguage.tag)
                && ((AbsCacheLogic) AppStart.ime.inputSession.inputLogic).sessionStarted);
        AppStart.field.setText("");
        DictServer.settle();
        AppStart.updateSelection();
    }

    /** Switches to the language and presses the keys on the keyboard it shows. */
    static String typeOnKeys(String tag, String keys) throws Exception {
        switchTo(tag);
        int first = keys.codePointAt(0);
        DictServer.await(() -> {
            for (com.soldelio.keyboard.views.keyboard.Key key
                    : com.soldelio.keyboard.views.keyboard.KeyboardSwitcher.getInstance().mainKeyboardView.getKeyboard().keys) {
                if (Character.toLowerCase(key.getCode()) == first) {
                    return true;
                }
            }
            return false;
        });
        AppStart.press(keys);
        DictServer.settle();
        return AppStart.field.getText().toString();
    }

    /** The field's composing text (empty when nothing is composed). */
    static String composing() {
        android.text.Editable text = AppStart.field.getText();
        int start = android.view.inputmethod.BaseInputConnection.getComposingSpanStart(text);
        int end = android.view.inputmethod.BaseInputConnection.getComposingSpanEnd(text);
        return start < 0 ? "" : text.subSequence(start, end).toString();
    }

    /** Switches to the language, then types through the session as the keyboard sends keys. */
    static String typeByCode(String tag, String text) throws Exception {
        switchTo(tag);
        return typeOnly(text);
    }

    /** Types in the current language as the keyboard sends keys: letters and marks as typed keys, others as codes. */
    static String typeOnly(String text) throws Exception {
        InputSession session = AppStart.ime.inputSession;
        for (int cp : text.codePoints().toArray()) {
            int type = Character.getType(cp);
            if (!Character.isLetter(cp) && type != Character.NON_SPACING_MARK
                    && type != Character.COMBINING_SPACING_MARK) {
                session.onCodeInput(cp);
            } else {
                session.onCandidateRange(-1, -1, Collections.singletonList(new TypedKeyInfo(cp, 100)));
            }
            DictServer.await(() -> true);
            AppStart.updateSelection();
        }
        return AppStart.field.getText().toString();
    }
}
