package com.soldelio.ui.newsetting;

import android.view.View;

class NewNavigationView$1 implements View.OnClickListener {
    final NewNavigationView this$0;

    NewNavigationView$1(NewNavigationView newNavigationView) {
        this.this$0 = newNavigationView;
    }

    /**
     * Passes the clicked view's id to the navigation callback.
     */
    public void onClick(View view) {
        NewNavigationView.getCallBack(this.this$0).onNavigate(view.getId());
    }
}
