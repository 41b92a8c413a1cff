/*
 * Background job that initializes KeyAroundData from keyboardData and the context, then reports
 * true. keyboardData must be assigned before execution, because doInBackground passes it on as is.
 */
package com.soldelio.keyboard.async;

import android.content.Context;

import com.soldelio.keyboard.KeyboardData;
import com.soldelio.keyboard.interaction.KeyAroundData;

public class KeyAround extends AsyncMgr$AsyncJob {
    private Context context;
    public KeyboardData keyboardData;

    protected Object doInBackground(Object[] objArr) {
        KeyAroundData.init(keyboardData, context);
        return Boolean.valueOf(true);
    }

    public KeyAround(Context context, String str) {
        super(str);
        this.context = context;
    }
}
