package com.soldelio.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.BaseActivity;
import com.soldelio.ui.newsetting.LanguageActivity;

/**
 * Keyboard options screen ("Customize" in the drawer). Each switch is one boolean
 * {@link SettingField} the keyboard reads; the two bars set the key-press sound volume (0-10,
 * read as volume / 10) and the vibration length in ms. Values are written through
 * {@link SettingMgr}, whose listeners tell a running keyboard at once.
 */
public class CustomizeSettingActivity extends BaseActivity {

    /** One switch row: the field and its title. */
    static final class Option {
        final SettingField field;
        final String title;

        Option(SettingField field, String title) {
            this.field = field;
            this.title = title;
        }
    }

    /**
     * The boolean options in screen order: the fields the keyboard reads (not KEYPRESS_EFFECT and
     * APPEND_SPACE_ENABLE, which only the old keyboard view and the usage report read, nor the
     * one-time guide flag FLING_KEY_HINT).
     */
    static final Option[] OPTIONS = {
            new Option(SettingField.TYPING_SOUND_ENABLE, "Sound on key press"),
            new Option(SettingField.TYPING_VIBRATE_ENABLE, "Vibrate on key press"),
            new Option(SettingField.TYPING_VIBRATE_DEFAULT, "Use the system vibration"),
            new Option(SettingField.INPUT_BUBBLE_SHOW, "Key popup on press"),
            new Option(SettingField.AUTO_CAP_SENTENCE_ENABLE, "Auto-capitalization"),
            new Option(SettingField.AUTO_SPACE_ENABLE, "Auto space"),
            new Option(SettingField.DOUBLE_SPACE_INSERT_PERIOD, "Double-space period"),
            new Option(SettingField.AUTO_MATCH_PAIR_SYMBOL, "Close brackets and quotes"),
            new Option(SettingField.CORRECTION_POSITION, "Correction above the word"),
            new Option(SettingField.EMOJI_PREDICTION_ENABLE, "Emoji prediction"),
            new Option(SettingField.ABBREVIATION_SHOW, "Abbreviation suggestions"),
            new Option(SettingField.FASTINPUT, "Long press for symbols"),
            new Option(SettingField.NUMBERROW, "Number row"),
            new Option(SettingField.SLIDE, "Glide typing"),
            new Option(SettingField.ONE_HANDED_MODE, "One-handed mode"),
    };

    static final int MAX_VOLUME = 10;
    static final int MAX_VIBRATE_DURATION = 100;

    private SettingMgr settingMgr;

    /** The stored value of a boolean field, its default when nothing is stored. */
    static boolean isOn(SettingMgr mgr, SettingField field) {
        String value = mgr.getValue(field);
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            value = field.defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

    static void setOn(SettingMgr mgr, SettingField field, boolean on) {
        mgr.setValue(field, String.valueOf(on));
    }

    /** The stored number of an int field, clamped to 0..max; its default when unreadable. */
    static int readInt(SettingMgr mgr, SettingField field, int max) {
        int value;
        try {
            value = Integer.parseInt(mgr.getValue(field));
        } catch (NumberFormatException e) {
            value = Integer.parseInt(field.defaultValue);
        }
        return Math.max(0, Math.min(max, value));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingMgr = SettingMgr.getInstance();

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (final Option option : OPTIONS) {
            list.addView(createSwitchRow(option));
            if (option.field == SettingField.TYPING_SOUND_ENABLE) {
                list.addView(createSeekRow("Sound volume", SettingField.TYPING_SOUND_VOLUME, MAX_VOLUME));
            } else if (option.field == SettingField.TYPING_VIBRATE_ENABLE) {
                list.addView(createSeekRow("Vibration length (ms)", SettingField.TYPING_VIBRATE_DURATION,
                        MAX_VIBRATE_DURATION));
            }
        }
        list.addView(createLinkRow("Languages and layouts", new Intent(this, LanguageActivity.class)));
        list.addView(createLinkRow("Prediction engine", new Intent(this, UseEngineActivity.class)));
        setContentViewWithToolbar(this, scrollView, getString(com.soldelio.ime.R.string.setting_entry_setting));
    }

    /**
     * Sets the content under a toolbar with a back arrow (the app theme has no action bar); the
     * title is kept when null.
     */
    public static void setContentViewWithToolbar(AppCompatActivity activity, View content, CharSequence title) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        Toolbar toolbar = null;
        if (activity.getSupportActionBar() == null) {
            toolbar = new Toolbar(activity);
            toolbar.setBackgroundColor(0xFFF5F5F5);
            column.addView(toolbar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(column);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                activity.getSupportActionBar().setTitle(title);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private TextView createTitle(String text) {
        TextView title = new TextView(this);
        title.setText(text);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return title;
    }

    private View createSwitchRow(final Option option) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        row.setMinimumHeight(dp(56));
        row.addView(createTitle(option.title),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final SwitchCompat toggle = new SwitchCompat(this);
        toggle.setTag(option.field.name());
        toggle.setChecked(isOn(settingMgr, option.field));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setOn(settingMgr, option.field, isChecked);
            }
        });
        row.addView(toggle);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle.toggle();
            }
        });
        return row;
    }

    private View createSeekRow(String title, final SettingField field, int max) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(16), dp(4), dp(16), dp(12));
        final TextView label = createTitle(title);
        row.addView(label);
        final SeekBar seekBar = new SeekBar(this);
        seekBar.setTag(field.name());
        seekBar.setMax(max);
        seekBar.setProgress(readInt(settingMgr, field, max));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    settingMgr.setValue(field, String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                settingMgr.setValue(field, String.valueOf(bar.getProgress()));
            }
        });
        row.addView(seekBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View createLinkRow(String title, final Intent intent) {
        TextView row = createTitle(title);
        row.setPadding(dp(16), dp(16), dp(16), dp(16));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        return row;
    }
}
