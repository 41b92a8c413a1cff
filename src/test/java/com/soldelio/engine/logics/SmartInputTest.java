package com.soldelio.engine.logics;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import com.soldelio.ime.AppStart;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Smart punctuation typed on English (a double space after a word makes a full stop;
 * brackets pair; an address typed in an e-mail field stays as typed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartInputTest {

    @Test
    public void doubleSpaceMakesFullStop() throws Exception {
        SettingMgr.getInstance().setValue(SettingField.AUTO_MATCH_PAIR_SYMBOL, "true");
        AppStart.run("");
        // Two spaces after a word make a full stop.
        assertEquals("hi. there", ComposingLanguagesTest.typeByCode("en", "hi  there"));
        // Auto-pairing: an opening bracket puts the pair in (with a space after it) and the cursor
        // between, so the closer is already there once the word is typed.
        assertEquals("say (hi) ", ComposingLanguagesTest.typeByCode("en", "say (hi"));
        assertEquals(7, AppStart.field.getSelectionStart());
        // A quote opened after a colon takes a space before it.
        AppStart.run("");
        assertEquals("said: \"hi\" ", ComposingLanguagesTest.typeByCode("en", "said:\"hi\""));
        // In an e-mail field the '.' goes on typing the address: the offered domain completion is not put in.
        AppStart.run("", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0, null);
        assertEquals("bob@gmail.com", ComposingLanguagesTest.typeByCode("en", "bob@gmail.com"));
    }
}
