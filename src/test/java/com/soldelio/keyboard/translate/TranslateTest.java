package com.soldelio.keyboard.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.billing.BillingConfigStorage;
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

/** Text typed on the keys goes into the translate bar; the stand-in's translation, through the encrypted gateway, lands in the app's field and spends the quota. */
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
        // The billing config's premium switch on: a user who is not premium spends the quota.
        BillingConfigStorage.getInstance().premiumSwitchStatus.setValue(true);
        int left = BillingConfigStorage.getInstance().getLeftTransCount();
        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_translate));
        TranslateView bar = run.total.overController.translateView;
        // the bar names the languages it translates between
        assertEquals("English", ((android.widget.TextView) bar.findViewById(R.id.tv_translate_to)).getText().toString());

        AppStart.press("h i");
        assertEquals("hi", bar.getEditTextInput().getText().toString().toLowerCase(java.util.Locale.ROOT));
        assertTrue(PanelRun.waitFor(() -> !run.text().isEmpty()));
        assertEquals("[en] hi", run.text().toLowerCase(java.util.Locale.ROOT));
        assertEquals(left - 2, BillingConfigStorage.getInstance().getLeftTransCount());

        PanelRun.tap(bar.findViewById(R.id.iv_translate_back));
        AppStart.press("o");
        assertEquals("[en] hio", run.text().toLowerCase(java.util.Locale.ROOT));
    }

    @Test
    public void longTextComesBackWhole() throws Exception {
        PanelRun run = new PanelRun();
        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_translate));
        // a pasted paragraph: its answer inflates to far more than the packed gateway answer's buffer
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("good morning ");
        }
        run.total.overController.translateView.getEditTextInput().setText(text.toString().trim());
        assertTrue(PanelRun.waitFor(() -> !run.text().isEmpty()));
        assertEquals("[en] " + text.toString().trim(), run.text());
    }
}
