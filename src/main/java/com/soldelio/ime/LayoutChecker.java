/*
 * Keeps the application context of the given context, plus visibility and measurement flags that
 * both start false.
 */
package com.soldelio.ime;

import android.content.Context;

class LayoutChecker {

    final Context applicationContext;
    boolean isVisible = false;
    boolean isMeasured = false;

    LayoutChecker(Context context) {
        this.applicationContext = context.getApplicationContext();
    }


}
