package com.soldelio.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app starts, the keyboard shows for a field, and taps on letter keys type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsKeyboardAndTypes() throws Exception {
        String text = AppStart.run("h i");
        assertTrue(RuntimeEnvironment.getApplication() instanceof IMEApplication);
        assertNotNull(SettingMgr.getInstance());
        // a field's first letter is a sentence capital
        assertEquals("Hi", text);
    }
}
