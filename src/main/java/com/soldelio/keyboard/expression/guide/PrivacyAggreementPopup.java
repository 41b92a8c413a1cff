/*
 * Wraps a PrivacyAggreementContentView, built from this window and its context, in a popup whose
 * computeLayout only shows it.
 */
package com.soldelio.keyboard.expression.guide;

import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.utilities.PrivacyAggreementContentView;

public class PrivacyAggreementPopup extends BasePopupWindow {

    private static final String logTag = "jdoe>privacy>" + PrivacyAggreementPopup.class.getSimpleName();

    public PrivacyAggreementContentView contentView;

    public PrivacyAggreementPopup(ImeViewGroup anchorGroup) {
        super(1, anchorGroup);
        // Built in the constructor, so the content view exists before any computeLayout call.
        contentView = new PrivacyAggreementContentView(this, context);
    }

    @Override
    public final void computeLayout() {
        show();
    }
}
