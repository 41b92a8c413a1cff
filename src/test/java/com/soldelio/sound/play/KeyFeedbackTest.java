package com.soldelio.sound.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.plattysoft.leonids.Particle;
import com.plattysoft.leonids.initializers.SpeedModuleArrayInitializer;
import com.soldelio.ime.AppStart;
import com.soldelio.ime.AppStartAccess;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.MainKeyboardView;
import com.soldelio.keyboard.views.keyboard.preview.KeyPreviewView;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Random;

/** Key feedback on a press of the keyboard view: sound, vibration, preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyFeedbackTest {

    @Before
    public void setUp() throws Exception {
        // The players are made once a process; earlier tests' ones listen to their own settings.
        for (Class<?> c : new Class<?>[]{SoundPlayer.class, KeyPressEffectHelper.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** With sound and vibration on, a key press loads the default click into the SoundPool and vibrates. */
    @Test
    public void keyPressPlaysSoundAndVibrates() throws Exception {
        SettingMgr.getInstance().setValue(SettingField.TYPING_VIBRATE_ENABLE, "true");
        SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_ENABLE, "true");
        AppStartAccess.run("a");
        // the sound and the vibrator run on worker threads
        SoundPlayer.SoundPoolContainer container = SoundPlayer.getInstance().containers[0];
        for (int i = 0; i < 50 && container.pathsById.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, container.pools.size());
        assertTrue(container.pathsById.values().iterator().next()
                .containsValue("sound/bundles/default/50000.ogg"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 0; i < 50 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    /** A finger on a letter key shows its preview above the keyboard, in the window of the field. */
    @Test
    public void keyPressShowsPreview() throws Exception {
        AppStartAccess.run("down:a");
        KeyPreviewView preview = PanelRun.find(AppStart.field.getRootView(), KeyPreviewView.class);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals('a', Character.toLowerCase(preview.key.getCode()));
        // the letter is drawn at the preview's label size (it was given the label colour as its size)
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
        Field paint = KeyPreviewView.class.getDeclaredField("paint");
        paint.setAccessible(true);
        android.graphics.Paint drawn = (android.graphics.Paint) paint.get(preview);
        assertEquals(preview.key.measureWidth(preview.drawParams, drawn), drawn.getTextSize(), 0.5f);
    }

    /** A keyboard view taken out of its window and put back shows the previews of its keys again. */
    @Test
    public void previewShowsAfterViewReattached() throws Exception {
        AppStartAccess.run("a");
        PanelRun.waitFor(() -> PanelRun.find(AppStart.field.getRootView(), KeyPreviewView.class) == null
                || PanelRun.find(AppStart.field.getRootView(), KeyPreviewView.class).getVisibility() != View.VISIBLE);
        MainKeyboardView keyboardView = KeyboardSwitcher.getInstance().mainKeyboardView;
        ViewGroup parent = (ViewGroup) keyboardView.getParent();
        int index = parent.indexOfChild(keyboardView);
        ViewGroup.LayoutParams params = keyboardView.getLayoutParams();
        parent.removeView(keyboardView);
        parent.addView(keyboardView, index, params);
        AppStart.press("down:s");
        KeyPreviewView preview = PanelRun.find(AppStart.field.getRootView(), KeyPreviewView.class);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals('s', Character.toLowerCase(preview.key.getCode()));
    }

    /** The effect layer's array initializer gives a particle its speed and extra speed along one of the given angles. */
    @Test
    public void speedArrayInitializerMovesParticleAlongItsAngle() {
        Particle particle = new Particle(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        new SpeedModuleArrayInitializer(0.2f, 0.2f, 0.1f, 0.1f, new int[]{90}).initParticle(particle, new Random(1));
        assertEquals(0f, particle.mSpeedX, 1e-6f);
        assertEquals(0.2f, particle.mSpeedY, 1e-6f);
        assertEquals(0.1f, particle.mExtraSpeedY, 1e-6f);
        assertTrue(particle.mInitialRotation >= 90);
    }
}
