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
 * Job 2.1: composing languages, downloaded from the server, enabled and switched to as the
 * language screen does, type the right text; then the composers' rules, typed through the session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposingLanguagesTest {

    @Test
    public void languagesCompose() throws Exception {
        DictServer server = new DictServer("ko", "vi", "bo", "hi", "ja").start();
        try {
            AppStart.run("");
            DictServer.install("ko", "vi", "bo", "hi", "ja");

            // Korean on its own keyboard: the jamo keys compose syllables.
            switchTo("ko");
            assertEquals("한글", AppStart.type("ㅎ ㅏ ㄴ ㄱ ㅡ ㄹ"));

            // Hangul: a final consonant moves to the next syllable before a vowel; double finals.
            assertEquals("한글 ", typeByCode("ko", "ㅎㅏㄴㄱㅡㄹ "));
            assertEquals("닭", typeByCode("ko", "ㄷㅏㄹㄱ"));
            // Vietnamese Telex: doubled vowels, tone letters, đ.
            assertEquals("việt ", typeByCode("vi", "vieetj "));
            assertEquals("người ", typeByCode("vi", "nguwowif "));
            assertEquals("được ", typeByCode("vi", "dduowcj "));
            // Tibetan: a consonant after another stacks below it; vowel signs attach.
            assertEquals("བོད", typeByCode("bo", "བོད"));
            assertEquals("སྐད་", typeByCode("bo", "སཀད་"));
            // Devanagari: virama conjuncts and vowel signs.
            assertEquals("क्षि ", typeByCode("hi", "क्षि "));
            // Japanese kana compose.
            assertEquals("あいう", typeByCode("ja", "あいう"));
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
                && tag.equals(AppStart.ime.inputSession.currentLanguage.tag));
        AppStart.field.setText("");
        AppStart.updateSelection();
    }

    /** Types through the session as the keyboard sends keys: letters as typed keys, space as a code. */
    static String typeByCode(String tag, String text) throws Exception {
        switchTo(tag);
        InputSession session = AppStart.ime.inputSession;
        for (int cp : text.codePoints().toArray()) {
            if (cp == ' ') {
                session.onCodeInput(cp);
            } else {
                session.onCandidateRange(-1, -1, Collections.singletonList(new TypedKeyInfo(cp, 100)));
            }
            AppStart.updateSelection();
        }
        AppStart.updateSelection();
        return AppStart.field.getText().toString();
    }
}
