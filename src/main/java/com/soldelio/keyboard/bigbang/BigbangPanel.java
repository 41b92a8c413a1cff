/*
 * Lays out a list of text elements as tappable labels that flow left to right into wrapped rows,
 * keeps view objects only for rows near the scrolled viewport, and lets the user toggle labels by
 * tapping or by dragging across a range. The caller sets content with setContent, computes
 * positions with layoutRows for a width and height, and enables setCanLayout. Measurement then
 * reports the computed size, and layout or scroll callbacks from the parent ScrollView bind
 * recycled label and shadow pairs to visible indices. Selection lives in selectedStates keyed by
 * label index and is shared by the click listener and the touch handlers; the selected count goes
 * to SelectListener after a tap and at the end of a drag. A value animator running from 1 to 0
 * moves labels from the bounds saved during the last layoutRows call to the new ones.
 */
package com.soldelio.keyboard.bigbang;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldelio.engine.BreakDownElement;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.Recycler;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements BigbangScrollView.OnScrollListener so that scroll offsets drive view binding through
 * onScroll.
 */
public class BigbangPanel extends ViewGroup implements BigbangScrollView.OnScrollListener
{
    /**
     * These spacings are in dp and are scaled by display density where used: edgePadding is the
     * left and right margin, innerPadding the top of the first row, topPadding the gap between
     * rows, labelSpacing the gap between labels, textPadding the padding on each side of the text,
     * and rowHeight the label height.
     */
    private final int edgePadding = 12;
    private final int innerPadding = 10;
    private final int topPadding = 12;
    private final int labelSpacing = 4;
    private final int textPadding = 10;
    private final int rowHeight = 40;
    private final int itemInset = 10;
    /**
     * Anchor label index of the current drag, or -1 while the drag has not hit a label.
     */
    private int pressedIndex = -1;
    /**
     * 0 while idle or before the finger passes the touch slop, 1 during drag selection; reset on
     * ACTION_DOWN and on ACTION_UP in onTouchEvent.
     */
    private int mode;

    private List<BreakDownElement> currentContent;

    private int contentWidth;
    private int contentHeight;
    /**
     * Scratch rects filled by LabelList.interpolate, so no Rect is allocated per animation frame.
     */
    private Rect tmpLabelRect = new Rect();
    private Rect tmpShadowRect = new Rect();
    private SelectListener selectListener;
    /**
     * State given to every label the current drag crosses.
     */
    private boolean dragSelectState;
    private float touchDownX;
    private float touchDownY;
    private int touchSlop;
    /**
     * True between animation start and end; updateVisibleViews then places new bindings at
     * interpolated bounds.
     */
    private boolean animating;

    /**
     * One LabelItem per content element, in the same order; its position is the index used as key
     * in activePairs and selectedStates and as the label's view tag.
     */
    LabelList labels;
    /**
     * Row number mapped to the range of label indices on that row, replaced by layoutRows.
     */
    private SparseArray<RowInfo> rowInfos;
    /**
     * Label index mapped to the pair bound to it; only indices near the viewport are present.
     */
    SparseArray<ViewPair> activePairs;
    Recycler<ViewPair, LabelFactory> pairRecycler;

    /**
     * Gates onLayout and onScroll, so views are bound only once the caller allows it.
     */
    private boolean canLayout;
    /**
     * Scratch list of keys to drop, collected first because removing from activePairs while
     * walking it by position would skip entries.
     */
    LinkedList<Integer> recycleKeys;

    /**
     * Label index mapped to its selected flag; a missing index counts as not selected.
     */
    SparseArray<Boolean> selectedStates;

    private View.OnClickListener onItemClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The tag is the label index set when the pair was bound in updateVisibleViews.
            int index = (int) view.getTag();
            boolean state = !selectedStates.get(index, false);
            selectedStates.put(index, state);
            view.setSelected(state);
            // Counts user edits of the selection in a shared counter in EngineStaticsManager; drag
            // selection increments the same counter.
            EngineStaticsManager.bigBangModify += 1;
            notifySelectionChanged();
        }
    };

    /**
     * Moves each visible label and its shadow from the saved bounds to the current bounds.
     */
    private ValueAnimator.AnimatorUpdateListener animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Values fall from 1 to 0, and LabelItem.lerp returns the start value at 1 and the end
            // value at 0.
            float value = (Float) animation.getAnimatedValue();
            // Only pairs already bound are moved here; a pair bound mid-animation is placed by
            // updateVisibleViews with the same fraction.
            final int size = activePairs.size();
            for (int i = 0; i < size; i++)
            {
                ViewPair pair = activePairs.valueAt(i);
                final int index = activePairs.keyAt(i);
                labels.interpolate(index, value, tmpLabelRect, tmpShadowRect);
                pair.label.layout(tmpLabelRect.left, tmpLabelRect.top, tmpLabelRect.right, tmpLabelRect.bottom);
                pair.shadow.layout(tmpShadowRect.left, tmpShadowRect.top, tmpShadowRect.right, tmpShadowRect.bottom);
            }
        }
    };
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animator)
        {
            // Read by updateVisibleViews to choose between interpolated and final bounds for new
            // pairs.
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animator)
        {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animator)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {

        }
    };

    /**
     * Layout record for one element: current bounds from the latest layoutRows, bounds saved from
     * the layout before it, and a cached text width.
     */
    private static class LabelItem
    {
        private @Nullable
        BreakDownElement element;
        private Rect labelBounds = new Rect();
        private Rect shadowBounds = new Rect();
        private Rect savedLabelBounds;
        private Rect savedShadowBounds;
        /**
         * Set only from the second saveBounds call on, when the saved rects already existed.
         */
        private boolean hasSavedBounds;
        /**
         * measuredWidth is valid once measured is true, so each item's text is measured once and
         * reused by every later layoutRows call.
         */
        private boolean measured;
        private float measuredWidth;

        private LabelItem(@Nullable BreakDownElement element)
        {
            this.element = element;
        }

        private static int lerp(float ratio, int start, int end)
        {
            // Returns start at ratio 1 and end at ratio 0; for example ratio 0.25, start 100 and
            // end 200 give round(-25) + 200 = 175.
            return Math.round((start - end) * ratio) + end;
        }
    }

    /**
     * ArrayList of LabelItem with index accessors used by layoutRows, updateVisibleViews,
     * findIndexAt and the animator.
     */
    static class LabelList extends ArrayList<LabelItem>
    {
        final Rect labelRect(int n)
        {
            return get(n).labelBounds;
        }

        final Rect shadowRect(int n)
        {
            return get(n).shadowBounds;
        }

        final BreakDownElement element(int n)
        {
            return get(n).element;
        }

        /**
         * Copies the current bounds into the saved bounds before layoutRows overwrites them,
         * allocating the saved rects on the first call for an item.
         */
        final void saveBounds(int n)
        {
            LabelItem item = super.get(n);
            if (item.savedLabelBounds != null && item.savedShadowBounds != null)
            {
                item.hasSavedBounds = true;
            } else
            {
                item.savedLabelBounds = new Rect();
                item.savedShadowBounds = new Rect();
            }
            item.savedLabelBounds.left = item.labelBounds.left;
            item.savedLabelBounds.top = item.labelBounds.top;
            item.savedLabelBounds.right = item.labelBounds.right;
            item.savedLabelBounds.bottom = item.labelBounds.bottom;
            item.savedShadowBounds.left = item.shadowBounds.left;
            item.savedShadowBounds.top = item.shadowBounds.top;
            item.savedShadowBounds.right = item.shadowBounds.right;
            item.savedShadowBounds.bottom = item.shadowBounds.bottom;
        }

        /**
         * Writes bounds between saved and current into the given rects; saveBounds must have run
         * for the index first, or the saved rects are still null, and layoutRows calls it for
         * every item.
         */
        final void interpolate(int index, float fraction, Rect labelBounds, Rect shadowBounds)
        {
            LabelItem item = super.get(index);
            labelBounds.left = item.lerp(fraction, item.savedLabelBounds.left, item.labelBounds.left);
            labelBounds.top = item.lerp(fraction, item.savedLabelBounds.top, item.labelBounds.top);
            labelBounds.right = item.lerp(fraction, item.savedLabelBounds.right, item.labelBounds.right);
            labelBounds.bottom = item.lerp(fraction, item.savedLabelBounds.bottom, item.labelBounds.bottom);
            shadowBounds.left = item.lerp(fraction, item.savedShadowBounds.left, item.shadowBounds.left);
            shadowBounds.top = item.lerp(fraction, item.savedShadowBounds.top, item.shadowBounds.top);
            shadowBounds.right = item.lerp(fraction, item.savedShadowBounds.right, item.shadowBounds.right);
            shadowBounds.bottom = item.lerp(fraction, item.savedShadowBounds.bottom, item.shadowBounds.bottom);
        }
    }

    static class LabelRecycler extends Recycler<ViewPair, LabelFactory>
    {

        public LabelRecycler(LabelFactory factory)
        {
            super(factory);
        }
    }

    /**
     * Builds a new label and shadow pair when the recycler has none to hand out; the pair has no
     * parent yet.
     */
    public class LabelFactory implements Recycler.FactoryI<ViewPair>
    {

        @Override
        public final ViewPair create()
        {
            int textLeftPadding = 10;
            Resources r = BigbangPanel.this.getResources();
            DisplayMetrics dm = r.getDisplayMetrics();
            textLeftPadding = Math.round(textLeftPadding * dm.density);
            BigBangTextView label = new BigBangTextView(BigbangPanel.this.getContext());
            label.setSingleLine();
            // Same text size as measureView, so widths measured in layoutRows match the drawn
            // text.
            label.setTextSize(20);
            // Every label shares onItemClick, which reads the label index from the view tag.
            label.setOnClickListener(onItemClick);

            CompatibilityUtils.setBackground(label, ContextCompat.getDrawable(getContext(), R.drawable.bg_bigbang_label_item));

            ImageView shadow = new ImageView(BigbangPanel.this.getContext());
            shadow.setImageResource(R.drawable.bg_bigbang_label_shadow);
            // The shadow does not take clicks, so taps are left to the label added above it.
            shadow.setClickable(false);
            shadow.setEnabled(false);

            ViewPair pair = new ViewPair();
            pair.label = label;
            pair.shadow = shadow;
            return pair;
        }
    }

    /**
     * Creates empty state and one reusable animator; measureView is not added to this view, and
     * layoutRows only uses its Paint.
     */
    public BigbangPanel(Context context)
    {
        super(context);
        currentContent = new ArrayList<>();
        labels = new LabelList();
        rowInfos = new SparseArray<>();
        activePairs = new SparseArray<>();
        recycleKeys = new LinkedList<>();
        pairRecycler = new LabelRecycler(new LabelFactory());
        selectedStates = new SparseArray<>();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Runs from 1 to 0 over 300 ms; LabelItem.lerp maps that fraction to bounds.
        ValueAnimator animator = ObjectAnimator.ofFloat(1.0f, 0);
        animator.setDuration(300L);
        animator.addUpdateListener(animationUpdateListener);
        animator.addListener(animationListener);
        this.animator = animator;
        measureView = new TextView(getContext());
        measureView.setSingleLine();
        measureView.setTextSize(20);
    }

    ValueAnimator animator;

    public void setCanLayout(boolean canLayout)
    {
        this.canLayout = canLayout;
    }

    /**
     * Counts true entries rather than using the map size, because deselected labels stay in
     * selectedStates as false.
     */
    private void notifySelectionChanged()
    {
        int selections = 0;
        final int size = selectedStates.size();
        for (int i = 0; i < size; i++)
        {
            if (selectedStates.valueAt(i))
            {
                selections++;
            }
        }
        if (selectListener != null)
        {
            selectListener.onSelectionCount(selections);
        }
    }

    /**
     * Resets content, rows and selection and creates a fresh LabelItem for each element, dropping
     * old saved bounds and cached widths. Pairs already in activePairs stay bound to their old
     * indices, since updateVisibleViews only binds indices missing from activePairs.
     */
    public void setContent(BreakDownElement[] elements)
    {
        currentContent.clear();
        labels.clear();
        selectedStates.clear();
        rowInfos.clear();
        currentContent.addAll(Arrays.asList(elements));
        for (BreakDownElement item : elements)
        {
            labels.add(new LabelItem(item));
        }
    }

    /**
     * Same steps as the array overload.
     */
    public void setContent(List<BreakDownElement> elements)
    {
        currentContent.clear();
        labels.clear();
        selectedStates.clear();
        rowInfos.clear();
        currentContent.addAll(elements);
        for (BreakDownElement item : elements)
        {
            labels.add(new LabelItem(item));
        }
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * Hands every bound pair back to the recycler and clears selection and content size; the views
     * stay children of this view and are collapsed to empty bounds so they draw nothing.
     */
    public final void recycleAllViews()
    {
        contentHeight = 0;
        contentWidth = 0;
        selectedStates.clear();
        recycleKeys.clear();
        // Keys are copied out first because activePairs is modified in the loop below.
        int size = activePairs.size();
        for (int i = 0; i < size; i++)
        {
            int index = activePairs.keyAt(i);
            recycleKeys.add(index);
        }
        for (Integer index : recycleKeys)
        {
            ViewPair pair = activePairs.get(index);
            activePairs.remove(index);
            pairRecycler.offer(pair);
            pair.label.layout(0, 0, 0, 0);
            pair.shadow.layout(0, 0, 0, 0);
        }
        recycleKeys.clear();
    }

    /**
     * Flows labels into rows within width, writing each label's label and shadow bounds and the
     * row table, then centers the block horizontally when there is only one row and vertically
     * when it is shorter than height. Results go to contentWidth, contentHeight and rowInfos for
     * onMeasure and updateVisibleViews. At density 3 the margin is 36 px, the first row top 30,
     * the row gap 36, the label gap 12, text padding 30 per side and row height 120.
     */
    public final void layoutRows(int width, int height)
    {
        Resources r = getContext().getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        int left = edgePadding;
        left = Math.round(left * dm.density);
        int currentRowLeft = left;
        int currentRowTop = innerPadding;
        currentRowTop = Math.round(currentRowTop* dm.density);
        int lineSpace = Math.round(topPadding* dm.density);
        int labelSpace = Math.round(labelSpacing* dm.density);
        int textLeftPadding = Math.round(textPadding * getResources().getDisplayMetrics().density);
        int rowHeight = Math.round(this.rowHeight * getResources().getDisplayMetrics().density);
        Paint paint = measureView.getPaint();
        int size = labels.size();
        int rowCount = 0;
        // Built locally and swapped in at the end, so rowInfos keeps the old rows until this pass
        // completes.
        SparseArray<RowInfo> rows = new SparseArray<>();
        RowInfo currentRow = null;
        // Becomes false on the first wrap and decides horizontal centering.
        boolean singleRow = true;
        int currentIndex = 0;
        while (currentIndex < size)
        {
            BreakDownElement element = labels.element(currentIndex);
            LabelItem item = labels.get(currentIndex);
            if (currentRow == null)
            {
                currentRow = new RowInfo();
                currentRow.startIndex = currentIndex;
            }
            float textWidth = 0;
            if (item.measured)
            {
                textWidth = item.measuredWidth;
            } else
            {
                // Measured with measureView's Paint, whose text size matches the labels.
                textWidth = paint.measureText(element.text, 0, element.text.length());
                item.measuredWidth = textWidth;
                item.measured = true;
            }
            // Clamping the text makes a label at most width - 2 * left wide, so a label starting a
            // row always fits and no row is empty; at width 1080 and density 3 the text is limited
            // to 1080 - 72 - 60 = 948 px.
            float maxWidth = (width - left - left - textLeftPadding * 2);
            if (textWidth > maxWidth)
            {
                textWidth = maxWidth;
            }
            int labelWidth = textLeftPadding * 2 + Math.round(textWidth);
            // Wraps when the label would cross the right margin.
            if (currentRowLeft + labelWidth > width - left)
            {
                // This is a new row.
                currentRow.count = currentIndex - currentRow.startIndex;
                rows.put(rowCount, currentRow);
                rowCount++;
                currentRow = new RowInfo();
                currentRow.startIndex = currentIndex;

                currentRowTop += rowHeight;
                currentRowTop += lineSpace;
                singleRow = false;
                currentRowLeft = left;
            }
            // Saves the previous bounds before they are overwritten, giving the animator its start
            // positions.
            labels.saveBounds(currentIndex);
            Rect labelRect = labels.labelRect(currentIndex);
            Rect shadowRect = labels.shadowRect(currentIndex);
            labelRect.left = currentRowLeft;
            labelRect.right = labelRect.left + labelWidth;
            labelRect.top = currentRowTop;
            labelRect.bottom = labelRect.top + rowHeight;
            // The shadow runs from 3 dp above the label bottom to 1 dp below it, inset 2 dp on the
            // left and 1 dp on the right.
            shadowRect.top = labelRect.bottom - Math.round(3 * dm.density);
            shadowRect.left = labelRect.left + Math.round(2 * dm.density);
            shadowRect.right = labelRect.right - Math.round(1 * dm.density);
            shadowRect.bottom = labelRect.bottom + Math.round(1 * dm.density);
            // Advances past the label and one gap; the gap after the last label is subtracted
            // again when centering.
            currentRowLeft += labelWidth;
            currentRowLeft += labelSpace;
            currentIndex++;
        }
        if (currentRow != null)
        {
            // Close the last row.
            currentRow.count = currentIndex - currentRow.startIndex;
            rows.put(rowCount, currentRow);
        }
        // currentRowLeft includes the leading margin and one trailing labelSpace, which are
        // removed to get the used width. For example, with expectWidth 1008, left 36, labelSpace
        // 12 and currentRowLeft 600, every label shifts right by (1008 - 552) / 2 = 228.
        if (singleRow)
        {
            int expectWidth = width - left * 2;
            int usedWidth = currentRowLeft - left - labelSpace;
            if (usedWidth < expectWidth)
            {
                // center the content, only if we have one row.
                int offset = (expectWidth - usedWidth) / 2;
                for (int i = 0; i < labels.size(); i++)
                {
                    Rect labelRect = labels.labelRect(i);
                    Rect shadowRect = labels.shadowRect(i);
                    labelRect.offset(offset, 0);
                    shadowRect.offset(offset, 0);
                }
            }
        }
        // currentRowTop still holds the top of the last row, so adding the row height and one gap
        // gives the content height; one row at density 3 gives 30 + 120 + 36 = 186, and with
        // height 600 every label moves down by (600 - 186) / 2 = 207.
        currentRowTop += rowHeight;
        currentRowTop += lineSpace;
        if (currentRowTop < height)
        {
            // center the content vertically when it is shorter than the given height.
            int offset = (height - currentRowTop) / 2;
            for (int i = 0; i < labels.size(); i++)
            {
                Rect labelRect = labels.labelRect(i);
                Rect shadowRect = labels.shadowRect(i);
                labelRect.offset(0, offset);
                shadowRect.offset(0, offset);
            }
            // The content then fills the given height exactly.
            currentRowTop = height;
        }
        // Read by onMeasure.
        this.contentWidth = width;
        this.contentHeight = currentRowTop;

        rowInfos = rows;
    }

    /**
     * Receives the number of selected labels after a tap and at the end of a drag selection.
     */
    public interface SelectListener
    {
        public void onSelectionCount(int count);
    }

    public void setSelectListener(SelectListener listener)
    {
        selectListener = listener;
    }


    /**
     * Returns the internal list itself, not a copy.
     */
    public List<BreakDownElement> getCurrentContent()
    {
        return currentContent;
    }

    /**
     * When the width mode is not UNSPECIFIED (value 0) and there is content, the size from the
     * latest layoutRows replaces the superclass result; if layoutRows has not run since
     * construction or recycleAllViews, that size is 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != 0)
        {
            if (labels.size() == 0)
            {
                return;
            }
            setMeasuredDimension(contentWidth, contentHeight);
        }
    }

    TextView measureView;

    /**
     * Binds pairs to every label on rows around the viewport and recycles pairs outside the bound
     * index range. Rows come from the scroll offset and row pitch, widened by two rows each way:
     * at density 3 the pitch is 120 + 36 = 156, and scrollY 1000 with parent height 600 gives rows
     * (970 / 156) - 2 = 4 up to (1570 / 156) + 2 = 12, so rows 4 to 11 are visited.
     */
    private void updateVisibleViews(int scrollY)
    {
        // The parent's height is the viewport height.
        View parentView = (View) getParent();
        int parentHeight = parentView.getHeight();

        // find which rows are visible
        int firstVisibleRowIndex;
        int lastVisibleRowIndex;

        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int rowHeight = Math.round(this.rowHeight * dm.density);
        int paddingTop = Math.round(innerPadding * dm.density);

        int rowSpace = rowHeight + Math.round(topPadding * dm.density);
        firstVisibleRowIndex = (scrollY - paddingTop) / rowSpace;
        firstVisibleRowIndex -= 2;
        if (firstVisibleRowIndex < 0)
        {
            firstVisibleRowIndex = 0;
        }
        lastVisibleRowIndex = (scrollY + parentHeight - paddingTop) / rowSpace;

        lastVisibleRowIndex += 2;

        // If no row in the range exists, both stay 0 and only a pair at index 0 survives the
        // recycling pass below.
        int firstVisibleViewIndex = 0;
        int lastVisibleViewIndex = 0;
        float animatingFactor = 0.0f;
        if (animating)
        {
            animatingFactor = (float) animator.getAnimatedValue();
        }
        for (int i = firstVisibleRowIndex; i < lastVisibleRowIndex; i++)
        {
            RowInfo row = rowInfos.get(i);
            // Rows past the last one are absent from rowInfos and skipped.
            if (row != null)
            {

                if (i == firstVisibleRowIndex)
                {
                    firstVisibleViewIndex = row.startIndex;
                }

                lastVisibleViewIndex = row.startIndex + row.count - 1;

                // visible!
                for (int valueIndex = row.startIndex; valueIndex < row.startIndex + row.count; valueIndex++)
                {
                    ViewPair extisting = activePairs.get(valueIndex);
                    // Pairs already bound keep their position; only new bindings are laid out
                    // here.
                    if (extisting == null)
                    {
                        ViewPair pair = pairRecycler.obtain();
                        activePairs.put(valueIndex, pair);
                        // Recycling only collapses bounds, so a reused pair is still a child; only
                        // a pair without a parent, as LabelFactory creates them, is added.
                        if (pair.label.getParent() == null && pair.shadow.getParent() == null)
                        {
                            // The shadow is added first so the label draws above it.
                            addView(pair.shadow);
                            addView(pair.label);
                        }
                        if (!animating)
                        {
                            Rect rect = labels.labelRect(valueIndex);
                            pair.label.layout(rect.left, rect.top, rect.right, rect.bottom);
                            rect = labels.shadowRect(valueIndex);
                            pair.shadow.layout(rect.left, rect.top, rect.right, rect.bottom);
                        } else {
                            // A pair bound mid-animation starts at the same interpolated position
                            // as the pairs moved by the update listener.
                            labels.interpolate(valueIndex, animatingFactor, tmpLabelRect, tmpShadowRect);
                            pair.label.layout(tmpLabelRect.left, tmpLabelRect.top, tmpLabelRect.right, tmpLabelRect.bottom);
                            pair.shadow.layout(tmpShadowRect.left, tmpShadowRect.top, tmpShadowRect.right, tmpShadowRect.bottom);
                        }
                        TextView label = pair.label;
                        BigBangTextView bb = (BigBangTextView) label;
                        bb.setLabelText(labels.element(valueIndex).text);
                        // The tag lets onItemClick find the index, and selection is read from
                        // selectedStates so a rebound label keeps its state.
                        label.setTag(valueIndex);
                        label.setSelected(selectedStates.get(valueIndex, false));
                    }
                }
            }
        }

        // Drops pairs outside the bound index range, collecting keys first because removal shifts
        // positions in activePairs.
        recycleKeys.clear();
        final int size = activePairs.size();
        for (int i = 0; i < size; i++)
        {
            final int key = activePairs.keyAt(i);
            if (key < firstVisibleViewIndex || key > lastVisibleViewIndex)
            {
                recycleKeys.add(key);
            }
        }
        for (Integer index : recycleKeys)
        {
            ViewPair pair = activePairs.get(index);
            activePairs.remove(index);
            pairRecycler.offer(pair);
            // Collapsed rather than removed, as in recycleAllViews.
            pair.label.layout(0, 0, 0, 0);
            pair.shadow.layout(0, 0, 0, 0);
        }
        recycleKeys.clear();
    }

    @Override
    public final void onScroll(int scrollY)
    {
        if (!canLayout)
            return;

        updateVisibleViews(scrollY);
    }

    /**
     * Label indices startIndex through startIndex + count - 1 lie on one row.
     */
    static class RowInfo
    {
        int startIndex;
        int count;
    }

    /**
     * A label and the shadow drawn beneath it, bound to one label index at a time.
     */
    static class ViewPair
    {
        TextView label;
        ImageView shadow;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (!canLayout)
            return;

        // The parent must be a ScrollView; its scroll offset selects the rows to bind.
        ScrollView parent = (ScrollView) getParent();
        updateVisibleViews(parent.getScrollY());
    }

    /**
     * Leaves taps to the labels as clicks and takes over the gesture once the finger moves past
     * the touch slop on either axis, which starts drag selection; returning true sends the rest of
     * the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean defaultPerform = false;
        int touchSlop = this.touchSlop;
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            {
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                defaultPerform = false;
                mode = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                float x = ev.getX();
                float y = ev.getY();
                if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop)
                {
                    // a move event
                    mode = 1;
                    // The label under the down point is preferred so the drag starts where the
                    // finger landed; the current point is the fallback.
                    pressedIndex = findIndexAt(Math.round(touchDownX), Math.round(touchDownY));
                    if (pressedIndex == -1)
                    {
                        pressedIndex = findIndexAt(Math.round(x), Math.round(y));
                    }
                    if (pressedIndex != -1)
                    {
                        // The anchor label is toggled at once, and its new state becomes the state
                        // applied to the whole dragged range.
                        int selectedKey = pressedIndex;
                        boolean selectedValue = !selectedStates.get(selectedKey, false);
                        selectedStates.put(selectedKey, selectedValue);
                        ViewPair fractionalPair = activePairs.get(selectedKey);
                        if (fractionalPair != null)
                        {
                            fractionalPair.label.setSelected(selectedValue);
                        }
                        dragSelectState = selectedStates.get(pressedIndex, false);
                    }
                    defaultPerform = true;
                    // Counted once when drag selection starts.
                    EngineStaticsManager.bigBangModify += 1;
                } else
                {
                    defaultPerform = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // ACTION_UP falls through to the default break.
                touchDownY = -1;
                defaultPerform = false;
            default:
                break;
        }
        // Otherwise the superclass decides.
        return defaultPerform || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            // Reports the final count only after a drag selection; taps report from onItemClick.
            case MotionEvent.ACTION_UP:
                if (mode == 1)
                {
                    notifySelectionChanged();
                }
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1)
                {
                    float x = ev.getX();
                    float y = ev.getY();
                    int index = findIndexAt(Math.round(x), Math.round(y));
                    // If the drag started away from every label, the first label reached becomes
                    // the anchor, and the range takes that label's inverted state.
                    if (pressedIndex == -1 && index != -1)
                    {
                        pressedIndex = index;
                        dragSelectState = !selectedStates.get(pressedIndex, false);
                    }
                    // handle move
                    if (index != -1)
                    {
                        // Every index between anchor and current label, in either direction, gets
                        // the drag state; the XOR steps swap the ends, so anchor 7 with the finger
                        // on 4 sets 4 through 7.
                        int selectFrom = pressedIndex;
                        int selectTo = index;
                        boolean state = dragSelectState;
                        if (selectFrom > selectTo)
                        {
                            // exchange
                            selectFrom ^= selectTo;
                            selectTo ^= selectFrom;
                            selectFrom ^= selectTo;
                        }
                        for (int i = selectFrom; i <= selectTo; i++)
                        {
                            selectedStates.put(i, state);
                            // Indices without a bound pair change only in selectedStates and show
                            // the state once bound.
                            ViewPair fractionalPair = activePairs.get(i);
                            if (fractionalPair != null)
                            {
                                fractionalPair.label.setSelected(state);
                            }
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Hit-tests only labels with a bound pair, against their final layout bounds rather than any
     * animated position, returning the first containing index or -1.
     */
    private int findIndexAt(int x, int y)
    {
        final int size = activePairs.size();
        for (int i = 0; i < size; i++)
        {
            final int key = activePairs.keyAt(i);
            // Skips keys at or beyond the current label count.
            if (key < labels.size())
            {
                Rect labelRect = labels.labelRect(key);
                if (labelRect.contains(x, y))
                {
                    return key;
                }
            }
        }
        return -1;
    }
}
