package com.soldelio.sound.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

/**
 * State of the typing-sound volume editor. {@link #volume} is the volume shown (1 to 10) while
 * the editor is open, 0 while it is closed. Changing the volume writes
 * TYPING_SOUND_VOLUME, which SoundPlayer follows.
 */
public class VolumeViewModel extends ViewModel {
    public static final int MAX_VOLUME = 10;
    /** Below this the editor shows the "turn the volume up" hint. */
    public static final int HINT_THRESHOLD = 3;

    public final MutableLiveData<Integer> volume = new MutableLiveData<>();
    private boolean active;

    public VolumeViewModel() {
        volume.setValue(0);
    }

    public static boolean shouldShowVolumeHint(Integer volume) {
        return volume != null && volume > 0 && volume < HINT_THRESHOLD;
    }

    /** The stored typing-sound volume, 0 to 10. */
    public static int getStoredVolume() {
        try {
            int v = Integer.parseInt(SettingMgr.getInstance().getValue(SettingField.TYPING_SOUND_VOLUME));
            return Math.max(0, Math.min(MAX_VOLUME, v));
        } catch (RuntimeException e) {
            return 5;
        }
    }

    /** Opens (true) or closes (false) the editor. */
    public final void setActive(boolean active) {
        this.active = active;
        volume.setValue(active ? Math.max(1, getStoredVolume()) : 0);
    }

    public final boolean isActive() {
        return active;
    }

    /** Stores a new volume (clamped to 0..10) and turns typing sound on or off with it. */
    public final void setVolume(int value) {
        int v = Math.max(0, Math.min(MAX_VOLUME, value));
        SettingMgr mgr = SettingMgr.getInstance();
        mgr.setValue(SettingField.TYPING_SOUND_VOLUME, String.valueOf(v));
        mgr.setValue(SettingField.TYPING_SOUND_ENABLE, String.valueOf(v > 0));
        if (active) {
            volume.setValue(Math.max(1, v));
        }
    }

    public final void stop() {
        setActive(false);
    }

    public final void reset() {
        active = false;
        volume.setValue(0);
    }
}
