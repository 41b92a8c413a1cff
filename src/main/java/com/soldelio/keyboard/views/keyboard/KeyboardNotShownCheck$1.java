/*
 * Runnable bound to one KeyboardNotShownCheck. When run, it asks the check whether the keyboard is
 * shown; if not, it posts a KeyboardNotShownException with the check's message to Bugly crash
 * reporting as a caught exception.
 */
package com.soldelio.keyboard.views.keyboard;

import com.tencent.bugly.crashreport.CrashReport;

class KeyboardNotShownCheck$1 implements Runnable {
    final KeyboardNotShownCheck check;

    KeyboardNotShownCheck$1(KeyboardNotShownCheck keyboardNotShownCheck) {
        this.check = keyboardNotShownCheck;
    }

    @Override
    public void run() {
        if (!this.check.isKeyboardShown()) {
            CrashReport.postCatchedException(new KeyboardNotShownException(this.check.getCheckMessage()));
        }
    }
}
