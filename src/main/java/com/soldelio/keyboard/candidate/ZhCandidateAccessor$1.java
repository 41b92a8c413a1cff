/*
 * Click handler for the more-candidates toggle. When the panel is hidden, it switches the icon to
 * its alternate image and shows the container padded below the candidate bar. If needsReload is
 * set, it also resets dataMgr and the scroll listener, then lays out the candidates the bar does
 * not show as page 0. When the panel is visible, it restores the normal icon and hides the panel.
 * The icon is redrawn in both cases.
 */
package com.soldelio.keyboard.candidate;

import android.view.View;

import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.ResizeDimension;
import com.soldelio.keyboard.UIUtil;

import java.util.List;

public class ZhCandidateAccessor$1 implements View.OnClickListener {
    final ZhCandidateAccessor accessor;

    public ZhCandidateAccessor$1(ZhCandidateAccessor zhCandidateAccessor) {
        accessor = zhCandidateAccessor;
    }

    public void onClick(View view) {
        if (!accessor.isPanelVisible()) {
            ZhCandidateAccessor$IconDrawable.setShowNormal(accessor.iconDrawable, false);
            ZhCandidateAccessor zhCandidateAccessor = accessor;
            // With no candidates, the container stays hidden, although the icon has already been
            // switched.
            if (zhCandidateAccessor.candidates != null) {
                zhCandidateAccessor.moreContainer.setVisibility(View.VISIBLE);

                int paddingTop;
                ResizeDimension resizeDimension = InterfaceInfo.getInstance().getResizeDimension();
                // The default skin pads one pixel less than the candidate height, e.g. 120 gives
                // 119, while other skins pad the full 120.
                if (UIUtil.isDefaultSkin()) {
                    View moreContainer = zhCandidateAccessor.moreContainer;
                    paddingTop = resizeDimension.getCandidateHeight() - 1;
                    moreContainer.setPadding(0, paddingTop, 0, 0);
                } else {
                    View moreContainer = zhCandidateAccessor.moreContainer;
                    paddingTop = resizeDimension.getCandidateHeight();
                    moreContainer.setPadding(0, paddingTop, 0, 0);
                }
                if (zhCandidateAccessor.needsReload) {

                    // The keyboard width becomes the row width limit that addCandidates lays out
                    // against.
                    int width = resizeDimension.getKeyboardWidth();

                    DataMgr dataMgr = zhCandidateAccessor.dataMgr;
                    // Clearing all three lists together keeps wordWidths aligned with words and
                    // leaves no stale rows; page -1 matches a fresh DataMgr.
                    dataMgr.rows.clear();
                    dataMgr.words.clear();
                    dataMgr.wordWidths.clear();
                    dataMgr.page = -1;
                    dataMgr.maxWidth = width;

                    MoreCandiOnScrollListener moreCandiOnScrollListener = zhCandidateAccessor.scrollListener;
                    // After this reset, the first load-more request from scrolling asks for page
                    // 0.
                    moreCandiOnScrollListener.lastFirstVisible = 0;
                    moreCandiOnScrollListener.lastTotalCount = 0;
                    moreCandiOnScrollListener.lastVisibleCount = 0;
                    moreCandiOnScrollListener.lastItemCount = 0;
                    moreCandiOnScrollListener.ready = true;
                    moreCandiOnScrollListener.page = -1;

                    int showCandiCount = zhCandidateAccessor.candidateView.getShowCandiCount();

                    zhCandidateAccessor.hasMore = true;
                    int candidateCount = zhCandidateAccessor.candidates.size();
                    // Skips the candidates already shown on the bar, e.g. 20 candidates with 6
                    // shown gives indexes 6 to 19. showCandiCount must not exceed the list size,
                    // or subList throws.
                    List candidates = zhCandidateAccessor.candidates.subList(showCandiCount, candidateCount);


                    zhCandidateAccessor.dataMgr.addCandidates(candidates, 0);
                    zhCandidateAccessor.adapter.notifyDataSetChanged();
                    zhCandidateAccessor.listView.setSelection(0);
                    // Reopening the panel now reuses the existing layout until needsReload is set
                    // again.
                    zhCandidateAccessor.needsReload = false;
                }
            }
        } else {
            ZhCandidateAccessor$IconDrawable.setShowNormal(accessor.iconDrawable, true);
            accessor.hidePanel();
        }
        accessor.iconDrawable.invalidateSelf();
    }
}
