/*
 * A preference row with a checkbox, a seek bar and a value label that edits either the typing
 * sound volume or the key-press vibration duration, chosen by which string resource the bound
 * title text matches. Every constructor reads the current sound and vibration settings from
 * SettingMgr, and only the three-argument one reads min, max, step and suffix attributes.
 * onBindView wires the widgets and sets the range, label and enabled state. onProgressChanged
 * snaps the value and writes it to SettingMgr on every step, onStopTrackingTouch persists it and
 * plays a preview, and onCheckedChanged stores the matching enable flag.
 */
package com.soldelio.ui;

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

public class SeekBarPreference extends Preference implements
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private final String tag = this.getClass().getName();

    /**
     * The value range in real units; the seek bar itself works in offset progress from 0 to mMax -
     * mMin.
     */
    private int mMax = 100;
    private int mMin = 0;
    private int mStep = 1;
    private TextView valueView;
    private boolean mDependye = false;
    private String mTitle = null;
    private int mOffset = 0;
    private boolean mVibrateEnabled;
    private int mVibrateDuration;
    private boolean mSoundEnabled;
    /**
     * The stored volume setting divided by 10; it is only logged here.
     */
    private float mSoundVolume;
    private boolean mEnabled = true;
    private TextView mTitleView;
    private String mSuffix;
    /**
     * Current value in real units; the seek bar progress is always mValue - mMin.
     */
    private int mValue;
    private SeekBar mSeekBar;
    private CheckBox mCheckBox;

    public SeekBarPreference(Context context) {
        super(context);
        // Integer.parseInt throws NumberFormatException if a stored setting is not an integer
        // string, so construction fails in that case.
        loadSettings();
        setLayoutResource(R.layout.my_seekbar_preference);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSettings();
        setLayoutResource(R.layout.my_seekbar_preference);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadSettings();
        if (attrs != null) {
            // Taken from android:defaultValue, or 50 when that attribute is absent.
            mValue = attrs.getAttributeIntValue(android.R.attr.defaultValue, 50);

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SeekBarPreference);
            try {
                // Positional indices into R.styleable.SeekBarPreference: min, max, step, then
                // suffix.
                mMin = typedArray.getInt(0, 0);
                mMax = typedArray.getInt(1, 100);
                mStep = typedArray.getInt(2, 1);
                mSuffix = typedArray.getString(3);
                if (mSuffix == null) {
                    mSuffix = "";
                }
            } finally {
                // Done in finally so the TypedArray is returned even if a read throws.
                typedArray.recycle();
            }
        } else {
            mValue = 50;
            mMin = 0;
            mMax = 100;
            mStep = 1;
            mSuffix = "";
        }
        setLayoutResource(R.layout.my_seekbar_preference);
    }

    private void loadSettings() {
        SettingMgr settingMgr = SettingMgr.getInstance();
        mVibrateDuration = Integer.parseInt(settingMgr
                .getValue(SettingField.TYPING_VIBRATE_DURATION));
        mVibrateEnabled = Boolean.parseBoolean(settingMgr
                .getValue(SettingField.TYPING_VIBRATE_ENABLE));
        // For example, a stored "7" becomes 0.7f.
        mSoundVolume = (float) Integer.parseInt(settingMgr
                .getValue(SettingField.TYPING_SOUND_VOLUME)) / 10;
        mSoundEnabled = Boolean.parseBoolean(settingMgr
                .getValue(SettingField.TYPING_SOUND_ENABLE));
    }

    @Override
    public void onBindView(@NonNull View view) {
        super.onBindView(view);
        mTitleView = (TextView) view.findViewById(android.R.id.title);
        mCheckBox = (CheckBox) view.findViewById(R.id.new_checkbox);

        mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
        mCheckBox.setOnCheckedChangeListener(this);
        mSeekBar.setTag(mTitleView.getText());
        // The title text decides which setting this row controls; the sound row forces a 0..10
        // range, overriding any attributes.
        if (mTitleView.getText().equals(getContext().getString(R.string.sound_feedback))) {
            mMax = 10;
            mMin = 0;
        } else if (mTitleView.getText().equals(getContext().getString(R.string.vibrate_on_keypress))) {
        }

        mSeekBar.setPadding(20, 0, 32, 0);
        // For example, min 0 and max 10 give progress 0..10, and min 20 and max 100 give 0..80.
        mSeekBar.setMax(mMax - mMin);
        mSeekBar.setOnSeekBarChangeListener(this);
        SLog.log(tag, "mTitle = " + mTitleView.getText());
        SLog.log(tag, "mVibrateEnabled = " + mVibrateEnabled + " mVibrateDuration = "
                + mVibrateDuration + " mSoundEnabled = " + mSoundEnabled
                + " mSoundVolume = " + mSoundVolume + " current = " + mValue);
        valueView = (TextView) view.findViewById(R.id.seekBarPrefValue);
        if (mTitleView.getText().equals(getContext().getString(R.string.sound_feedback))) {
            setEnabled(mSoundEnabled);
            mCheckBox.setChecked(mSoundEnabled);
            // The sound value is shown times ten as a percentage (7 shows "70%"); vibration is
            // shown raw in milliseconds.
            valueView.setText(String.valueOf(mValue * 10) + "%");
        } else if (mTitleView.getText().equals(getContext().getString(R.string.vibrate_on_keypress))) {
            setEnabled(mVibrateEnabled);
            mCheckBox.setChecked(mVibrateEnabled);
            valueView.setText(String.valueOf(mValue) + "ms");
        }
        // Subtracting mMin maps the real value onto the seek bar's zero-based progress.
        mSeekBar.setProgress(mValue - mMin);
        // The checkbox stays usable even when the row is disabled, so the feature can be switched
        // back on.
        mCheckBox.setEnabled(true);
        // When the bound view is disabled, the seek bar and label are disabled as well.
        if (!view.isEnabled()) {
            mSeekBar.setEnabled(false);
            valueView.setEnabled(false);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray ta, int index) {
        // Falls back to the current mValue when the attribute is missing.
        return ta.getInt(index, mValue);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        int temp = 0;
        // Restoring reads the persisted int, defaulting to mValue; otherwise the given default is
        // persisted, and a non-Integer default is logged and replaced by 0.
        if (restoreValue) {
            mValue = getPersistedInt(mValue);
        } else {
            try {
                temp = ((Integer) defaultValue).intValue();
            } catch (Exception ex) {
                Log.e(tag, "Invalid default value: "
                        + defaultValue.toString());
            }
            persistInt(temp);
            mValue = temp;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The widgets are null until the first onBindView, hence each check.
        if (mCheckBox != null) {
            // The checkbox is always left enabled so the setting can still be toggled.
            mCheckBox.setEnabled(true);
        }
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
        }
        if (valueView != null) {
            valueView.setEnabled(enabled);
        }

    }

    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }

    @Override
    public void onDependencyChanged(Preference dependency,
                                    boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);
        // Disable movement of seek bar when the dependent is disabled
        if (mCheckBox != null) {
            // As in setEnabled, the checkbox is kept enabled whatever the dependency state.
            mCheckBox.setEnabled(true);
        }
        if (mSeekBar != null) {
            mSeekBar.setEnabled(!disableDependent);
        }
        if (valueView != null) {
            valueView.setEnabled(!disableDependent);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        // Converts progress back to real units, clamps it, then snaps it to the nearest multiple
        // of mStep. For example, with min 0 and step 5, progress 13 gives round(2.6) * 5 = 15.
        int newValue = value + mMin;

        if (newValue > mMax)
            newValue = mMax;
        else if (newValue < mMin)
            newValue = mMin;
        else if (mStep != 1 && newValue % mStep != 0)
            newValue = Math
                    .round(((float) newValue) / mStep)
                    * mStep;

        // change rejected, revert to the previous value
        if (!callChangeListener(newValue)) {
            // Moves the bar back to the last accepted value.
            seek.setProgress(mValue - mMin);
            return;
        }

        // change accepted, store it
        mValue = newValue;

        int current = mValue;
        // SettingMgr is updated on every step while dragging; persistInt happens only when
        // tracking stops.
        SettingMgr settingMgr = SettingMgr.getInstance();
        if (mTitleView.getText().equals(
                getContext().getString(R.string.sound_feedback))) {
            settingMgr.setValue(SettingField.TYPING_SOUND_VOLUME,
                    String.valueOf(current));
            valueView.setText(String.valueOf(mValue * 10) + "%");
        } else if (mTitleView.getText().equals(getContext().getString(R.string.vibrate_on_keypress))) {
            settingMgr.setValue(SettingField.TYPING_VIBRATE_DURATION,
                    String.valueOf(current));
            valueView.setText(String.valueOf(mValue) + "ms");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // By this point SettingMgr already holds the dragged value from onProgressChanged, so the
        // preview uses it.
        notifyChanged();
        persistInt(mValue);
        if (mTitleView.getText().equals(
                getContext().getString(R.string.sound_feedback))) {
            KeyPressEffectHelper.getInstance().previewSound();
        } else if (mTitleView.getText().equals(getContext().getString(R.string.vibrate_on_keypress))) {
            KeyPressEffectHelper.getInstance().previewVibration();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SLog.log(tag, "onCheckedChanged " + mTitleView.getText() + isChecked);
        SettingMgr settingMgr = SettingMgr.getInstance();
        // CompoundButton ignores setChecked with an unchanged state, so this does not call the
        // listener again.
        mCheckBox.setChecked(isChecked);
        if (mTitleView.getText().equals(getContext().getString(R.string.sound_feedback))) {
            mSoundEnabled = isChecked;
            // Stored as "true" or "false", which loadSettings reads back with
            // Boolean.parseBoolean.
            settingMgr.setValue(SettingField.TYPING_SOUND_ENABLE,
                    String.valueOf(isChecked));
            // Enables or disables the seek bar and label to match; the checkbox itself stays
            // enabled.
            setEnabled(mSoundEnabled);
        } else if (mTitleView.getText().equals(getContext().getString(R.string.vibrate_on_keypress))) {
            mVibrateEnabled = isChecked;
            settingMgr.setValue(SettingField.TYPING_VIBRATE_ENABLE,
                    String.valueOf(isChecked));
            setEnabled(mVibrateEnabled);
        }
    }
}
