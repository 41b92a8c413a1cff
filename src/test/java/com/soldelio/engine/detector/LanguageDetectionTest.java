package com.soldelio.engine.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import com.soldelio.dictionary.DictServer;
import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.guide.PrivacyAggreementPopup;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubs.ShadowCoreEngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * The engine detects another language while the user types in an app; when input starts
 * again there, the switch prompt opens, and "switch" makes that language current. On the
 * keyboard's first run the privacy notice comes first, and agreeing to it lets the prompt show.
 * The detected language's dictionary, not yet on the phone, is installed from the server first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rGB")
public class LanguageDetectionTest {

    @Test
    public void detectedLanguagePromptSwitches() throws Exception {
        DictServer server = new DictServer("es").start();
        try {
            // The keyboard's first run (the space-bar guide was seen); the user let it draw over
            // other apps (its prompts are floating windows).
            SettingMgr.getInstance().setValue(SettingField.SPACE_GUIDE_PAGE, "true");
            ShadowSettings.setCanDrawOverlays(true);
            AppStart.run("");
            // The privacy notice opens over the keyboard; agreeing closes it and clears the way.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(notice instanceof PrivacyAggreementPopup && notice.isShowing());
            notice.getContentView().findViewById(R.id.privacy_agree).performClick();
            assertEquals("true", SettingMgr.getInstance().getValue(SettingField.PRIVACY_AGREEMENT_POPPED));
            assertEquals("en", MultiLanguage.getCurrentLanguage().tag);
            assertTrue(MultiLanguage.isNotInstalled("es"));
            // The system's connectivity broadcast: the phone is online (the prompt needs it).
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_MOBILE));
            DictServer.settle();

            // The user typed Spanish in a chat app: the engine's detector says "es" when input ends.
            ShadowCoreEngineManager.detectorResult = "es";
            EditorInfo info = AppStart.ime.getCurrentInputEditorInfo();
            info.packageName = "com.example.chat";
            AppStart.ime.onFinishInputView(true);
            AppStart.ime.onFinishInput();
            AppStart.ime.onStartInput(info, false);
            AppStart.ime.onStartInputView(info, false);

            // The prompt is posted a second after input starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            PopupWindow[] prompt = new PopupWindow[1];
            assertTrue("switch prompt shown", DictServer.await(() -> {
                prompt[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return prompt[0] instanceof DetectorSwitchView && prompt[0].isShowing();
            }));
            View switchButton = prompt[0].getContentView().findViewWithTag("delete");
            assertNotNull(switchButton);
            switchButton.performClick();
            assertTrue(DictServer.await(() -> "es".equals(MultiLanguage.getCurrentLanguage().tag)));
            assertTrue(MultiLanguage.getEnabledLanguages().contains("es"));
            assertFalse(MultiLanguage.isNotInstalled("es"));
        } finally {
            ShadowCoreEngineManager.detectorResult = "";
            server.stop();
        }
    }
}
