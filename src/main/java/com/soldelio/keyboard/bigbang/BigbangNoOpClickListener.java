/*
 * Click listener that holds a BigbangMgr reference but does nothing when clicked.
 */
package com.soldelio.keyboard.bigbang;

import android.view.View;

public class BigbangNoOpClickListener implements View.OnClickListener {

    final BigbangMgr mgr;

    public BigbangNoOpClickListener(BigbangMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored.
    }
}
