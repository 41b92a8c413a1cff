package com.soldelio.keyboard.views.keyboard;

import static org.junit.Assert.assertEquals;

import com.soldelio.dictionary.DictServer;
import com.soldelio.ime.AppStartAccess;
import com.soldelio.multilanguage.MultiLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The language switch by space swipe (a class of its own: the second language stays
 * enabled in the JVM's language manager).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpaceSwipeLanguageTest {

    /** With two languages enabled, a swipe on the space bar switches to the next one. */
    @Test
    public void spaceSwipeSwitchesLanguage() throws Exception {
        DictServer server = new DictServer("ko").start();
        try {
            AppStartAccess.run("");
            DictServer.install("ko");
            AppStartAccess.run("swipe-left:space");
            assertEquals("ko", MultiLanguage.getCurrentLanguageTag());
        } finally {
            server.stop();
        }
    }
}
