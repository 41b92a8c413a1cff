/*
 * Draws one row of up to seven emoji cells and turns touches on that row into selections. The
 * adapter sets pageIndex to the row number, so cell i shows record pageIndex*7+i. The adapter also
 * owns the paints, colors, text size and touch slop read here. A press marks a cell and arms a
 * long-press timer, and lifting the finger commits the pressed record through the adapter's select
 * listener. A long press on a record that has skin tones hands those tones to the listener
 * instead, and the later release then commits nothing; moving past the touch slop or a cancel
 * clears the press.
 */
package com.soldelio.keyboard.expression.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiRecord;

public class EmojiAdapter$EmojiView extends View {
    /**
     * Reused by every bounds measurement in onDraw; its contents are only valid right after the
     * getTextBounds call that filled it.
     */
    private Rect textBounds = new Rect();
    /**
     * Where the current gesture went down, compared in ACTION_MOVE against the touch slop; -1
     * after a reset.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Column 0 to 6 of the pressed cell, or -1 when nothing is pressed; drawing highlights it and
     * release commits it.
     */
    private int pressedIndex = -1;
    final EmojiAdapter adapter;
    /**
     * Row number assigned by EmojiAdapter.getView; a recycled view gets a new one each time it is
     * reused.
     */
    int pageIndex;
    private int cellWidth;
    private int cellHeight;
    /**
     * Gap of one eighth of the height left above and below the pressed-cell highlight.
     */
    private int verticalInset;
    /**
     * Share of the cell width that multi-code-point text may fill, chosen by orientation in
     * onLayout.
     */
    private float textScale;
    /**
     * Only measures IRC_YANWENZI text at its base size before the adapter's paint is configured.
     */
    private Paint measurePaint = new Paint();

    /** Set once a long press showed the pressed emoji's skin tones: the release then commits nothing. */
    private boolean skinsShown;
    /** A held emoji that has skin tones shows them over its cell; a tap on one commits it. */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // pressedIndex is still valid here because every path that clears it removes this
            // callback first.
            EmojiRecord record = (EmojiRecord) adapter.records.get(pageIndex * 7 + pressedIndex);
            java.util.List<com.soldelio.resource.emoji.EmojiObject> skins = record.getSkinEmojis();
            // Records without skin tones do nothing here, so their release still commits normally.
            if (skins != null) {
                skinsShown = true;
                // The x passed is the pressed cell's center in this view, e.g. cell 2 with
                // 100-pixel cells gives 250; y is always 0, the row's top.
                adapter.selectListener.onEmojiSelected(adapter.category, record, skins,
                        cellWidth * pressedIndex + cellWidth / 2, 0, EmojiAdapter$EmojiView.this);
            }
        }
    };

    public EmojiAdapter$EmojiView(EmojiAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The adapter's paints use CENTER alignment, so x starts at the first cell's middle and
        // steps by one cell width.
        int startX = this.cellWidth / 2;
        int startY = this.cellHeight / 2;
        int startRecordIndex = this.pageIndex * 7;

        // The last row can be partial: with 15 records, row 2 holds only index 14 and the loop
        // stops after one cell.
        for (int index = 0; index < 7 && startRecordIndex + index < this.adapter.records.size(); ++index) {
            int textColor;
            if (this.pressedIndex == index) {
                canvas.drawRect((float) (this.cellWidth * index), (float) this.verticalInset, (float) (this.cellWidth * index + this.cellWidth), (float) (this.cellHeight - this.verticalInset), this.adapter.highlightPaint);
                textColor = this.adapter.selectedColor;
            } else {
                textColor = this.adapter.normalColor;
            }

            EmojiRecord record = (EmojiRecord) this.adapter.records.get(startRecordIndex + index);
            // A null entry ends the row; the cells after it stay blank.
            if (null == record) {
                break;
            }

            String text = record.toString();
            if (record.categoryId == EmojiCategoryId.IRC_YANWENZI.id) {
                int maxWidth = this.cellWidth * 4 / 5;
                // Aims for a glyph height of two fifths of the cell, with textHeightRatio turning
                // a pixel height into a text size; cellHeight*2/5 is integer division done before
                // the float divide.
                float emojiTextSize = this.cellHeight * 2 / 5 / this.adapter.textHeightRatio;
                this.measurePaint.setTextSize(emojiTextSize);
                float width = this.measurePaint.measureText(text, 0, text.length());
                // Text that is too wide is scaled down linearly to 80% of the cell width, e.g. 120
                // px measured against an 80 px limit multiplies the size by 2/3.
                if ((float) maxWidth < width) {
                    emojiTextSize = emojiTextSize * (float) maxWidth / width;
                }

                adapter.yanwenziPaint.setColor(textColor);
                adapter.yanwenziPaint.setTextSize(emojiTextSize);
                adapter.yanwenziPaint.getTextBounds(text, 0, text.length(), this.textBounds);
                // The baseline sits below the center by half of the bounds' top plus bottom, e.g.
                // top -30 and bottom 6 put it 12 px under startY, which centers the ink
                // vertically.
                canvas.drawText(text, (float) startX, (float) (startY - (this.textBounds.top + this.textBounds.bottom) / 2), adapter.yanwenziPaint);
            } else {
                adapter.textPaint.setColor(textColor);
                adapter.textPaint.setTextSize(adapter.textSize);
                adapter.textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // Only text of more than one code point is shrunk, and only when it overflows
                // cellWidth*textScale; a single code point keeps the adapter's text size even when
                // it is wide.
                if (Character.codePointCount(record.toString(), 0, record.toString().length()) > 1 && (float) this.textBounds.width() > (float) this.cellWidth * this.textScale) {
                    // Scales the size by the overflow ratio: with 100 px cells and textScale 0.8,
                    // a 160 px wide sequence at size 40 becomes size 20; the bounds are then
                    // measured again for the centering below.
                    final float newTextSize = (float) this.cellWidth * this.textScale * adapter.textSize / (float) this.textBounds.width();
                    adapter.textPaint.setTextSize(newTextSize);
                    adapter.textPaint.getTextBounds(text, 0, text.length(), textBounds);
                }

                canvas.drawText(text, (float) startX, (float) (startY - (this.textBounds.top + this.textBounds.bottom) / 2), adapter.textPaint);
            }

            startX += this.cellWidth;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The remainder of width/7, up to six pixels, belongs to no cell; touches there clamp to
        // the last column in onTouchEvent.
        this.cellWidth = (right - left) / 7;
        this.cellHeight = bottom - top;
        this.verticalInset = this.cellHeight / 8;
        int orientation = this.getContext().getResources().getConfiguration().orientation;
        // Landscape gives multi-code-point text a smaller share of the cell.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.textScale = 0.8F;
        } else {
            this.textScale = 0.62F;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean shouldInvalidate = false;
        boolean changed;
        int newIndex;
        boolean recentEmojiMode;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = (int) event.getX();
                this.touchDownY = (int) event.getY();
                // An x in the leftover strip past seven cells would give column 7, hence the
                // clamp.
                newIndex = this.touchDownX / this.cellWidth;
                if (newIndex >= 7) {
                    newIndex = 6;
                }

                // A cell past the end of the records on a partial last row gives no press and arms
                // no long-press.
                if (this.pageIndex * 7 + newIndex >= this.adapter.records.size()) {
                    newIndex = -1;
                }

                this.pressedIndex = newIndex;
                if (newIndex != -1) {
                    postDelayed(longPress, android.view.ViewConfiguration.getLongPressTimeout());
                }
                shouldInvalidate = true;
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // After skin tones were shown, clearing the index makes this release commit
                // nothing.
                if (skinsShown) {
                    skinsShown = false;
                    this.pressedIndex = -1;
                }
                if (-1 != this.pressedIndex) {
                    recentEmojiMode = false;
                    // Taps on the recent category bump a global counter and pass true to the
                    // listener as the second argument.
                    if (this.adapter.category == EmojiCategoryId.IRC_RECENT) {
                        ++EngineStaticsManager.recentEmojiClickCount;
                        recentEmojiMode = true;
                    }

                    changed = recentEmojiMode;
                    EmojiRecord record = (EmojiRecord) this.adapter.records.get(this.pageIndex * 7 + this.pressedIndex);
                    String text = record.toString();
                    StringBuffer bflog = new StringBuffer();

                    // Escape each char as \\uXXXX for logging and statistics
                    int  x;
                    for(x = 0; x < text.length(); ++x) {
                        bflog.append("\\u" + Integer.toHexString(text.charAt(x)));
                    }

                    SLog.debug("EmojiLog", "string unicode " + bflog.toString());
                    EngineStaticsManager.recordEmojiInput(bflog.toString());
                    this.adapter.selectListener.onEmojiSelected((EmojiRecord) this.adapter.records.get(this.pageIndex * 7 + this.pressedIndex), changed);
                    this.adapter.selectListener.toString();
                }

                // Every release ends the gesture, committed or not, so the next draw shows no
                // highlight.
                this.resetTouch();
                shouldInvalidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                newIndex = (int) event.getX();
                int moveY = (int) event.getY();
                // newIndex holds the move's x here, not a column; leaving the slop on either axis
                // drops the press for the rest of the gesture, since later moves never restore it.
                changed = Math.abs(newIndex - this.touchDownX) > this.adapter.touchSlop || Math.abs(moveY - this.touchDownY) > this.adapter.touchSlop;
                if (changed) {
                    removeCallbacks(longPress);
                    this.pressedIndex = -1;
                    shouldInvalidate = true;
                }
                break;
            // Cancel falls through into default so the view is redrawn without the highlight.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                skinsShown = false;
                this.resetTouch();
            default:
                shouldInvalidate = true;
        }

        if (shouldInvalidate) {
            this.invalidate();
        }

        // Consuming every event, even a down on an empty cell, keeps the gesture's move, up and
        // cancel events coming to this view.
        return true;
    }

    private void resetTouch() {
        this.touchDownY = this.touchDownX = -1;
        this.pressedIndex = -1;
    }
}
