package com.soldelio.engine.logics;

import static org.junit.Assert.assertEquals;

import com.soldelio.engine.ICandidate;
import com.soldelio.engine.PublishResult;
import com.soldelio.ime.AppStart;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Job 2.2: smart punctuation, e-mail completion and the calculator candidate, typed on English. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartInputTest {

    @Test
    public void punctuationCompletionCalculator() throws Exception {
        SettingMgr.getInstance().setValue(SettingField.AUTO_MATCH_PAIR_SYMBOL, "true");
        AppStart.run("");
        // Two spaces after a word make a full stop.
        assertEquals("hi. there", ComposingLanguagesTest.typeByCode("en", "hi  there"));
        // An e-mail address is completed from the domain list.
        ComposingLanguagesTest.typeByCode("en", "bob@gm");
        assertEquals("bob@gmail.com", first());
        // An expression gets its value as a candidate.
        ComposingLanguagesTest.typeByCode("en", "1+2*3=");
        assertEquals("7", first());
    }

    private static String first() {
        PublishResult result = AppStart.ime.inputSession.inputLogic.getPublishResult();
        List<ICandidate> candidates = result == null ? null : result.getCandidates();
        return candidates == null || candidates.isEmpty() ? null : candidates.get(0).getWord();
    }
}
