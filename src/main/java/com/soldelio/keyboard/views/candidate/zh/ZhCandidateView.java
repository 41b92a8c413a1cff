/*
 * Draws one page of candidates in a single row and handles taps on them. layoutCells fits whole
 * cells from pageStart into the width, advances pageStart until the selection is visible, and
 * stretches the fitted cells in proportion to fill the width. moveSelection and onPageScroll shift
 * pageStart one step or reset it, then lay out again. Touches go through a GestureDetector whose
 * callbacks turn the tap position into a visible cell slot for the press highlight and the click
 * report. cellRects holds one rectangle per visible slot and grows as needed.
 */
package com.soldelio.keyboard.views.candidate.zh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.ICandidate;
import com.soldelio.ime.R;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.utilities.LayoutUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ZhCandidateView extends View {
    public Paint highlightPaint;
    Typeface typeface;

    private int horizontalPadding;
    private GestureDetector gestureDetector;
    private Paint textPaint;
    private ZhCandListener listener;

    private Rect textBounds = new Rect();
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returns the visible slot whose rectangle contains the point, checking slots in order, or
        // -1 if none does.
        private int cellIndexAt(int x, int y) {
            int i;
            for (i = 0; i < visibleCount; i++) {
                if (cellRects[i].contains(x, y)) {
                    break;
                }
            }
            if (i >= visibleCount) {
                i = -1;
            }
            return i;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            final int x = Math.round(e.getX());
            final int y = Math.round(e.getY());
            final int i = cellIndexAt(x, y);
            if (i != -1) {
                // Reports the absolute candidate index, pageStart plus the slot.
                SoundPlayer.getInstance().playKeySound(50004, 0);
                listener.onCandidateClick(candidates.get(pageStart + i), i
                        + pageStart);
            }

            // Any tap ends the press highlight, whether or not it hit a cell.
            pressedIndex = -1;
            return true;
        }

        @Override
        public void onShowPress(final MotionEvent e) {
            final int x = Math.round(e.getX());
            final int y = Math.round(e.getY());
            final int i = cellIndexAt(x, y);

            if (i != -1) {
                // The highlight follows the cell under the finger, or is cleared when the finger
                // is between cells.
                pressedIndex = i;
            } else {
                pressedIndex = -1;
            }

            invalidate();
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            pressedIndex = -1;
            invalidate();
        }
    };
    /**
     * A visible slot in cellRects, not a candidate index; -1 means nothing is pressed.
     */
    private int pressedIndex = -1;
    /**
     * Set by layoutCells when even one word is wider than the content width; the word is then
     * drawn flush right so its end shows.
     */
    private boolean rightAlignFirst = false;
    public int highlightTextColor;
    public int normalTextColor;
    private Rect[] cellRects;
    private List<ICandidate> candidates = null;
    public int visibleCount = 0;
    int pageStart = 0;
    /**
     * Absolute candidate index that is drawn in the highlight colour; -1 means no selection, the
     * starting state in Japanese mode.
     */
    int selectedIndex = 0;

    /**
     * Selection saved by onPageScroll when going back, restored on the next forward scroll.
     */
    private int pendingSelection;

    boolean isJapan = false;

    public ZhCandidateView(final Context context) {
        super(context);
        init();
    }

    public ZhCandidateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        pendingSelection = 0;
        selectedIndex = 0;
        // Starts with two slots; growCellRects doubles the array when a page needs more.
        cellRects = new Rect[2];

        textPaint = new Paint();
        textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.candidate_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);

        for (int i = 0; i < cellRects.length; i++) {
            cellRects[i] = new Rect();
        }
        horizontalPadding = Math.round(12
                * getContext().getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public void setIsJapan(final boolean isJapan) {
        this.isJapan = isJapan;
        // Japanese mode starts with nothing selected, other modes with the first candidate.
        this.selectedIndex = this.isJapan ? -1 : 0;
    }

    /**
     * Set the implementation of candidate click listener
     * 
     * @param listener
     */
    public void setZhCandListener(final ZhCandListener listener) {
        this.listener = listener;
    }

    /**
     * 
     * @return Return the candidates showing in screen
     */
    public int getShowCandiCount() {
        // Absolute index just past the last visible candidate.
        return pageStart + visibleCount;
    }

    /**
     * Set the candidate data source
     * 
     * @param candis
     */
    public void setCandidates(final List<ICandidate> candis) {
        candidates = candis;
        // New data always starts on the first page with the default selection for the mode.
        pageStart = 0;
        if (isJapan) {
            selectedIndex = -1;
        } else {
            selectedIndex = 0;
        }
        layoutCells(getWidth(), getHeight());
        invalidate();
    }

    /**
     * 
     * @param goBack
     *            <code>true</code> if back of previous candidates is pressed
     */
    public final void onPageScroll(final boolean goBack) {
        // Only Japanese mode tracks selection across page scrolls.
        if (!isJapan) {
            return;
        }

        if (goBack) {
            if (this.pageStart != 0) {
                // Remembers the selection, then moveSelection(-1) clears it and returns to the
                // first page.
                this.pendingSelection = this.selectedIndex;
                this.moveSelection(-1);
            } else {
                this.pendingSelection = -1;
            }
        } else {
            if (this.pendingSelection >= this.visibleCount) {
                // Restores a remembered selection that lies beyond the first page; layoutCells
                // then advances pageStart until it is visible.
                this.moveSelection(this.pendingSelection);
            }
            this.pendingSelection = -1;
        }
    }

    /**
     * 移动选中的候选词，必要时翻动候选条
     * 
     * @param newIndex
     *            选中的候选词下标
     * @return 是否移动了显示范围
     */
    public final boolean moveSelection(final int newIndex) {
        // Changes the range by at most one step: selecting index 0 or -1 returns to the first
        // page, an index past the range moves forward, and an index before pageStart moves back
        // one. Returns whether the range changed.
        selectedIndex = newIndex;
        boolean handle = true;

        // 选中第一个（或取消选中）且不在首页时，回到首页
        if ((newIndex == 0 || newIndex == -1) && pageStart != 0) {
            pageStart = 0;
            layoutCells(getWidth(), getHeight());
        }
        // 选中项在显示范围之后，向后移动一个
        else if (selectedIndex >= pageStart + visibleCount) {
            pageStart++;
            // Moving forward one step is only a start; layoutCells keeps advancing pageStart until
            // the selection fits.
            layoutCells(getWidth(), getHeight());
        } else if (selectedIndex >= 0 && selectedIndex < pageStart) {
            pageStart--;
            layoutCells(getWidth(), getHeight());
        } else {
            handle = false;
        }
        invalidate();
        return handle;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (candidates == null) {
            return;
        }

        // draw highlight background
        if (pressedIndex != -1) {
            // pressedIndex is a slot, so it indexes cellRects directly.
            canvas.drawRect(cellRects[pressedIndex], highlightPaint);
        }

        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }

        // Draws no more cells than there are candidates left after pageStart.
        for (int i = 0; i < Math
                .min(visibleCount, candidates.size() - pageStart); i++) {
            String word = candidates.get(pageStart + i).getWord();

            Rect rc = cellRects[i];
            this.textPaint.getTextBounds(word, 0, word.length(), textBounds);
            if (pageStart + i == selectedIndex) {
                textPaint.setColor(highlightTextColor);
            } else {
                textPaint.setColor(normalTextColor);
            }
            if (i == 0 && rightAlignFirst) {
                Paint.Align align = textPaint.getTextAlign();
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // The baseline is offset by the text's bounds centre so the glyphs sit vertically
                // centred; for a cell with centerY 20 and text bounds from -14 to 2, the baseline
                // is 20 - (-6) = 26.
                canvas.drawText(word, rc.right, rc.centerY()
                        - textBounds.centerY(), textPaint);
                textPaint.setTextAlign(align);
            } else {
                canvas.drawText(word, rc.centerX(),
                        rc.centerY() - textBounds.centerY(), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        try {
            // Reads GestureDetector's private mAlwaysInTapRegion field so that the highlight is
            // cleared as soon as the finger leaves the tap region. If the read fails, the
            // exception is printed and the highlight is not cleared by movement here.
            Field mAlwaysInTapRegion = GestureDetector.class
                    .getDeclaredField("mAlwaysInTapRegion");
            mAlwaysInTapRegion.setAccessible(true);
            final boolean sIsTap = (Boolean) mAlwaysInTapRegion
                    .get(gestureDetector);
            if (!sIsTap) {
                pressedIndex = -1;
                invalidate();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Always consumes the event, so the whole gesture stays with this view.
        return true;
    }

    @Override
    protected void onLayout(final boolean changed, final int left,
            final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutCells(right - left, bottom - top);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Cells are laid out from x = 0. With no candidates set it does nothing.
     */
    private void layoutCells(int w, int h) {
        if (candidates == null) {
            return;
        }

        int contentWidth = w - getPaddingLeft() - getPaddingRight();

        // Fits as many whole cells from pageStart as the width allows. If the selection lies past
        // them, pageStart advances by one and the fit repeats.
        // The widths of the last fit are used below to stretch the cells.
        float widthSum = 0;
        while (true) {
            widthSum = 0;
            int count = 0;
            float firstWidth = 1.f;

            for (int i = pageStart; i < candidates.size(); i++) {
                String word = candidates.get(i).getWord();
                float cellWidth = 2 * horizontalPadding
                        + textPaint.measureText(word, 0, word.length());

                if (count == 0) {
                    firstWidth = cellWidth;
                }

                // A word is taken only if it fits in full, and the first word that does not fit
                // ends the page.
                if (cellWidth + widthSum > contentWidth) {
                    break;
                } else {
                    widthSum += cellWidth;
                    count++;
                }
            }

            // 如果一个词填不进屏幕，屏幕显示其部分
            if (count == 0 && candidates.size() > 0) {
                // A single word too wide for the screen is still shown alone, with its measured
                // width.
                count = 1;
                widthSum = firstWidth;
                rightAlignFirst = true;
            } else {
                rightAlignFirst = false;
            }

            // 选中的候选词在屏幕内时确定布局，否则后移 pageStart 重新排版
            if (pageStart + count > selectedIndex) {
                // When the selection is visible or absent, the page is fixed and the rectangle
                // array grows to hold it.
                visibleCount = count;
                while (visibleCount > cellRects.length) {
                    growCellRects();
                }
                break;
            }

            // The selection lies past this page, so the fit is repeated one candidate later.
            pageStart++;
        }

        // Each cell is stretched in proportion to its measured width: with a content width of 300
        // and cells of 100 and 50, widthSum is 150 and the cells become 200 and 100 wide.
        for (int i = 0; i < Math.min(visibleCount, candidates.size()
                - pageStart); i++) {
            Rect rc = cellRects[i];
            rc.top = 0;
            rc.bottom = h;

            if (i == 0) {
                rc.left = 0;
            } else {
                rc.left = cellRects[i - 1].right;
            }

            String word = candidates.get(pageStart + i).getWord();
            float cellWidth = 2 * horizontalPadding
                    + textPaint.measureText(word, 0, word.length());

            rc.right = rc.left + Math.round(cellWidth / widthSum * contentWidth);
        }

        // In right-to-left layouts each rectangle is mirrored around the view width, x becoming w
        // - x, so the first candidate appears on the right.
        if (LayoutUtils.isRtl()) {
            for (Rect rc : cellRects) {
                final int right = w - rc.left;
                rc.left = w - rc.right;
                rc.right = right;
            }
        }
    }

    /**
     * Doubles the slot array, keeping the existing rectangles and filling the new slots with empty
     * ones.
     */
    private void growCellRects() {
        Rect[] newRects = new Rect[cellRects.length * 2];
        System.arraycopy(cellRects, 0, newRects, 0, cellRects.length);
        for (int i = cellRects.length; i < newRects.length; i++) {
            newRects[i] = new Rect();
        }
        cellRects = newRects;
    }

}
