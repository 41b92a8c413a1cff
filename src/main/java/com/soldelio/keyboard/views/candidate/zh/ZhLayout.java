/*
 * Builds the Chinese candidate bar: a ZhCandidateView row plus an expand switch that opens a paged
 * list of the remaining candidates, shown through the FunctionController as view type 5.
 * updateCandidates stores the full list, fills the bar and enables the switch only when the bar
 * cannot show every candidate. refreshMoreView then hands the overflow to DataMgr, which
 * MoreCandiAdapter renders. Later pages are requested by scrollListener from dataSource and
 * appended by pageListener. A click in either view reports an index into the full candidate list
 * through the ICandidateSelectedCallback and closes the panel.
 */
package com.soldelio.keyboard.views.candidate.zh;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.ICandidateSelectedCallback;
import com.soldelio.engine.PublishResult;
import com.soldelio.ime.R;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.FunctionController;
import com.soldelio.keyboard.views.SkinUser;
import com.soldelio.keyboard.views.candidate.ICandiLayout;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.utilities.ColorUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.List;

/**
 * Candidate bar for Chinese input, with an expandable panel of more candidates.
 */
public class ZhLayout implements LifecycleOwner, SkinUser, ICandiLayout {
    private View rootView;
    ZhCandidateView candidateView;
    private ImageView expandSwitch;
    private IconDrawable expandIcon;
    View moreView;
    ListView moreListView;
    MoreCandiAdapter moreAdapter;
    /**
     * Shared with moreAdapter; holds the panel's rows, candidates and widths, plus the paint and
     * padding the constructor sets on it.
     */
    DataMgr dataMgr;
    /**
     * Never assigned in this class, so it has to be set from outside before scrolling reaches
     * onLoadMore while hasMorePages is true.
     */
    public MoreCandiDataSource dataSource;
    private ICandidateSelectedCallback candidateSelectedCallback;
    /**
     * Full list from the last updateCandidates, null after resetCandidates; refreshMoreView does
     * nothing while it is null.
     */
    List<ICandidate> candidates;
    private Context context;
    /**
     * Set to true on each panel reload and then taken from each loaded page, so onLoadMore stops
     * requesting once a page reports no more.
     */
    boolean hasMorePages;

    /**
     * Set by updateCandidates and cleared after refreshMoreView rebuilds the panel, so reopening
     * the panel for the same candidates keeps its list and scroll position.
     */
    boolean needsReload = true;

    public MoreCandiDataSource.PageListener pageListener = new MoreCandiDataSource.PageListener() {
        @Override
        public void onPageLoaded(int page, List<ICandidate> candidates, boolean hasMorePages) {
            dataMgr.addCandidates(candidates, page);
            moreAdapter.notifyDataSetChanged();
            ZhLayout.this.hasMorePages = hasMorePages;
        }
    };
    final FunctionController functionController;

    public ZhLayout(Context context, FunctionController functionController, ICandidateSelectedCallback callback) {
        this.context = context;
        this.functionController = functionController;
        candidateSelectedCallback = callback;
        dataMgr = new DataMgr(this.context);
        dataMgr.paint = new Paint();
        DisplayMetrics displayMetrics = dataMgr.context.getResources().getDisplayMetrics();
        // Text size of 20 scaled pixels, e.g. 40 px when scaledDensity is 2.
        dataMgr.paint.setTextSize(20.0f * displayMetrics.scaledDensity);
        // Two rounded 3.3 dp gaps summed; at density 2 each rounds 6.6 to 7, giving 14 px.
        dataMgr.candidatePadding = Math.round(displayMetrics.density * 3.3f) + Math.round(3.3f * displayMetrics.density);
        dataMgr.paint.setTextAlign(Paint.Align.CENTER);
        dataMgr.paint.setColor(Color.BLACK);

        Drawable left = ContextCompat.getDrawable(context, R.drawable.more_candi_open);
        Drawable right = ContextCompat.getDrawable(context, R.drawable.more_candi_close);
        expandIcon = new IconDrawable(left, right);

        rootView = View.inflate(context, R.layout.zh_candidate, null);
        candidateView = rootView.findViewById(R.id.cv);
        expandSwitch = rootView.findViewById(R.id.iv_expand_switch);
        candidateView.setZhCandListener(candidateListener);
        CompatibilityUtils.setBackground(expandSwitch, expandIcon);
        expandSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playKeySound(50003, 0);

                // When moreView already has a parent the click goes through setMoreVisible, which
                // dismisses view type 5; otherwise refreshMoreView attaches and fills it, and the
                // close icon is drawn.
                if (moreView.getParent() != null) {
                    expandIcon.expanded = true;
                    setMoreVisible(true);
                } else {
                    expandIcon.expanded = false;
                    refreshMoreView(ZhLayout.this.context);
                }
                expandIcon.invalidateSelf();
            }
        });

        // The click handler reads moreView only when clicked, so inflating it after the listener
        // is set still leaves it ready before any click.
        moreView = View.inflate(context, R.layout.kbd_more_candi, null);
        moreListView = moreView.findViewById(R.id.lv);
        moreListView.setDividerHeight(0);
        moreAdapter = new MoreCandiAdapter(ZhLayout.this.context, moreListView);
        moreAdapter.dataMgr = dataMgr;
        moreListView.setOnScrollListener(scrollListener);
        moreAdapter.listener = moreCandiListener;
        moreListView.setAdapter(moreAdapter);
        // expanded is set false only when a click opens the panel; every other path restores the
        // open icon.
        expandIcon.expanded = true;
    }

    public final void setJapan(boolean isJapan) {
        this.candidateView.setIsJapan(isJapan);
    }

    private void resetCandidates() {
        candidates = null;
        ZhCandidateView view = this.candidateView;
        view.pageStart = 0;
        view.visibleCount = 0;
        // Japanese mode starts with no selection (-1); otherwise the first candidate is selected.
        view.selectedIndex = view.isJapan ? -1 : 0;
        view.invalidate();
    }

    private ZhCandListener candidateListener = new ZhCandListener() {
        @Override
        public final void onCandidateClick(ICandidate word, int position) {
            // The bar position is already an index into the full list, so it is passed unchanged.
            candidateSelectedCallback.onCandidateSelected(word.getWord(), position, word);
            if (moreView.getVisibility() == View.VISIBLE) {
                expandIcon.expanded = true;
                setMoreVisible(false);
                expandIcon.invalidateSelf();
            }
        }
    };

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    @Override
    public final void onHide() {
        resetCandidates();
    }

    @Override
    public final void clearCandidates() {
        resetCandidates();
        this.setMoreVisible(false);
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final void updateCandidates(PublishResult result) {
        // An empty result first clears the bar state, and its candidate list is still stored and
        // shown below.
        if (result.isEmpty()) {
            resetCandidates();
        }
        List<ICandidate> newCandis = result.getCandidates();
        candidates = newCandis;
        candidateView.setCandidates(newCandis);
        int count = candidateView.getShowCandiCount();
        // E.g. 10 candidates with 6 fitting in the bar enables the switch and leaves 4 for the
        // panel; with 6 or fewer it is disabled and its icon drawn light gray.
        expandSwitch.setEnabled(count < newCandis.size());
        // Forces the next opening of the panel to rebuild it from the new list.
        needsReload = true;
    }

    @Override
    public final void onCursorMoved(int index) {
        // The selection moves when no list is stored or the index is within the list; an index at
        // or past the end is ignored.
        if (candidates == null || index < candidates.size()) {
            candidateView.moveSelection(index);
        }
    }

    /**
     * Whatever visible is, the icon returns to the open state and the panel is dismissed whenever
     * it has a parent; true also passes false to candidateView.onPageScroll, where refreshMoreView
     * passes true.
     */
    public final void setMoreVisible(boolean visible) {
        expandIcon.expanded = true;
        if (visible) {
            this.candidateView.onPageScroll(false);
        }
        if (this.moreView.getParent() != null) {
            this.functionController.dismissViewType(5);
        }
    }

    @Override
    public final void applySkinPackage(SkinPackage sp) {
        candidateView.normalTextColor = sp.getCurrentSkinsOrEmpty().getCandidateBarSkin().textColor;
        candidateView.highlightTextColor = sp.getCurrentSkinsOrEmpty().getCandidateBarSkin().highlightTextColor;
        int color = sp.getCurrentSkinsOrEmpty().getCandidateBarSkin().highlightColor;
        candidateView.highlightPaint.setColor(color);
        iconColor = sp.getCurrentSkinsOrEmpty().getCandidateBarSkin().iconColor;

        moreAdapter.textColor = sp.getCurrentSkinsOrEmpty().getCandidateBarSkin().textColor;
        int normalColor;
        // Upgradable packages use a fixed base color at 54% alpha for rows, and at 38% below for
        // pressed rows, instead of the skin's more-candidate colors.
        if (sp.isUpgradable()) {
            normalColor = ColorUtils.withAlphaFraction(0xFF3F424E, 0.54f);
        } else {
            normalColor = sp.getCurrentSkinsOrEmpty().getCandidateBarSkin().moreNormalColor;
        }
        moreAdapter.normalPaint.setColor(normalColor);
        int pressedColor;
        if (sp.isUpgradable()) {
            pressedColor = ColorUtils.withAlphaFraction(0xFF3F424E, 0.38f);
        } else {
            pressedColor = sp.getCurrentSkinsOrEmpty().getCandidateBarSkin().morePressedColor;
        }
        moreAdapter.pressedPaint.setColor(pressedColor);
    }

    @Override
    public final void setTypeface(Typeface typeface) {
        this.candidateView.typeface = typeface;
        this.candidateView.invalidate();
        moreAdapter.typeface = typeface;
        moreAdapter.notifyDataSetChanged();
    }

    // Shows the open or close icon, centered in the expand switch.
    class IconDrawable extends Drawable {
        private boolean expanded = true;
        private Drawable openIcon;
        private Drawable closeIcon;

        public IconDrawable(Drawable open, Drawable close) {
            openIcon = open;
            closeIcon = close;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Centers the icon in the switch with integer halves, e.g. a 100 px wide switch and a
            // 24 px icon give left 38 and right 62; a 25 px icon also gets 38 to 62.
            getBounds();
            int ll, tt, rr, bb;
            Drawable drawable = expanded ? openIcon : closeIcon;
            int parentWidth = expandSwitch.getWidth();
            int parentHeight = expandSwitch.getHeight();
            int iconWidth = drawable.getIntrinsicWidth();
            int iconHeight = drawable.getIntrinsicHeight();
            ll = (parentWidth / 2) - iconWidth / 2;
            rr = (parentWidth / 2) + iconWidth / 2;
            tt = (parentHeight / 2) - iconHeight / 2;
            bb = (parentHeight / 2) + iconHeight / 2;
            // The tint follows the switch's enabled state, which updateCandidates sets from
            // whether candidates overflow the bar.
            if (expandSwitch.isEnabled()) {
                drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            }
            drawable.setBounds(ll, tt, rr, bb);
            drawable.draw(canvas);
        }

        /**
         * Alpha and outside color filters have no effect; the tint is applied to the chosen icon
         * in draw.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    private int iconColor;

    /**
     * Shows the more-candidates panel and, if the candidates changed, reloads its list.
     */
    private void refreshMoreView(final Context context) {
        final int currentWidth;
        {
            currentWidth = CommonUtils.getScreenWidth(context);
        }

        final int maxHeight = RootViewModel.getCurrentHeightPixels();

        // Width and height are read first, but with no candidates nothing is attached or loaded.
        if (this.candidates == null) {
            return;
        }
        this.candidateView.onPageScroll(true);

        // The FunctionController shows moreView as view type 5, the same type setMoreVisible
        // dismisses.
        this.functionController.auxiliaryView = moreView;
        this.functionController.setViewType(5);

        {
            ((ViewGroup.MarginLayoutParams) moreListView.getLayoutParams()).topMargin = maxHeight;
            // The list's top margin was just set to RootViewModel's current height in pixels, so
            // the panel is laid out again with it.
            moreView.requestLayout();
        }

        if (needsReload) {
            DataMgr mgr = this.dataMgr;
            // Empties all panel data and resets the page counter before loading, so rows from an
            // earlier list never mix with the new one.
            mgr.rows.clear();
            mgr.candidates.clear();
            mgr.candidateWidths.clear();
            mgr.pageIndex = -1;
            mgr.rowWidth = currentWidth;
            {
                // Restores the scroll listener's counters to their starting values so paging
                // begins again from the first page.
                MoreCandiOnScrollListener listener = this.scrollListener;
                listener.lastFirstVisible = 0;
                listener.lastVisibleCount = 0;
                listener.baseItemCount = 0;
                listener.lastTotal = 0;
                listener.ready = true;
                listener.page = -1;
            }
            final int offset = this.candidateView.getShowCandiCount();
            hasMorePages = true;
            // Skips what the bar already shows: with 10 candidates and 6 shown, items 6 to 9
            // become page 0; subList needs an offset no greater than the list size.
            final List<ICandidate> candidateList = this.candidates.subList(offset, candidates.size());
            this.dataMgr.addCandidates(candidateList, 0);
            moreAdapter.notifyDataSetChanged();
            // Reattaching the adapter and selecting row 0 scrolls the panel back to the top.
            moreListView.setAdapter(moreAdapter);
            moreListView.setSelection(0);
            needsReload = false;
        }
    }

    private ZhCandListener moreCandiListener = new ZhCandListener() {
        @Override
        public void onCandidateClick(ICandidate word, int position) {
            SoundPlayer.getInstance().playKeySound(50004, 0);
            final int offset = candidateView.getShowCandiCount();
            // Panel positions start after the bar's candidates, e.g. 6 shown in the bar and panel
            // position 2 report index 8.
            candidateSelectedCallback.onCandidateSelected(word.getWord(), offset + position, word);
            expandIcon.expanded = true;
            setMoreVisible(false);
            expandIcon.invalidateSelf();
        }
    };

    MoreCandiOnScrollListener scrollListener = new MoreCandiOnScrollListener() {
        @Override
        public void onLoadMore(final int page) {
            if (hasMorePages) {
                final MoreCandiDataSource source = dataSource;
                // The loading flag is set before the page load is posted to the source's handler,
                // so scrolling again while it is set posts nothing more.
                if (!source.loading) {
                    source.loading = true;
                    source.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new PageLoadRunnable(source, page).run();
                        }
                    });
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };
}
