package com.soldelio.sound.views;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.sound.service.SoundBundle;
import com.soldelio.ui.skinui.custom.fixcrash.FlatCheckView;

/**
 * Binds a volume panel to the typing-sound settings: its SeekBar (id seek_bar, 0 to 10) sets
 * TYPING_SOUND_VOLUME (0 turns typing sound off), an optional FlatCheckView switches
 * TYPING_SOUND_ENABLE, and the value text shows the volume. Each change plays the key sound
 * through the sound pool type of the screen.
 */
public class SoundVolumeWrapper {
    public static final int MAX = 10;

    public final View panel;
    public final SeekBar seekBar;
    public final TextView valueView;
    public final FlatCheckView checkView;
    private final int soundType;

    public SoundVolumeWrapper(View panel, TextView valueView, int soundType) {
        this.panel = panel;
        this.valueView = valueView;
        this.soundType = soundType;
        View bar = panel == null ? null : panel.findViewById(R.id.seek_bar);
        this.seekBar = bar instanceof SeekBar ? (SeekBar) bar : (SeekBar) find(panel, SeekBar.class);
        this.checkView = (FlatCheckView) find(panel, FlatCheckView.class);
        if (seekBar != null) {
            seekBar.setMax(MAX);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    SettingMgr mgr = SettingMgr.getInstance();
                    mgr.setValue(SettingField.TYPING_SOUND_VOLUME, String.valueOf(progress));
                    mgr.setValue(SettingField.TYPING_SOUND_ENABLE, String.valueOf(progress > 0));
                    showValue(progress);
                    if (checkView != null) {
                        checkView.setChecked(progress > 0);
                    }
                    if (progress > 0) {
                        try {
                            SoundPlayer.getInstance().playKeySound(SoundBundle.DEFAULT_CODE, SoundVolumeWrapper.this.soundType);
                        } catch (RuntimeException ignored) {
                            // no sound pack loaded yet
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar s) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar s) {
                }
            });
        }
        if (checkView != null) {
            checkView.setOnCheckedChangeListener(new FlatCheckView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(FlatCheckView view, boolean checked) {
                    SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_ENABLE, String.valueOf(checked));
                    int shown = checked ? storedVolume() : 0;
                    if (seekBar != null) {
                        seekBar.setProgress(shown);
                        seekBar.setEnabled(checked);
                    }
                    showValue(shown);
                }
            });
        }
        update();
    }

    private static View find(View root, Class<?> type) {
        if (root == null) {
            return null;
        }
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void showValue(int volume) {
        if (valueView != null) {
            valueView.setText(String.valueOf(volume));
        }
    }

    private static int storedVolume() {
        try {
            return Math.max(0, Math.min(MAX, Integer.parseInt(SettingMgr.getInstance().getValue(SettingField.TYPING_SOUND_VOLUME))));
        } catch (RuntimeException e) {
            return 5;
        }
    }

    /** Reloads the controls from the settings. */
    public final void update() {
        SettingMgr mgr = SettingMgr.getInstance();
        boolean enabled = Boolean.parseBoolean(mgr.getValue(SettingField.TYPING_SOUND_ENABLE));
        int volume;
        try {
            volume = Math.max(0, Math.min(MAX, Integer.parseInt(mgr.getValue(SettingField.TYPING_SOUND_VOLUME))));
        } catch (RuntimeException e) {
            volume = 5;
        }
        if (seekBar != null) {
            seekBar.setProgress(enabled ? volume : 0);
            seekBar.setEnabled(checkView == null || enabled);
        }
        if (checkView != null) {
            checkView.setChecked(enabled);
        }
        showValue(enabled ? volume : 0);
    }

    /** Tints the bar: highlight for the value text, progress for the filled part, thumb. */
    public final void applyColors(int highlightColor, int progressColor, int thumbColor) {
        if (valueView != null) {
            valueView.setTextColor(highlightColor);
        }
        if (seekBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setProgressTintList(ColorStateList.valueOf(progressColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(thumbColor));
        } else {
            seekBar.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
