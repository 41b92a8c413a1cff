/*
 * Click listener bound to a navigation view that does nothing when clicked.
 */
package com.soldelio.ui.newsetting;

import android.view.View;

class NewNavigationView$2 implements View.OnClickListener {
    final NewNavigationView navigationView;

    NewNavigationView$2(NewNavigationView newNavigationView) {
        this.navigationView = newNavigationView;
    }

    public void onClick(View view) {
    }
}
