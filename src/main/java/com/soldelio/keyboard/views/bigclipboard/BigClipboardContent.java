/*
 * Shows the pieces of a split clipboard text as a wrapped set of child item views, and lets the
 * user mark them by tapping or by dragging across them. The controller fills elements,
 * breakDownText, the colour fields and shaderVisible, then sets a BigClipboardAdapter, which
 * inflates one BigClipboardTextView per element and styles it with styleItem. indexAt maps each
 * touch to a child index and passes it to updateSelection. updateSelection keeps a drag anchor
 * (startIndex) and a moving end (endIndex), and changes only the items that enter or leave that
 * range, through setSelectRange. Each change is kept in three places at once: the element's marked
 * flag, selectedPositions and the child view's selected state.
 */
package com.soldelio.keyboard.views.bigclipboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.base.view.LinedAdapter;
import com.soldelio.base.view.LinedLayout;
import com.soldelio.debug.SLog;
import com.soldelio.engine.BreakDownElement;
import com.soldelio.engine.BreakDownText;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.utilities.ColorUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * BigClipboardView后置文本选择视图
 */

public class BigClipboardContent extends LinedLayout {
    private static final String TAG = BigClipboardContent.class.getSimpleName();
    /**
     * Elements shown, with one child view per element in the same order; child index and element
     * index are used interchangeably.
     */
    List<BreakDownElement> elements;
    BreakDownText breakDownText;
    public SelectedChangeListener selectedChangeListener;
    int strokeColor;
    int normalTextColor;
    int selectedStrokeColor;
    int selectedFillColor;
    int fillColor;
    int selectedTextColor;
    /**
     * When true, each item shows its shader view and the text is lifted by the shader size.
     */
    boolean shaderVisible;
    /**
     * Indices of marked elements; its size is the selected count reported to the listener. The
     * controller clears it before setting a new adapter.
     */
    final Set<Integer> selectedPositions = new HashSet<>();

    private BigClipboardScrollView scrollView;
    private int lastTouchX;
    private int lastTouchY;
    private final int touchSlop;
    private boolean isDragSelecting;
    // Selection in Elements
    private int startIndex = -1;
    /**
     * A value of -1 in both startIndex and endIndex means no gesture is in progress; every
     * finished or cancelled gesture and selectAll put them back to -1.
     */
    private int endIndex = -1;
    /**
     * Fixed from the first element touched: if it was marked, the whole gesture unmarks, otherwise
     * it marks.
     */
    private boolean selectingValue; // 当次选择了之后会有怎样的效果（全选/全不选）
    /**
     * Set once a drag has handled a move event, so ACTION_UP does not toggle the element under the
     * finger a second time.
     */
    private boolean moved = false;

    public BigClipboardContent(Context context) {
        this(context, null);
    }

    public BigClipboardContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigClipboardContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Slightly more sensitive than the system slop: a scaled slop of 10 px becomes 8, so drag
        // selection begins after a shorter movement.
        touchSlop = Math.round(configuration.getScaledTouchSlop() * 0.8f);
    }

    public List<BreakDownElement> getContent() {
        return elements;
    }

    public BreakDownText getBreakDownText() {
        return breakDownText;
    }

    public void setSelectedChangedListener(SelectedChangeListener listener) {
        selectedChangeListener = listener;
    }

    /**
     * Builds the rounded rectangle for one selection state, with all eight corner radii equal and
     * the stroke width taken from resources; styleItem calls it once per state.
     */
    private GradientDrawable createBackgroundDrawable(int backgroundColor, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.big_clipboard_split_text_bg_corner_radius);
        int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.big_clipboard_split_text_bg_stroke_width);
        gradientDrawable.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Restyles one item from the current colour fields, so it must run again after those fields
     * change, as the skin observer does for existing children. The ColorStateList and the selector
     * drawable switch on the view's selected state, so setItemSelected only has to call
     * setSelected.
     */
    final void styleItem(BigClipboardTextView item) {
        if (item == null) {
            return;
        }
        int textColor = normalTextColor;
        int selectedTextColor = this.selectedTextColor;
        ColorStateList colorStateList = ColorUtils.selectedColorStateList(textColor, selectedTextColor);
        Drawable selectedDrawable = createBackgroundDrawable(selectedFillColor, selectedStrokeColor);
        Drawable normalDrawable = createBackgroundDrawable(fillColor, strokeColor);
        StateListDrawable backgroundDrawable = DrawableUtils.createSelectorDrawable(getContext(),
                selectedDrawable, normalDrawable);
        boolean shaderVisible = this.shaderVisible;
        TextView textView = item.textView;
        textView.setTextColor(colorStateList);
        textView.setBackground(backgroundDrawable);
        // Set relative layout margin
        int margin;
        if (shaderVisible) {
            margin = item.getResources().getDimensionPixelOffset(R.dimen.big_clipboard_split_text_bg_shader_size);
        } else {
            margin = 0;
        }
        // Assumes the text view sits in a RelativeLayout; the bottom margin leaves room for the
        // shader view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        lp.bottomMargin = margin;
        item.shaderView.setVisibility(shaderVisible ? View.VISIBLE : View.GONE);

        // The shader already adds space under each item, so the vertical gap shrinks by its size
        // to keep rows evenly spaced; for example, a gap of 8 px with a 2 px shader gives 6. Every
        // styled item sets the same value.
        int gap = getResources().getDimensionPixelOffset(R.dimen.big_clipboard_split_text_vertical_gap);
        int shaderSize = getResources().getDimensionPixelSize(R.dimen.big_clipboard_split_text_bg_shader_size);
        if (shaderVisible) {
            setVerticalGap(gap - shaderSize);
        } else {
            setVerticalGap(gap);
        }
    }

    /**
     * Finds the child whose bounds, in this view's coordinates (the same space as the touch
     * event), contain the point. It returns the first match, or -1 when the point falls in a gap
     * or outside every child.
     */
    private int indexAt(int x, int y) {
        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, x + "," + y);
        }
        Rect childRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childRect.left = child.getLeft();
            childRect.top = child.getTop();
            childRect.right = child.getRight();
            childRect.bottom = child.getBottom();
            if (childRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据当前触摸的坐标更新选择范围。
     * 一些可能的触摸移动场景：
     * |能选中的项目|未选中的项目
     *
     * 1. Start == End, 开始元素选中。
     *    |0|1
     * 2. 正常移动，End > Start，Move 增加，选中
     *    0|1|2|
     * 3. 反向移动，End > Start, Move 减小，取消选中
     *    |0|12
     * 4. 正常移动，Start > End， Move 减小，选中
     *    01|2|
     * 5. 反向移动，Start > End，Move 增加，取消选中
     *    0|12|
     * 6. 越过Start， Move增加，End > Start，选中
     *    |0|12|
     * 7. 越过Start， Move 减小，End < Start，选中
     *    |012|
     * 8. 再次越过Start，Move 增加，End > Start，取消选中
     *    01|2|
     * 9. 再次越过Start，Move减小，End < Start，取消选中
     *    |0|1|2
     */
    private void updateSelection(int index) {
        // Touches between items give -1 and leave the selection as it is.
        if (index == -1) {
            return;
        }
        // The first element reached fixes the anchor and decides whether the gesture marks or
        // unmarks.
        if (startIndex == -1) {
            // 1
            startIndex = index;
            selectingValue = !elements.get(index).marked;
        }

        boolean selected = selectingValue;
        // Captured so the listener is told only when the number of marked items actually changed.
        final int originalSelectCount = selectedPositions.size();
        try {
            // First update of a gesture, where the range is just the anchor itself. For a tap this
            // is the only step, so a tap toggles one element.
            if (endIndex == -1) {
                endIndex = index;
                setSelectRange(Math.min(startIndex, endIndex), Math.max(startIndex, endIndex), selected);
            } else if (endIndex != index) {
                int oldEndIndex = endIndex;
                endIndex = index;
                // 选中的范围是StartIndex不变，EndIndex发生改变，更改两边的范围
                if (index > oldEndIndex) {
                    if (oldEndIndex >= startIndex) {
                        // 2、正常移动，End > Start，Move 增加，选中: oldEndIndex++ |
                        setSelectRange(oldEndIndex + 1, index, selected);
                    } else if (oldEndIndex < startIndex && index >= startIndex) {
                        // 1 0|1| -> 1 0|01|, 0 not clear, then 1 clear 0
                        setSelectRange(oldEndIndex, startIndex - 1, !selected); // clear
                        setSelectRange(startIndex, index, selected); // set
                    } else {
                        // Both ends are below the anchor and the end moves up, so the items from
                        // the old end up to just before the new end leave the range; the new end
                        // itself stays set.
                        index--;
                        setSelectRange(oldEndIndex, index, !selected);
                    }
                } else {
                    // Moving back toward the anchor from above: the items past the new end are
                    // reset to the opposite value.
                    if (index >= startIndex) {
                        // 1., 0|1|2 -> 0|12
                        setSelectRange(index + 1, oldEndIndex, !selected);
                    } else if (index < startIndex && oldEndIndex >= startIndex) {
                        // 0|1| -> |0|01
                        setSelectRange(startIndex + 1, oldEndIndex, !selected);
                        setSelectRange(index, startIndex, selected);
                    } else {
                        // Extending further below the anchor: oldEndIndex is already set, so only
                        // index up to oldEndIndex - 1 is newly set.
                        oldEndIndex--;
                        setSelectRange(index, oldEndIndex, selected);
                    }
                }
            }
        } finally {
            // In finally so the count is reported even if a range update throws partway.
            if (originalSelectCount != selectedPositions.size()) {
                if (selectedChangeListener != null) {
                    selectedChangeListener.onSelectCountChanged(selectedPositions.size(), elements.size());
                }
            }
        }
    }

    /**
     * @param select true, select all, otherwise deselect all
     */
    public final void selectAll(boolean select) {
        int oldSelectedSize = selectedPositions.size();
        if (select) {
            setSelectRange(0, elements.size() - 1, true);
        } else {
            setSelectRange(0, elements.size() - 1, false);
        }
        startIndex = -1;
        endIndex = -1;
        if (selectedChangeListener != null) {
            selectedChangeListener.onSelectionChanged(breakDownText, elements);
            if (oldSelectedSize != selectedPositions.size()) {
                selectedChangeListener.onSelectCountChanged(selectedPositions.size(), elements.size());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                // Content that fits without scrolling starts drag selection at once, since there
                // is no scroll gesture to tell apart from a drag.
                if ((getHeight() > 0 && getScrollView().getMaxScrollRange() <= 0)) {
                    // 滑动视图不足以满屏，此时不需要触发scrollView的滚动
                    requestDisallowInterceptTouchEvent(true);
                    isDragSelecting = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap, or a press that never moved past the slop, selects the single element
                // under the finger. After a real drag, the last move has already updated the
                // selection.
                if (!isDragSelecting || !moved) {
                    int childIndex = indexAt((int) ev.getX(), (int) ev.getY());
                    updateSelection(childIndex);
                }
                // Sent on every release, whether or not anything changed, with the full element
                // list; the marked flags tell which elements are selected.
                if (selectedChangeListener != null) {
                    selectedChangeListener.onSelectionChanged(breakDownText, elements);
                }
                // Hands touch interception back to the parent and clears the gesture, so the next
                // press starts a new anchor.
                requestDisallowInterceptTouchEvent(false);
                isDragSelecting = false;
                startIndex = -1;
                endIndex = -1;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int newTouchY = (int) ev.getY();
                final int newTouchX = (int) ev.getX();
                // Delta from the previous event handled while dragging, because lastTouchY is
                // moved on each dragging move; its sign picks the scroll direction below.
                final int movedY = newTouchY - lastTouchY;
                if ((Math.abs(newTouchY - lastTouchY) > touchSlop
                        || Math.abs(newTouchX - lastTouchX) > touchSlop)) {
                    if (!isDragSelecting) {
                        requestDisallowInterceptTouchEvent(true);
                        isDragSelecting = true;
                    }
                }
                if (isDragSelecting) {
                    lastTouchY = newTouchY;
                    lastTouchX = newTouchX;
                    moved = true;
                    updateSelection(indexAt(Math.round(newTouchX), Math.round(newTouchY)));
                    // 当前正在进行选择
                    // scroll if in selection mode
                    if (isDragSelecting) {
                        final int maxScrollRange = getScrollView().getMaxScrollRange();
                        final int currentScrollPos = getScrollView().getScrollY();
                        if (maxScrollRange > 0) {
                            if (movedY > 0) {
                                // 快出去了，滚一下
                                // 检测当前触点位置，如果靠向界底，再判断是否需要滚动当中的断文。
                                int border = Math.round(getScrollView().getHeight() * 0.7f);
                                int intended = currentScrollPos + 10;
                                if (intended >= maxScrollRange) {
                                    intended = maxScrollRange;
                                }
                                // ScrollView can scroll && is in border zone && needs scroll
                                if (getScrollView().canScrollVertically(1) && newTouchY - currentScrollPos >= border
                                        && currentScrollPos != intended ) {
                                    scrollView.scrollTo(scrollView.getScrollX(), intended);
                                    if (SLog.isDebugEnabled()) {
                                        SLog.debug(TAG, "checkAndScrollWhenSelect:1");
                                    }
                                }
                            } else {
                                // 快出去了，滚一下
                                int border = Math.round(getScrollView().getHeight() * 0.3f);
                                int intended = currentScrollPos - 10;
                                if (intended < 0) {
                                    intended = 0;
                                }
                                // ScrollView can scroll && is in border zone && needs scroll
                                if (getScrollView().canScrollVertically(-1) && newTouchY - currentScrollPos <= border) {
                                    scrollView.scrollTo(scrollView.getScrollX(), intended);
                                }
                            }
                        }
                    }
                }
                break;
            // Same reset as ACTION_UP, but with no selection update and no listener call.
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                isDragSelecting = false;
                startIndex = -1;
                endIndex = -1;
                moved = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the whole gesture keeps arriving here.
        return true;
    }

    /**
     * Inclusive on both ends; does nothing when from is greater than to.
     */
    private void setSelectRange(int from, int to, boolean selected) {
        for (int i = from; i <= to; i++) {
            setItemSelected(i, selected);
        }
    }

    /**
     * Element bounds and child bounds are checked separately, so an index valid for only one of
     * them updates only that one; out-of-range indices are ignored.
     */
    private void setItemSelected(int index, boolean selected) {
        if (index >= 0 && index < elements.size()) {
            elements.get(index).marked = selected;
            if (selected) {
                selectedPositions.add(index);
            } else {
                selectedPositions.remove(index);
            }
        }
        if (index >= 0 && index < getChildCount()) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "applySelectState : " + index + ":" + selected);
            }
            getChildAt(index).setSelected(selected);
        }
    }

    /**
     * Cached on first use; the parent must be a BigClipboardScrollView or the cast throws.
     */
    private BigClipboardScrollView getScrollView() {
        if (scrollView == null) {
            scrollView = (BigClipboardScrollView) getParent();
        }
        return scrollView;
    }

    /**
     * Inflates a fresh item for each index, with no view reuse, and styles it with the colours
     * current at that moment.
     */
    class BigClipboardAdapter extends LinedAdapter {

        BigClipboardAdapter() {
            super();
        }

        @Override
        public final int getCount() {
            // Gives zero items while no elements are set.
            return elements == null ? 0 : elements.size();
        }

        @Override
        public final View getView(int index, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            BigClipboardTextView item = (BigClipboardTextView) inflater.inflate(
                    R.layout.big_clipboard_text_item,
                    parent,
                    false
            );

            BreakDownElement element = elements.get(index);
            item.setText(element.text);
            styleItem(item);
            return item;
        }
    }

    /**
     * onSelectionChanged receives the whole element list, not only the marked ones;
     * onSelectCountChanged receives the marked count and the total.
     */
    public interface SelectedChangeListener {
        void onSelectionChanged(BreakDownText breakDownText, List<BreakDownElement> selected);
        void onSelectCountChanged(int selected, int total);
    }
}
