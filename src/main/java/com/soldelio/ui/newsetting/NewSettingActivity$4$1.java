/*
 * Runnable, posted by the language observer, that requests activation alarm info using the
 * application context taken from the owning activity.
 */
package com.soldelio.ui.newsetting;

import com.soldelio.utilities.activition.ActivationRequest;

class NewSettingActivity$4$1 implements Runnable {
    final NewSettingActivity$4 parent;

    NewSettingActivity$4$1(NewSettingActivity$4 outer) {
        this.parent = outer;
    }

    @Override
    public void run() {
        ActivationRequest.requestAlarmInfo(this.parent.activity.getApplicationContext());
    }
}
