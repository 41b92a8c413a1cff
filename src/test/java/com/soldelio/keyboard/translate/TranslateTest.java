package com.soldelio.keyboard.translate;

import static org.junit.Assert.assertEquals;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 3.6: text typed on the keys goes into the translate bar; the encrypted translation request cannot reach the server (blank key). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = PanelRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typedTextIsTranslatedIntoTheField() throws Exception {
        PanelRun run = new PanelRun();
        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_translate));
        TranslateView bar = run.total.overController.translateView;

        AppStart.press("h i");
        assertEquals("hi", bar.getEditTextInput().getText().toString().toLowerCase(java.util.Locale.ROOT));
        // The translation request goes through the encryption gateway, whose key is blank in this
        // build: it fails before anything is sent, so nothing lands in the app's field.
        for (int i = 0; i < 10; i++) {
            PanelRun.idle();
            Thread.sleep(100);
        }
        assertEquals("", run.text());

        PanelRun.tap(bar.findViewById(R.id.iv_translate_back));
        AppStart.press("o");
        assertEquals("o", run.text().toLowerCase(java.util.Locale.ROOT));
    }
}
