/*
 * Feeds a ListView with rows of seven emoji cells for one category, each row an
 * EmojiAdapter$EmojiView whose pageIndex selects its slice of records. The adapter holds the state
 * that rows read while drawing and handling touches: records, paints, colors, text size, touch
 * slop, category and select listener. A skin reload or a new record list therefore reaches every
 * row the next time it draws. Paints and touch slop are only created in getView, so rows depend on
 * getView having built a view before they draw.
 */
package com.soldelio.keyboard.expression.emoji;

import com.soldelio.base.lifecyclelistview.LifecycleBaseAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.expression.ExpressSkinReloadListener;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Emoji;
import com.soldelio.resource.emoji.EmojiCategoryId;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends LifecycleBaseAdapter implements ExpressSkinReloadListener {
    /**
     * Holds the caller's list itself rather than a copy; rows index it as pageIndex*7+column.
     */
    List records = new ArrayList();
    int touchSlop;
    Paint textPaint;
    Paint yanwenziPaint;
    float textSize;
    int normalColor;
    int selectedColor;
    /**
     * Glyph height divided by text size, measured once; IRC_YANWENZI rows divide a target pixel
     * height by it to get a text size.
     */
    final float textHeightRatio;
    final IEmojiSelectListener selectListener;
    EmojiCategoryId category;
    Paint highlightPaint;
    /**
     * EmojiAdapter$EmojiView hardcodes the same 7 per row, so the two must change together.
     */
    private final int columnCount = 7;

    /** The adapter of one category page of the emoji panel. */
    public EmojiAdapter(final Context context, final IEmojiSelectListener selectListener, final EmojiCategoryId category) {
        // The context is not used; only the listener and category are passed on.
        this(selectListener, category);
    }

    EmojiAdapter(final IEmojiSelectListener selectListener, final EmojiCategoryId category) {
        this.category = category;
        this.selectListener = selectListener;
        this.highlightPaint = new Paint();
        final int textColor = SkinAccessor$Emoji.getTextColor();
        this.highlightPaint.setColor(textColor);
        normalColor = SkinAccessor$Emoji.getContentTextColor();
        selectedColor = SkinAccessor$Emoji.getContentPressedTextColor();

        // Ratio of a glyph's height to the text size, measured on a reference size
        Paint p = new Paint();
        final float testTextSize = 50.0f;
        p.setTextSize(testTextSize);

        final Rect textBounds = new Rect();
        final String test = "|";
        p.getTextBounds(test, 0, 1, textBounds);

        // E.g. if '|' measures 40 px tall at size 50, the ratio is 0.8.
        textHeightRatio = textBounds.height() / testTextSize;
    }

    public final void setRecords(final List records) {
        // Null becomes an empty list, so getCount and the rows never meet a null list.
        if (null != records) {
            this.records = records;
        } else {
            this.records = new ArrayList();
        }
    }

    @Override
    public int getCount() {
        final int pageCount = this.records.size() / this.columnCount;
        // Rounds up: 15 records give 2 full rows plus 1 partial row, so 3.
        return (this.records.size() % this.columnCount == 0) ? pageCount : (pageCount + 1);
    }

    @Override
    public Object getItem(int position) {
        // Rows read records directly by index rather than through items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiAdapter$EmojiView result = null;
        // A recycled row is reused as it is; only its pageIndex changes below.
        if (null != convertView) {
            result = (EmojiAdapter$EmojiView) convertView;
        } else {
            final Context context = parent.getContext();
            final ViewConfiguration vc = ViewConfiguration.get(context);
            // These shared settings are rebuilt each time a new row is created, replacing the
            // values every existing row reads.
            this.touchSlop = vc.getScaledTouchSlop();

            this.textPaint = new Paint();
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textSize = UIUtil.getHintTextSize(context);

            this.yanwenziPaint = new Paint();
            this.yanwenziPaint.setTextAlign(Paint.Align.CENTER);
            this.yanwenziPaint.setAntiAlias(true);

            result = new EmojiAdapter$EmojiView(this, parent.getContext());
            final int screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
            // Row height is the screen width divided by 7, which makes the cells square when the
            // list spans the screen.
            final AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / this.columnCount);
            result.setLayoutParams(params);
        }

        result.pageIndex = position;
        return result;
    }

    @Override
    public final void onSkinReload() {
        // Only the colors follow the skin; text size and paints stay as getView built them.
        final int textColor = SkinAccessor$Emoji.getTextColor();
        this.highlightPaint.setColor(textColor);
        normalColor = SkinAccessor$Emoji.getContentTextColor();
        selectedColor = SkinAccessor$Emoji.getContentPressedTextColor();
    }
}
