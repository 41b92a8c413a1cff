/*
 * Background that shows pressedDrawable while pressed and a transparent layer otherwise. Whichever
 * layer is current is drawn inset by 6dp on each side. pressedDrawable is public so its owner can
 * recolor it.
 */
package com.soldelio.keyboard.expression.emojigroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Sticker button state change
 */
public class StickerStateListDrawable extends StateListDrawable {
  private Context context;

  public ColorDrawable pressedDrawable = new ColorDrawable();

  public StickerStateListDrawable(Context context) {
    // The pressed entry is added first because the first matching state set wins, and the empty
    // set matches every state.
    addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
    addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
    this.context = context;
  }

  @Override
  public void draw(Canvas canvas) {
    if (getCurrent() != null) {
      Rect bound = getBounds();
      // 6dp in pixels: at density 2.0, 6 * 2 + 0.5 = 12.5 becomes 12 px per side.
      int margin = (int) (6.0f * context.getResources().getDisplayMetrics().density + 0.5f);
      getCurrent().setBounds(bound.left + margin, bound.top + margin, bound.right - margin, bound.bottom -
          margin);
    }
    super.draw(canvas);
  }
}
