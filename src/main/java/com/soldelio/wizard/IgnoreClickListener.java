package com.soldelio.wizard;

import android.view.View;

/**
 * Click handler that intentionally does nothing.
 */
class IgnoreClickListener implements View.OnClickListener {
    @Override
    public void onClick(View toPopup) {
    }
}
