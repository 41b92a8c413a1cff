/*
 * Supplies list rows for an expanded candidate panel from the row plan in DataMgr. A one-, two- or
 * four-cell layout is inflated per row type, and cell views are kept in a holder for reuse. Each
 * cell gets a state-dependent rounded-rect background and a shared click listener. A click reads
 * the absolute candidate index and the candidate from the cell's tags and passes them to the
 * ZhCandListener. The paint, text colour and typeface fields are read at draw and bind time.
 */
package com.soldelio.keyboard.views.candidate.zh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.engine.ICandidate;
import com.soldelio.ime.R;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.utilities.BaseDrawable;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.LinkedList;

public class MoreCandiAdapter extends BaseAdapter {
    DataMgr dataMgr;
    ZhCandListener listener;
    public Paint normalPaint = new Paint();
    public Paint pressedPaint = new Paint();
    Typeface typeface;
    public int textColor;
    private final float cornerRadius;
    /**
     * Both background drawables inset the cell by 2dp on every side and round the corners by 3dp,
     * leaving a visible gap between adjacent cells.
     */
    private final int insetY;
    private final int insetX;
    public ListView listView;
    private int cellHeight;
    private Context context;

    public MoreCandiAdapter(Context context, ListView listView) {
        this.context = context;
        cellHeight = context.getResources().getDimensionPixelSize(
                R.dimen.more_candi_cell_height);
        this.listView = listView;
        cornerRadius = 3.f * context.getResources().getDisplayMetrics().density;
        insetY = (int) (2.f * context.getResources().getDisplayMetrics().density + 0.5f);
        insetX = (int) (2.f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        // With no DataMgr assigned, the list shows no rows.
        return dataMgr == null ? 0 : dataMgr.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types match viewType 0, 1 and 2, so ListView only passes back a convertView of the
        // same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return dataMgr.getRow(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // view holder for reuse
        ViewHolder holder = null;
        DataMgr.RowInfo rowInfo = dataMgr.getRow(position);
        int viewType = rowInfo.viewType;
        // A reused view comes from the same view type, so its holder already has exactly row.count
        // cells.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // inflate and initiate
            switch (viewType) {
            case 0:
                convertView = View.inflate(context, R.layout.item_more_candi_one,
                        null);
                break;
            case 1:
                convertView = View.inflate(context, R.layout.item_more_candi_two,
                        null);
                break;
            case 2:
                convertView = View.inflate(context,
                        R.layout.item_more_candi_four, null);
                break;
            }
            holder = new ViewHolder();
            // The cases fall through on purpose: a four-cell row ends with tv0, tv1, tv2 and tv3
            // in order, a two-cell row with tv0 and tv1, and a one-cell row with tv0.
            switch (viewType) {
            case 2:
                holder.views.add(convertView.findViewById(R.id.tv3));
                holder.views.addFirst(convertView.findViewById(R.id.tv2));
            case 1:
                holder.views.addFirst(convertView.findViewById(R.id.tv1));
            case 0:
                holder.views.addFirst(convertView.findViewById(R.id.tv0));
            }

            CellBkgDrawable bkgDrawable;
            for (View view : holder.views) {
                bkgDrawable = new CellBkgDrawable();
                // The pressed state is added before the enabled state because StateListDrawable
                // uses the first matching entry, and a pressed cell is also enabled.
                bkgDrawable.addState(ThemeUtils.KeyState.statePressed, new PressedDrawable());
                bkgDrawable.addState(ThemeUtils.KeyState.stateEnabled, new NormalDrawable());
                CompatibilityUtils.setBackground(view, bkgDrawable);

                view.setSoundEffectsEnabled(false);
                view.setOnClickListener(cellClickListener);
            }
            convertView.setTag(holder);
            // Every row has the fixed more_candi_cell_height height, whatever its layout.
            convertView
                    .setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        }

        int candIdx = -1;

        // 绑定数据
        for (View view : holder.views) {
            // The n-th cell shows candidate startIndex + n, so a four-cell row starting at 8 binds
            // candidates 8 to 11.
            candIdx++;
            ICandidate candidate = dataMgr.candidates.get(rowInfo.startIndex
                    + candIdx);
            int candIdxInVisibleDataSource = rowInfo.startIndex + candIdx;

            TextView textView = (TextView) view;
            textView.setText(candidate.getWord());
            // Both tags are read back by cellClickListener, so a recycled cell always reports its
            // current candidate.
            textView.setTag(R.id.zh_more_candi_tag_0, candIdxInVisibleDataSource);
            textView.setTag(R.id.zh_more_candi_tag_1, candidate);
            textView.setTextColor(textColor);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }

        return convertView;
    }

    /**
     * listener must be assigned before any cell can be clicked.
     */
    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int candidateIndexInWord = (Integer) v
                    .getTag(R.id.zh_more_candi_tag_0);

            ICandidate candidate = (ICandidate) v
                    .getTag(R.id.zh_more_candi_tag_1);

            listener.onCandidateClick(candidate, candidateIndexInWord);
        }
    };

    class CellBkgDrawable extends StateListDrawable {

    }

    class NormalDrawable extends BaseDrawable {
        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // The inset rectangle is redrawn from the current bounds on each draw, so it follows
            // the cell's size.
            CompatibilityUtils.drawRoundRect(canvas, bounds.left + insetX, bounds.top + insetY,
                    bounds.right - insetX, bounds.bottom - insetY,
                    cornerRadius, cornerRadius, normalPaint);

        }
    }

    class PressedDrawable extends BaseDrawable {
        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            CompatibilityUtils.drawRoundRect(canvas, bounds.left + insetX, bounds.top + insetY,
                    bounds.right - insetX, bounds.bottom - insetY,
                    cornerRadius, cornerRadius, pressedPaint);
        }
    }

    public static class ViewHolder {
        public LinkedList<View> views = new LinkedList<>();
    }
}
