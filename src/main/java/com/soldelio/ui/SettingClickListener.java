/*
 * Click handler that reports a SETTING choice to a FunctionView's listener, but only while that
 * view is visible.
 */
package com.soldelio.ui;

import android.view.View;

public class SettingClickListener implements View.OnClickListener {
    final FunctionView functionView;

    public SettingClickListener(FunctionView view) {
        functionView = view;
    }

    @Override
    public void onClick(View view) {
        if (functionView.getVisibility() == View.VISIBLE) {
            // Reads the package-private listener field directly, so it must be set first.
            functionView.listener.onChoose(FunctionView$ChooseType.SETTING);
        }
    }
}
