/*
 * Forwards a click on a view to the navigation view's callback, using the clicked view's id as the
 * target; callBack must be set before any click.
 */
package com.soldelio.ui.newsetting;

import android.view.View;

class NewNavigationView$1 implements View.OnClickListener {
    final NewNavigationView navigationView;

    NewNavigationView$1(NewNavigationView newNavigationView) {
        this.navigationView = newNavigationView;
    }

    public void onClick(View view) {
        NewNavigationView.getCallBack(this.navigationView).onNavigate(view.getId());
    }
}
