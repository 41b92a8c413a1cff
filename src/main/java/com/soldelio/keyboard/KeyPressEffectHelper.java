/*
 * Gives key press feedback as the typing-vibration settings ask. The constructor registers
 * listeners for three settings and reads their current values, so the fields follow later changes.
 * performKeyPressEffect either asks the view for system haptic feedback or runs a timed vibration
 * on a two-thread pool. Callers must set view for the haptic path and canVibrate for the vibrator
 * path; otherwise nothing happens.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.IMEApplication;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.SoldelioThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public final class KeyPressEffectHelper {

    private static final String TAG = "KeyPressEffectHelper";

    private static volatile KeyPressEffectHelper instance;

    public View view;
    /**
     * Volatile because vibrateTask reads it on an executor thread.
     */
    public volatile Vibrator vibrator;
    /**
     * Gates both the lazy vibrator lookup and the vibration itself; it starts false, so nothing
     * vibrates until a caller sets it.
     */
    public volatile boolean canVibrate = false;


    private boolean vibrateEnabled;
    private boolean hapticDefault;
    private int vibrateDuration;

    /**
     * Runs on the executor. It reads the duration and the vibrator once into locals so one run
     * uses a single pair, and catches any Throwable so a failing vibrate call only prints.
     */
    private Runnable vibrateTask = new Runnable() {
        @Override
        public void run() {
            int duration = vibrateDuration;
            Vibrator currentVibrator = vibrator;
            if (currentVibrator != null && canVibrate && currentVibrator.hasVibrator()) {
                try {
                    currentVibrator.vibrate((long) duration);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    };



    private SettingMgr.ValueChangedListener vibrateDefaultListener = new SettingMgr.ValueChangedListener() {
        @Override
        public final void onValueChanged(Class<?> cls,String newVal) {
            // A value type other than boolean is rejected with an AssertionError before parsing.
            if (cls != boolean.class) throw new AssertionError("Value type should be boolean.");
            boolean vibrator_default = Boolean.parseBoolean(newVal);
            hapticDefault = vibrator_default;
        }
    };

    /**
     * Vibration calls go to two pool threads so the caller's thread does not wait on them.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2, SoldelioThreadFactory.create());

    public static KeyPressEffectHelper getInstance() {
        if (instance == null) {
            instance = new KeyPressEffectHelper();
        }
        return instance;
    }

    private KeyPressEffectHelper() {
        SettingMgr settingMgr = SettingMgr.getInstance();
        // Without a SettingMgr the fields keep false, false and 0, so no feedback is given.
        if (settingMgr != null) {
            settingMgr.registerListener(SettingField.TYPING_VIBRATE_ENABLE, new SettingMgr.ValueChangedListener() {
                @Override
                public final void onValueChanged(Class<?> cls,String newVal) {
                    if (cls != boolean.class) throw new AssertionError("Value type should be boolean.");
                    boolean vibrator_enable = Boolean.parseBoolean(newVal);
                    vibrateEnabled = vibrator_enable;
                }
            });
            settingMgr.registerListener(SettingField.TYPING_VIBRATE_DURATION, new SettingMgr.ValueChangedListener() {
                @Override
                public final void onValueChanged(Class<?> cls,String newVal) {
                    if (cls != int.class) throw new AssertionError("Value type should be int.");
                    int vibrator_time = Integer.parseInt(newVal);
                    vibrateDuration = vibrator_time;
                }
            });
            settingMgr.registerListener(SettingField.TYPING_VIBRATE_DEFAULT, vibrateDefaultListener);

            hapticDefault = Boolean.parseBoolean(settingMgr.getValue(SettingField.TYPING_VIBRATE_DEFAULT));
            // parseInt throws NumberFormatException if the stored duration is not a whole number.
            vibrateDuration = Integer.parseInt(settingMgr.getValue(SettingField.TYPING_VIBRATE_DURATION));
            vibrateEnabled = Boolean.parseBoolean(settingMgr.getValue(SettingField.TYPING_VIBRATE_ENABLE));
        }
    }












    public final void performKeyPressEffect() {
        if (vibrateEnabled) {
            // With hapticDefault set, the system keyboard-tap haptic replaces the timed vibration.
            if (hapticDefault) {
                if (view != null) {
                    try {
                        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    } catch (Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            } else {
                // Durations outside 0 to 200 ms skip the vibration entirely; for example 250 gives
                // nothing.
                if (vibrateDuration >= 0 && vibrateDuration <= 200) {
                    // The lookup runs only while vibrator is null, so a failed lookup is retried
                    // on the next press.
                    if (vibrator == null && canVibrate) {
                        try {
                            vibrator = (Vibrator) IMEApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                        } catch (Throwable e) {
                            vibrator = null;
                        }
                    }
                    // Submitted even when vibrator is still null; vibrateTask performs that check
                    // itself.
                    executor.submit(vibrateTask);
                }
            }
        }
    }

    /** Plays the backspace key sound (code 50010), as the delete key of the keyboard does. */
    public final void playSound() {
        com.soldelio.sound.play.SoundPlayer.getInstance().playKeySound(50010, 0);
    }

    /** Gives the key press feedback (haptic or vibrator) the settings ask for. */
    public final void vibrate() {
        performKeyPressEffect();
    }
}
