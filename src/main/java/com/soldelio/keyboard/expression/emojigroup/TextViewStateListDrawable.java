/*
 * Background that shows pressedDrawable while pressed and plain white in any other state; the
 * pressed entry goes first because the first matching state set wins.
 */
package com.soldelio.keyboard.expression.emojigroup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class TextViewStateListDrawable extends StateListDrawable {
  private ColorDrawable pressedDrawable = new ColorDrawable();

  public TextViewStateListDrawable() {
    addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
    addState(new int[] {}, new ColorDrawable(Color.WHITE));
  }
}
