/*
 * A preference row pairing a checkbox with a seek bar for typing-sound volume or typing-vibration
 * duration. The bound title text decides which of the two it controls. The checkbox writes that
 * feature's enable flag to SettingMgr and enables or disables the bar and value label. Dragging
 * the bar writes the value to SettingMgr and updates the label as it moves. Releasing the bar
 * persists the value in the preference store and plays a sample key sound or key-press effect.
 */
package com.soldelio.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.sound.play.SoundPlayer;

public class SeekBarPreference extends Preference implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private String logTag;
    private int currentValue;
    /**
     * Used for rounding only when above 1.
     */
    private int step;
    private int minValue;
    private int maxValue;

    private TextView valueText;
    private TextView titleView;
    private CheckBox checkBox;
    private SeekBar seekBar;

    // for preference setting
    private boolean soundEnabled;
    private float soundVolume;
    private boolean vibrateEnabled;
    private int vibrateDuration;

    @Override
    public void onBindView(@NonNull View view) {
        super.onBindView(view);
        titleView = (TextView) view.findViewById(android.R.id.title);
        // The bound layout must contain progress_check and seekbar.
        checkBox = (CheckBox) view.findViewById(R.id.progress_check);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        checkBox.setOnCheckedChangeListener(this);
        seekBar.setTag(titleView.getText());
        // For sound the range becomes 0 to 10. Any other title keeps whatever min and max already
        // hold.
        if (titleView.getText().equals(getContext().getString(R.string.typingsound_title))) {
            maxValue = 10;
            minValue = 0;
        } else if (titleView.getText().equals(getContext().getString(R.string.typingvibration_title))) {
        }
        seekBar.setPadding(20, 0, 32, 0);
        // The bar runs from 0 to max − min, so progress is an offset from minValue.
        seekBar.setMax(maxValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);
        if (SLog.isLogEnabled()) {
            SLog.log(logTag, "mTitle = " + titleView.getText());
        }
        if (SLog.isLogEnabled()) {
            SLog.log(logTag, "mVibrateEnabled = " + vibrateEnabled + " mVibrateDuration = " + vibrateDuration +
                    " mSoundEnabled = " + soundEnabled + " mSoundVolume = " + soundVolume + " current = " + currentValue);
        }

        valueText = (TextView) view.findViewById(R.id.seek_bar_value);

        if (titleView.getText().equals(getContext().getString(R.string.typingsound_title))) {
            setEnabled(soundEnabled);
            checkBox.setChecked(soundEnabled);
            // The sound value is shown times ten, for example 7 becomes "70%". Vibration is shown
            // as raw milliseconds.
            valueText.setText(String.valueOf(currentValue * 10) + "%");
        } else if (titleView.getText().equals(getContext().getString(R.string.typingvibration_title))) {
            setEnabled(vibrateEnabled);
            checkBox.setChecked(vibrateEnabled);
            valueText.setText(String.valueOf(currentValue) + "ms");
        }
        seekBar.setProgress(currentValue - minValue);
        // The checkbox stays usable even when the row is disabled, so the feature can be switched
        // back on.
        checkBox.setEnabled(true);
        if (!view.isEnabled()) {
            seekBar.setEnabled(false);
            valueText.setEnabled(false);
        }
    }

    protected SeekBarPreference() {
        super(null);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        SettingMgr settingMgr = SettingMgr.getInstance();
        // A missing value or anything other than "true" reads as disabled.
        soundEnabled = Boolean.parseBoolean(settingMgr.getValue(SettingField.TYPING_SOUND_ENABLE));
        vibrateEnabled = Boolean.parseBoolean(settingMgr.getValue(SettingField.TYPING_VIBRATE_ENABLE));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default comes from the XML defaultValue attribute, falling back to currentValue (0
        // before initialisation).
        return a.getInt(index, currentValue);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            currentValue = getPersistedInt(currentValue);
        } else {
            // A default that is not an Integer is logged and replaced by 0, which is then
            // persisted as the value.
            int temp = 0;
            try {
                temp = (Integer) defaultValue;
            } catch (Exception ex) {
                Log.e(logTag, "Invalid default value: " + defaultValue.toString());
            }
            persistInt(temp);
            currentValue = temp;
        }
    }

    /**
     * Unlike the base class, this keeps the checkbox enabled and lets only the bar and label
     * follow the flag. The views are null until the first bind, hence the checks.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (checkBox != null) {
            checkBox.setEnabled(true);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        if (valueText != null) {
            valueText.setEnabled(enabled);
        }
    }

    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);
        if (checkBox != null) {
            checkBox.setEnabled(true);
        }
        if (seekBar != null) {
            seekBar.setEnabled(!disableDependent);
        }
        if (valueText != null) {
            valueText.setEnabled(!disableDependent);
        }
    }

    public void onStartTrackingTouch(SeekBar seek) {

    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // minValue is added back to the offset, and the result is clamped to [minValue, maxValue].
        // With step above 1 it is rounded to the nearest multiple, for example step 5 and value 7
        // give round(1.4) × 5 = 5.
        newValue += minValue;
        if (newValue > maxValue) {
            newValue = maxValue;
        } else if (newValue < minValue) {
            newValue = minValue;
        } else if (step > 1 && newValue % step != 0) {
            newValue = Math.round(((float) newValue) / step) * step;
        }

        // change rejected, revert to the previous value
        if (!callChangeListener(newValue)) {
            seek.setProgress(currentValue - minValue);
            return;
        } else if (true) {
            // SettingMgr is written on every change while dragging, but persistInt runs only when
            // the drag ends.
            currentValue = newValue;
            final int value = currentValue;
            final SettingMgr settingMgr = SettingMgr.getInstance();
            if (titleView.getText().equals(getContext().getString(R.string.typingsound_title))) {
                settingMgr.setValue(SettingField.TYPING_SOUND_VOLUME, String.valueOf(value));
                valueText.setText(String.valueOf(currentValue * 10) + "%");
            } else if (titleView.getText().equals(getContext().getString(R.string.typingvibration_title))) {
                settingMgr.setValue(SettingField.TYPING_VIBRATE_DURATION, String.valueOf(value));
                valueText.setText(String.valueOf(currentValue) + "ms");
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Redraws the row, then stores the final value under this preference's key.
        notifyChanged();
        persistInt(currentValue);
        if (titleView.getText().equals(getContext().getString(R.string.typingsound_title))) {
            SoundPlayer.getInstance().playKeySound(50000, 0); // HARDCODE
        } else if (titleView.getText().equals(getContext().getString(R.string.typingvibration_title))) {
            KeyPressEffectHelper.getInstance().performKeyPressEffect();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (SLog.isLogEnabled()) {
            SLog.log(logTag, "onCheckedChanged " + titleView.getText() + isChecked);
        }
        SettingMgr settingMgr = SettingMgr.getInstance();
        // Setting the same checked state again does not refire this listener, because
        // CompoundButton only notifies on a real change.
        checkBox.setChecked(isChecked);
        if (titleView.getText().equals(getContext().getString(R.string.typingsound_title))) {
            soundEnabled = isChecked;
            settingMgr.setValue(SettingField.TYPING_SOUND_ENABLE, String.valueOf(soundEnabled));
            // Turning the feature off also disables the bar and value label through the overridden
            // setEnabled.
            setEnabled(soundEnabled);
        } else if (titleView.getText().equals(getContext().getString(R.string.typingvibration_title))) {
            vibrateEnabled = isChecked;
            settingMgr.setValue(SettingField.TYPING_VIBRATE_ENABLE, String.valueOf(vibrateEnabled));
            setEnabled(vibrateEnabled);
        }
    }
}
