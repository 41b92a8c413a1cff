/*
 * Contract for a key press effect. matchesFlags and acceptsKey filter keyboard types and keys,
 * onTouch receives touch events, draw and drawKey paint a key, and isAnimating reports a running
 * animation.
 */
package com.soldelio.keyboard.interaction.draw.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.DrawContext;

public interface KeyEffect {
    boolean matchesFlags(int flags);

    boolean isAnimating();

    boolean acceptsKey(LatinKey latinKey);

    void onTouch(Context context, MotionEvent event);

    void draw(DrawContext drawContext, Canvas canvas, LatinKey latinKey);

    void drawKey(Canvas canvas, LatinKey latinKey);

}
