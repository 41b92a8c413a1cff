package com.soldelio.keyboard.views.settingPanel.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.keyboard.views.settingPanel.sound.SoundPickerView;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The toolbar's settings entry opens the grid; a toggle changes its setting, a panel cell opens its panel. */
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

    /**
     * The auto-correct cell switches the language's auto-correction off, then on again, with a
     * toast for each; the language's candidates (the calculator's value) stay.
     */
    @Test
    public void autoCorrectCellTogglesAndCandidatesStay() throws Exception {
        PanelRun run = new PanelRun();
        ViewGroup container = run.total.functionController.container;
        Language language = MultiLanguage.getCurrentLanguage();
        boolean on = language.isLstmAllowedFlag();
        for (boolean expected : new boolean[] {!on, on}) {
            run.openSettingsGrid();
            PanelRun.tap(container.findViewById(R.id.setting_auto_correct));
            assertEquals(expected, MultiLanguage.getCurrentLanguage().isLstmAllowedFlag());
            assertEquals(RuntimeEnvironment.getApplication().getString(expected
                    ? R.string.auto_correction_on : R.string.auto_correction_off), ShadowToast.getTextOfLatestToast());
        }
        AppStart.press("?123 1 2 + 3 +");
        TextView candidate = KeyboardSwitcher.getInstance().mainKeyboardView.getRootView()
                .findViewById(R.id.candidate_first);
        assertEquals("15", candidate.isShown() ? candidate.getText().toString() : "");
    }
}
