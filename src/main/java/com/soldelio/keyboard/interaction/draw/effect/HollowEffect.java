/*
 * Base effect that does nothing. It matches no keyboard type, accepts no key, never animates, and
 * ignores touches and both draw calls. Subclasses override only what they need.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.DrawContext;

public class HollowEffect implements KeyEffect {
    @Override
    public boolean matchesFlags(int flags) {
        return false;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public void onTouch(Context context, MotionEvent event) {

    }

    @Override
    public boolean acceptsKey(LatinKey latinKey) {
        return false;
    }

    /**
     * None of the three effects shown overrides this, so they paint only through draw.
     */
    @Override
    public void drawKey(Canvas canvas, LatinKey latinKey) {

    }

    @Override
    public void draw(DrawContext drawContext, Canvas canvas, LatinKey latinKey) {

    }
}
