package com.soldelio.keyboard.views.settingPanel.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.keyboard.views.settingPanel.sound.SoundPickerView;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 1.8: the toolbar's settings entry opens the grid; a toggle changes its setting, a panel cell opens its panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickSettingsTest {

    @Test
    public void gridTogglesSettingAndOpensPanels() throws Exception {
        PanelRun run = new PanelRun();
        ViewGroup container = run.total.functionController.container;
        boolean numberRow = SettingMgr.getInstance().getBoolean(SettingField.NUMBERROW);

        run.openSettingsGrid();
        PanelRun.tap(container.findViewById(R.id.setting_entry_num));
        assertEquals(!numberRow, SettingMgr.getInstance().getBoolean(SettingField.NUMBERROW));
        assertNull(container.findViewById(R.id.setting_entry_num)); // the grid closed

        run.openSettingsGrid();
        PanelRun.tap(container.findViewById(R.id.setting_entry_sound));
        assertNotNull(PanelRun.find(container, SoundPickerView.class));
    }
}
