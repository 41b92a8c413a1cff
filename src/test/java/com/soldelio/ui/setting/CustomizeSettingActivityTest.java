package com.soldelio.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldelio.engine.InputSettings;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keyboard options are saved through SettingMgr and read by the keyboard's settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeSettingActivityTest {

    @Test
    public void optionsAreSavedAndReadByKeyboard() {
        CustomizeSettingActivity screen = Robolectric.buildActivity(CustomizeSettingActivity.class).setup().get();
        SwitchCompat autoCap = screen.getWindow().getDecorView().findViewWithTag(SettingField.AUTO_CAP_SENTENCE_ENABLE.name());
        // No switch for what the keyboard does not act on, nor for the fling hint's "already shown" flag.
        for (SettingField unread : new SettingField[]{SettingField.KEYPRESS_EFFECT, SettingField.APPEND_SPACE_ENABLE,
                SettingField.FLING_KEY_HINT}) {
            assertNull(screen.getWindow().getDecorView().findViewWithTag(unread.name()));
        }
        boolean before = autoCap.isChecked();
        assertEquals(before, InputSettings.getInstance().autoCapitalize);

        ((android.view.View) autoCap.getParent()).performClick();
        assertEquals(String.valueOf(!before), SettingMgr.getInstance().getValue(SettingField.AUTO_CAP_SENTENCE_ENABLE));
        InputSettings.getInstance().loadSettings();
        assertEquals(!before, InputSettings.getInstance().autoCapitalize);

        // Reopened, the screen shows what is stored.
        SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_VOLUME, "0");
        CustomizeSettingActivity again = Robolectric.buildActivity(CustomizeSettingActivity.class).setup().get();
        assertEquals(0, ((SeekBar) again.getWindow().getDecorView()
                .findViewWithTag(SettingField.TYPING_SOUND_VOLUME.name())).getProgress());
        assertEquals(!before, ((SwitchCompat) again.getWindow().getDecorView()
                .findViewWithTag(SettingField.AUTO_CAP_SENTENCE_ENABLE.name())).isChecked());
    }

    @Test
    public void typingSoundRowShowsStoredSwitch() {
        SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_ENABLE, "true");
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        CheckBox check = new CheckBox(context);
        check.setId(R.id.progress_check);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setId(R.id.seekbar);
        TextView value = new TextView(context);
        value.setId(R.id.seek_bar_value);
        row.addView(title);
        row.addView(check);
        row.addView(seekBar);
        row.addView(value);
        SeekBarPreference preference = new SeekBarPreference(context, null);
        preference.setTitle(R.string.typingsound_title);
        preference.onBindView(row);
        assertTrue(check.isChecked());
        assertTrue(seekBar.isEnabled());
    }
}
