package com.soldelio.keyboard.expression.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.soldelio.ime.AppStart;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * The dictionary update offer opens over the keyboard and follows the language's download while
 * it shows; Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictUpdateWindowTest {

    @Test
    public void closedWindowsStopFollowingTheDownload() throws Exception {
        SettingMgr.getInstance().setValue(SettingField.PRIVACY_AGREEMENT_POPPED, "true");
        ShadowSettings.setCanDrawOverlays(true);
        AppStart.run("");
        Bundle data = new Bundle();
        data.putString("token", "en");
        for (int i = 0; i < 2; i++) {
            AppRuntime.getInstance().sendMessage(10058, data);
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(window instanceof DictUpdateWindow && window.isShowing());
            AppStart.ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(window.isShowing());
        }
        assertFalse(MultiLanguage.getDownloadState("en").hasObservers());
    }
}
