package com.soldelio.ui.newsetting;

import android.view.View;

class NewNavigationView$2 implements View.OnClickListener {
    final NewNavigationView this$0;

    NewNavigationView$2(NewNavigationView newNavigationView) {
        this.this$0 = newNavigationView;
    }

    /**
     * Consumes the click with no action.
     */
    public void onClick(View view) {
    }
}
