package com.soldelio.sound.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.soldelio.ime.AppStartAccess;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 1.11: key feedback on a press of the keyboard view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyFeedbackTest {

    /** With sound and vibration on, a key press loads the default click into the SoundPool and vibrates. */
    @Test
    public void keyPressPlaysSoundAndVibrates() throws Exception {
        SettingMgr.getInstance().setValue(SettingField.TYPING_VIBRATE_ENABLE, "true");
        SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_ENABLE, "true");
        AppStartAccess.run("a");
        SoundPlayer.SoundPoolContainer container = SoundPlayer.getInstance().containers[0];
        assertEquals(1, container.pools.size());
        assertTrue(container.pathsById.values().iterator().next()
                .containsValue("sound/bundles/default/50000.ogg"));
        // the vibrator runs on the helper's pool thread
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 0; i < 50 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }
}
