package com.soldelio.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/** The launcher's setup steps, by whether the keyboard is enabled and selected. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardActivityTest {

    private static SetupWizardActivity start() {
        ActivityController<SetupWizardActivity> controller = Robolectric.buildActivity(SetupWizardActivity.class).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private static void enable() {
        Context context = RuntimeEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(context.getPackageName(), SoldelioIme.class.getName(), "Soldelio", null)));
    }

    @Test
    public void notEnabledOffersSystemSettings() {
        SetupWizardActivity wizard = start();
        View enableStep = wizard.findViewById(R.id.wizard_button_1);
        assertTrue(enableStep.isEnabled());
        assertEquals(View.VISIBLE, enableStep.getVisibility());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.wizard_action_holder).getVisibility());
        assertFalse(wizard.findViewById(R.id.wizard_button_2).isEnabled());
        enableStep.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(wizard).getNextStartedActivity().getAction());
    }

    @Test
    public void enabledOffersPicker() {
        enable();
        SetupWizardActivity wizard = start();
        View pickStep = wizard.findViewById(R.id.wizard_button_2);
        assertFalse(wizard.findViewById(R.id.wizard_button_1).isEnabled());
        assertTrue(pickStep.isEnabled());
        assertEquals(View.VISIBLE, pickStep.getVisibility());
        pickStep.performClick();
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void selectedGoesOn() {
        enable();
        SettingMgr.getInstance().setValue(SettingField.PRIVACY_AGREEMENT_POPPED, "true");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, RuntimeEnvironment.getApplication().getPackageName()
                        + "/" + SoldelioIme.class.getName());
        SetupWizardActivity wizard = start();
        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(ThemeGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void enablingInSettingsOpensTheCheckOnce() {
        SetupWizardActivity wizard = start();
        wizard.findViewById(R.id.wizard_button_1).performClick();
        enable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int checks = 0;
        for (Intent next; (next = shadowOf(wizard).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && CheckIMESetting.class.getName().equals(next.getComponent().getClassName())) {
                checks++;
            }
        }
        assertEquals(1, checks);
    }
}
