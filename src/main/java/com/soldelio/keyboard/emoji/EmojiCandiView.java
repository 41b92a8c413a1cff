/*
 * A view that paints an optional background and then lets a Data model draw the emoji candidate
 * cells, shifted by scrollX and scrollY. moveSelection applies relative cell moves to a DataImpl0
 * or DataImpl1 by writing their fields directly, clamps the result, and reports when the move ran
 * past the edge. When touch support is on, a press that stays within the touch slop selects the
 * emoji under the finger, passes it to the fixed-mode listener, and then clears the selection.
 */
package com.soldelio.keyboard.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.utilities.Tuple;

import java.util.List;

public class EmojiCandiView extends View {
    /** Offset of the skin's popup shadow, left and top (set by EmojiSkinMgr). */
    public int shaderOffsetX;
    public int shaderOffsetY;
    Drawable selectedDrawable;
    Drawable background;
    int scrollX = 0;
    int scrollY = 0;
    private float touchSlop;
    private int downX;
    private int downY;
    private EmojiSkinMgr.OnFixedModeListener listener;

    boolean supportTouch;
    Data data;

    public EmojiCandiView(Context context) {
        super(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public void setSupportTouch(boolean support) {
        this.supportTouch = support;
    }

    public void setOnFixedModeListener(EmojiSkinMgr.OnFixedModeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable bkg = background;
        if (bkg != null) {
            bkg.setBounds(0, 0, getWidth(), getHeight());
            bkg.draw(canvas);
        }

        // The candidate cells are drawn only when a highlight drawable is set.
        Drawable selected = selectedDrawable;
        if (selected != null) {
            // Translating back after drawing, rather than using save and restore, relies on
            // data.draw leaving the canvas matrix as it found it.
            canvas.translate(scrollX, scrollY);
            data.draw(canvas, this.getWidth());
            canvas.translate(-scrollX, -scrollY);
        }

    }

    /**
     * @param tuple - x, y offset to current selection
     * @return - if the operation overflow.
     */
    public final boolean moveSelection(Tuple<Integer, Integer> tuple) {

        // Any Data that is not a DataImpl0 is cast to DataImpl1 below, so only these two types may
        // be set.
        if (data instanceof DataImpl0) {
            DataImpl0 data = (DataImpl0) this.data;
            final int len;
            int i = tuple.first;
            data.overflow = false;
            len = data.emojis.size();
            i += data.offset;
            // Running one cell past either end just clamps the index; further than that also flags
            // overflow. With 5 items and offset 3, a move of 2 clamps to 4 silently, while a move
            // of 3 clamps and overflows.
            if (i < 0) {
                if (i < -1) {
                    data.overflow = true;
                }
                i = 0;
            }
            if (i >= len) {
                if (i > len) {
                    data.overflow = true;
                }
                i = len - 1;
            }

            data.selected = i;

            invalidate();
            boolean overflow = data.overflow;
            // A vertical move of more than one cell also overflows, but that is kept only in the
            // return value and not in data.overflow.
            if (overflow == false) {
                int y = tuple.second;
                if (y > 1 || y < -1) {
                    overflow = true;
                }
            }

            return overflow;
        } else {
            DataImpl1 data = (DataImpl1) this.data;
            data.overflow = false;
            int i = tuple.first;

            // The horizontal clamp uses the row that was active before the vertical move.
            List<? extends EmojiObject> emojis = data.topRow ? data.emojisB : data.emojisA;
            final int len = emojis.size();
            i += data.offset;
            if (i < 0) {
                if (i < -1) {
                    data.overflow = true;
                }
                i = 0;
            }
            if (i >= len) {
                if (i > len) {
                    data.overflow = true;
                }
                i = len - 1;
            }

            data.selected = i;


            int y = tuple.second;

            // Vertical moves from -2 to 1 stay inside the view, and only -2 switches to the
            // emojisA row.
            if (y < -2 || y > 1) {
                data.overflow = true;
            }
            if (y < -1) {
                data.topRow = false;
            } else {
                data.topRow = true;
            }


            // revalidate
            emojis = data.topRow ? data.emojisB : data.emojisA;
            final int length = emojis.size();
            // The index is clamped again because the new row can be shorter: with 8 items in
            // emojisB and 3 in emojisA, index 6 becomes 2. An empty row leaves the index at -1.
            i = data.selected < 0 ? 0 : data.selected;
            if (i >= length)
                i = emojis.size() - 1;
            data.selected = i;

            invalidate();

            return data.overflow;
        }
    }

    public int getCurrentSelected() {
        return data.getSelected();
    }

    public EmojiObject getCurrentEmoji() {
        return data.getCurrent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch support off, events go to the default View handling.
        if (!supportTouch)
            return super.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is checked against the down point on its own, so a finger that strays
                // and comes back within the slop selects again.
                if (Math.abs(x - downX) > touchSlop
                        || Math.abs(y - downY) > touchSlop) {
                    data.clearSelection();
                } else {
                    data.updateFromTouch(x, y);
                }
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(x - downX) <= touchSlop
                        && Math.abs(y - downY) <= touchSlop) {
                    data.updateFromTouch(x, y);
                    // The listener must be set before touch is enabled, since it is called without
                    // a null check; the first argument is always null here.
                    listener.onEmojiSelected(null, getCurrentEmoji());
                }
                invalidate();
                resetSelection();
                break;

            case MotionEvent.ACTION_CANCEL:
                invalidate();
                resetSelection();
                break;
        }

        // Returning true consumes the whole gesture, so move and up events keep arriving after the
        // down event.
        return true;
    }

    private void resetSelection() {
        data.clearSelection();
    }

}
