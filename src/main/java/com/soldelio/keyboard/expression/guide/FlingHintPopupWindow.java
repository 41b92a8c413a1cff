/*
 * A GuidePopupWindow for the fling-key hint. It returns dialog_fling_hint_guide as the layout from
 * cancelPendingDropDown and, when marked shown, bumps a counter and saves FLING_KEY_HINT as true.
 */
package com.soldelio.keyboard.expression.guide;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

public class FlingHintPopupWindow extends GuidePopupWindow {
    public FlingHintPopupWindow(ImeViewGroup anchorGroup) {
        super(anchorGroup);
    }

    @Override
    protected final void markSlideGuideShown() {
        // Counts each showing in EngineStaticsManager and stores the flag as the string "true".
        EngineStaticsManager.flingKeyHintShow++;
        SettingMgr.getInstance().setValue(SettingField.FLING_KEY_HINT, Boolean.toString(true));
    }

    @Override
    protected final void recordDismiss() {
    }

    @Override
    protected final int cancelPendingDropDown() {
        return R.layout.dialog_fling_hint_guide;
    }
}
