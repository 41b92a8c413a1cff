/*
 * Pairs a PopupWindow with the PrivacyAggreementContentView that fills it. The content view is
 * created with this window as its target, so its agree and close handling dismiss this same popup;
 * dismissDeclined lets callers close it while recording a refusal.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.widget.PopupWindow;

public class PrivacyAggreementPopup extends PopupWindow {
    private static final String TAG = "devuser>privacy>" + PrivacyAggreementPopup.class.getSimpleName();
    public final PrivacyAggreementContentView contentView;

    public PrivacyAggreementPopup(Context context) {
        super(context);
        // Built after super so the content view holds a fully constructed window.
        contentView = new PrivacyAggreementContentView(this, context);
    }

    public final void dismissDeclined() {
        contentView.applyAgreement(false);
    }
}
