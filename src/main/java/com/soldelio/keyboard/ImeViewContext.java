/*
 * Holder that creates its own DrawContext from the given Context and carries one NormalKeyInfo
 * created with it.
 */
package com.soldelio.keyboard;

import android.content.Context;

import com.soldelio.keyboard.interaction.draw.DrawContext;

public class ImeViewContext {
    DrawContext drawContext;
    public ImeViewContext$NormalKeyInfo normalKeyInfo = new ImeViewContext$NormalKeyInfo();
    private Context context;

    public ImeViewContext(Context context) {
        this.context = context;
        this.drawContext = new DrawContext(context);
    }
}
