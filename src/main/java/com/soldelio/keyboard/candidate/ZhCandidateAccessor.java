/*
 * Connects the candidate bar to its expandable more-candidates panel. It owns the listeners that
 * link the parts: bar and panel selections go to listener, scroll events request pages from
 * dataSource, and loaded pages pass through pageListener into dataMgr and adapter. needsReload
 * tells the toggle click to rebuild the panel from candidates, and reset drops the candidates and
 * empties the bar. As a skin event listener it reapplies colors and backgrounds to the bar, icon,
 * list and visible rows. onSkinReload does this on the main thread, while onResourceRelease does
 * it on the caller's thread.
 */
package com.soldelio.keyboard.candidate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.views.candidate.zh.MoreCandiAdapter;
import com.soldelio.keyboard.views.candidate.zh.ZhCandidateView;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$MultiCandi;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$SettingBoard;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext$SkinEventListener;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.List;

public class ZhCandidateAccessor implements SkinContext$SkinEventListener {

    public Context context;


    /**
     * Full candidate list: the bar shows the first getShowCandiCount entries and the panel shows
     * the rest. It is null after reset.
     */
    public List candidates;

    //The candidate display widget.
    public ZhCandidateView candidateView;

    //The button to show more candidates
    public ImageView toggleButton;
    /**
     * Its visible child rows must carry a MoreCandiAdapter.ViewHolder tag for refreshSkin.
     */
    public ListView listView;

    //The button image.
    public ZhCandidateAccessor$IconDrawable iconDrawable;


    public View parentView;
    public View moreContainer;

    /**
     * Set true on each reload and then updated from every loaded page; onLoadMore does nothing
     * while it is false.
     */
    boolean hasMore;
    public MoreCandiDataSource dataSource;
    public MoreCandiAdapter adapter;
    public DataMgr dataMgr;

    /**
     * Tint applied to the toggle icon while the button is enabled.
     */
    int iconColor;

    /**
     * Starts true; the toggle click clears it after building the panel rows.
     */
    public boolean needsReload;
    public ZhCandListener selectListener;
    public ZhCandListener moreSelectListener;
    /**
     * Receives every selection with an index into the full candidates list.
     */
    public ZhCandListener listener;
    public MoreCandiDataSource$PageListener pageListener;
    public MoreCandiOnScrollListener scrollListener;

    /**
     * The views, adapter, dataMgr, dataSource and listener are not set here and must be assigned
     * before any listener fires.
     */
    public ZhCandidateAccessor(Context context) {
        needsReload = true;
        pageListener = new ZhCandidateAccessor$2(this);

        selectListener = new ZhCandidateAccessor$4(this);
        moreSelectListener = new ZhCandidateAccessor$5(this);
        scrollListener = new ZhCandidateAccessor$6(this);

        this.context = context;
    }

    /**
     * Clear all the list of all candidate
     */
    public final void reset() {
        candidates = null;
        ZhCandidateView zhCandidateView = candidateView;
        // A visibleCount of zero leaves the bar empty on its next draw; needsReload is left
        // unchanged.
        zhCandidateView.visibleCount = 0;
        zhCandidateView.invalidate();
    }

    /**
     * Return the visibility of Panel
     *
     * @return boolean
     */
    public final boolean isPanelVisible() {
        return moreContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * @see View#GONE
     */
    public final void hidePanel() {
        // Sets the normal icon but does not redraw it, so callers follow with invalidateSelf.
        ZhCandidateAccessor$IconDrawable.setShowNormal(iconDrawable, true);
        moreContainer.setVisibility(View.GONE);
    }

    // skin event

    @Override
    public final void onSkinReload() {
        // Runs the refresh directly only on the main looper's thread; from any other thread, it
        // posts ZhCandidateAccessor$3 there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            refreshSkin();
        } else {
            new Handler(Looper.getMainLooper()).post(new ZhCandidateAccessor$3(this));
        }
    }

    @Override
    public final void onResourceRelease() {
        refreshSkin();
    }

    /**
     * Apply the current skin colors to the candidate views and the icon
     */
    public final void refreshSkin() {
        ZhCandidateView zhCandidateView = candidateView;
        zhCandidateView.normalTextColor = SkinAccessor$CandidateBar.getTextColor();
        zhCandidateView.highlightTextColor = SkinAccessor$CandidateBar.getHighlightTextColor();
        zhCandidateView.highlightPaint.setColor(SkinAccessor$SettingBoard.getPressedColor());

        // The icon tint follows the highlight text color or the normal text color, depending on
        // the skin flag.
        if (SkinConstants.useHighlightColor) {
            iconColor = SkinAccessor$CandidateBar.getHighlightTextColor();
        } else {
            iconColor = SkinAccessor$CandidateBar.getTextColor();
        }

        Drawable bg = SkinAccessor$MultiCandi.getBackground();
        CompatibilityUtils.setBackground(listView, bg);

        int color = SkinAccessor$CandidateBar.getTextColor();
        MoreCandiAdapter moreCandiAdapter = adapter;
        moreCandiAdapter.textColor = color;
        moreCandiAdapter.normalPaint.setColor(SkinAccessor$MultiCandi.getCandidateColor(UIUtil.isDefaultSkin()));
        moreCandiAdapter.pressedPaint.setColor(SkinAccessor$SettingBoard.getPressedColor());
        // Recolors the rows already on screen through each child's ViewHolder tag, setting every
        // TextView in views to the new text color.
        int childCount = moreCandiAdapter.listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            for (View view : ((MoreCandiAdapter.ViewHolder) moreCandiAdapter.listView.getChildAt(i).getTag()).views) {
                ((TextView) view).setTextColor(moreCandiAdapter.textColor);
            }
        }
    }
}
