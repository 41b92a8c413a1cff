/*
 * Lays out language-layout items in a two-column grid and tracks a single selected item. setItems
 * replaces all items, inflating one LanguageLayoutItemView per label and layout pair, selecting
 * the first and hiding every item. applySkin then skins each preview and makes the items visible,
 * so it has to follow setItems. onMeasure picks one row height shared by every row, and onLayout
 * places each child bottom-aligned in its cell. A click moves the selection and reports the
 * clicked item's index to the registered listener.
 */
package com.soldelio.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.keyboard.KeyboardLayout;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.PreviewKeyboardViewContainer;
import com.soldelio.skin2.SoldelioSkin;

import java.util.ArrayList;
import java.util.List;

import soldelio.keyboard.Skin;

public class LanguageLayoutItemsContainer extends ViewGroup {
    /**
     * The listener will be popped if user selected.
     */
    public interface OnSelectedChangedListener {
        /**
         * index is the position of the item in the lists last given to setItems.
         */
        void onIndexSelected(int index);
    }

    private final int columnCount = 2;
    private final int gapHorizontal;
    private final int gapVertical;

    private final List<String> labels = new ArrayList<>();
    private final List<KeyboardLayout> layouts = new ArrayList<>();
    private int rowHeight = 0;
    /**
     * Scratch map from child height to how many children have that height, filled and cleared
     * within each onMeasure.
     */
    private SparseIntArray heightCounts = new SparseIntArray();

    private OnSelectedChangedListener selectedListener;
    /**
     * The item currently shown as selected, or null after setItems with empty lists.
     */
    private View selectedView = null;

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on the already selected item are ignored, so the listener hears only real
            // changes; the previous item is deselected before the new one is marked.
            if (v == null || !(v instanceof LanguageLayoutItemView)) {
                return;
            }
            if (v.isSelected()) {
                return;
            }
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            selectedView = v;
            if (selectedListener != null) {
                selectedListener.onIndexSelected(((LanguageLayoutItemView)v).getIndexOfParent());
            }
        }
    };

    public LanguageLayoutItemsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gapHorizontal = getResources().getDimensionPixelOffset(R.dimen.language_layout_select_item_container_gap_horizon);
        this.gapVertical = getResources().getDimensionPixelOffset(R.dimen.language_layout_select_item_container_gap_vertical);
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public LanguageLayoutItemsContainer(Context context) {
        this(context, null);
    }

    public LanguageLayoutItemsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure child first.

        int desireWidth = getPaddingLeft() + getPaddingRight();
        int desireHeight = getPaddingTop() + getPaddingBottom();

        final int childCount = getChildCount();
        if (childCount <= 0) {
            setMeasuredDimension(desireWidth, desireHeight);
            return;
        }
        int maxCount = Integer.MIN_VALUE;

        final int fullWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Two columns share the width left after padding and one gap; for example width 1000,
        // padding 20 on each side and gap 40 give (1000 - 40 - 40) / 2 = 460 per item.
        final int itemWidth = (fullWidth - getPaddingLeft() - getPaddingRight() - gapHorizontal * (columnCount - 1)) / columnCount;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            final int childHeight = child.getMeasuredHeight();
            // rowHeight becomes the most common child height; on a tie the height that first
            // reached that count wins because the test is strictly greater, so heights 200, 180,
            // 200 give 200 and heights 180, 200 give 180.
            final int count = heightCounts.get(child.getMeasuredHeight(), 0) + 1;
            heightCounts.put(childHeight, count);

            if (count > maxCount) {
                maxCount = count;
                rowHeight = childHeight;
            }
        }

        heightCounts.clear();

        // Rounds up, so 5 children give 3 rows and a height of padding plus 3 row heights plus 2
        // gaps.
        final int rowCount = (childCount + columnCount - 1) / columnCount;
        desireHeight += rowCount * rowHeight + (rowCount - 1) * gapVertical;
        // When there are children, the width is the spec's size whatever its mode.
        desireWidth = fullWidth;

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(desireHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(desireWidth, desireHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed until a measure pass has found a positive row height.
        if (getChildCount() <= 0 || rowHeight <= 0) {
            return;
        }

        // layout child;
        int left;
        int top;
        // even columns in left, otherwise in right.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // get position.
            // get row number.
            int row = i / columnCount;
            int col = i % columnCount;
            left = getPaddingLeft() + col * (child.getMeasuredWidth() + gapHorizontal);
            // top is the bottom edge of the row and the child extends upward from it, so shorter
            // children align to the row bottom; for example padding 10, row height 200 and gap 30
            // put row 1's bottom at 10 + 2 * 200 + 30 = 440.
            top = getPaddingTop() + (row + 1) * rowHeight + row * gapVertical;

            child.layout(left, top - child.getMeasuredHeight(),
                left + child.getMeasuredWidth(), top);
        }

    }

    /**
     * Sets the loaded items and inflated views.
     * @param labels is a list containing labels.
     * @param layouts is the target layout.
     */
    public final void setItems(List<String> labels, List<KeyboardLayout> layouts) {
        // Null or mismatched lists leave the current items untouched.
        if (labels == null || layouts == null || layouts.size() != labels.size()) {
            /// parameter not fit;
            return;
        }
        this.labels.clear();
        this.layouts.clear();

        this.labels.addAll(labels);
        this.layouts.addAll(layouts);
        this.removeAllViews();
        selectedView = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final int unitSize = labels.size();
        for (int i = 0; i < unitSize; i++) {
            // Inflated without a parent and added below; any non-item view is dropped by the
            // addView override, which the other addView overloads reach.
            final LanguageLayoutItemView layoutItemView = (LanguageLayoutItemView) inflater.inflate(R.layout.language_layout_item, null, false);
            final String label = labels.get(i);
            final KeyboardLayout layout = layouts.get(i);
            layoutItemView.nameView.setText(label);
            KeyboardSwitcher.applyKeyboardLayout(layout,
                    PreviewKeyboardViewContainer.PreviewKeyboardView.getMainKeyboardView(layoutItemView.previewContainer.previewKeyboardView));

            layoutItemView.index = i;
            this.addView(layoutItemView);
            // Items stay invisible until applySkin runs; the first one is selected here without
            // notifying the listener.
            layoutItemView.setVisibility(View.INVISIBLE);
            if (i == 0) {
                layoutItemView.setSelected(true);
                selectedView = layoutItemView;
            }

            layoutItemView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Because only item views get in, applySkin and the click handler can cast children to
        // LanguageLayoutItemView.
        if (!(child instanceof LanguageLayoutItemView)) {
            // Check item type, skips if not a layout item view;
            return;
        }
        super.addView(child, index, params);
    }

    /**
     * Applies skin for all of the preview.
     * @param skinContent target skin content.
     * @param foregroundDrawableId foreground drawable id.
     */
    public final void applySkin(final PreviewKeyboardViewContainer.UsedSkinContent skinContent,
                          @DrawableRes int foregroundDrawableId) {
        for (int i = 0; i < this.getChildCount(); i++) {
            final LanguageLayoutItemView child = (LanguageLayoutItemView) getChildAt(i);
            final PreviewKeyboardViewContainer preview = child.previewContainer;
            // With null skin content, only the foreground and visibility are applied.
            if (skinContent != null) {
                PreviewKeyboardViewContainer.PreviewKeyboardView view = preview.previewKeyboardView;
                // The preview takes the skin the way the keyboard does: key visuals, background,
                // wallpaper layer (drawn by the preview itself) and the toolbar's main button.
                if (skinContent.visualAttributes != null) {
                    view.mainKeyboardView.applyVisualAttributes(skinContent.visualAttributes);
                }
                view.setBackground(skinContent.background);
                view.rootBackground = skinContent.rootBackground;
                Skin.ToolBarSkin toolBarSkin = skinContent.toolBarSkin;
                if (toolBarSkin != null && toolBarSkin.getFirstButton() != null) {
                    PreviewKeyboardViewContainer.PreviewKeyboardView.applyButtonSkin(toolBarSkin.getFirstButton(),
                            view.settingButton);
                } else if (SLog.isEnabled()) {
                    SLog.d(PreviewKeyboardViewContainer.TAG, "setLogoSkin without button skin.");
                }
                view.invalidate();
            }
            child.previewContainer.setForeground(ContextCompat.getDrawable(child.getContext(),
                foregroundDrawableId));
            // This is the step that reveals the items hidden by setItems.
            child.setVisibility(View.VISIBLE);
        }
    }
}
