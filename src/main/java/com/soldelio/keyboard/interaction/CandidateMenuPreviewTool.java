/*
 * Holds the state of the candidate-character popup for a key and exposes reset, dismiss and index
 * mapping for it. Its fields include the key, candidateCodes, selectedIndex, swapIndex, layout,
 * text colours, padding and bubble sizes. CandidateMenuPreviewTool$CandidateMenuView reads these
 * fields when it draws and writes previewBounds back. A skin loader registered in the constructor
 * calls reset() when the skin reloads, dropping the popup and view so they are rebuilt.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.PopupWindow;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.skin.SkinContext;
import com.soldelio.utilities.LayoutUtils;

public class CandidateMenuPreviewTool {
    Paint paint;
    Context context;
    public MultiCharsBubbleInfo bubbleInfo;
    PopupWindow popupWindow;
    LatinKey key;
    int[] candidateCodes;
    /**
     * The position of the selected cell as drawn, which is before the swap mapping applied by
     * getAdjustedIndex.
     */
    int selectedIndex = 0;
    DrawContext drawContext;
    View anchorView;
    int selectedTextColor;
    int normalTextColor;

    CandidateMenuPreviewTool$CandidateMenuView menuView;
    CandidateMenuPreviewTool$Layout layout = new CandidateMenuPreviewTool$Layout();
    SkinContext skinContext = null;
    RectF previewBounds;
    int padding = 0;
    /**
     * -1 means no swap; otherwise candidate 0 and this index trade places on screen.
     */
    int swapIndex = -1;
    boolean showing;
    /** Draw the menu cells on an opaque background. */
    boolean solidBackground;

    /** Redraws the menu after the key or its candidates changed. */
    final void onKeyChanged() {
        if (menuView != null) {
            menuView.invalidate();
        }
    }

    public CandidateMenuPreviewTool(DrawContext drawContext, View anchorView) {
        this.previewBounds = new RectF();
        this.context = drawContext.context;
        this.drawContext = drawContext;
        this.anchorView = anchorView;
        bubbleInfo = new MultiCharsBubbleInfo(drawContext.context);
        // Registered under this class as the key, so the tool is reset whenever the skin reloads.
        this.drawContext.registerSkinLoader(CandidateMenuPreviewTool.class, new CandidateMenuPreviewTool$1(this));
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        // Inner padding for glyphs clamped in the menu view; for example, a density of 2.75 gives
        // round(8.25) = 8.
        padding = Math.round(LayoutUtils.getDensity(context) * 3.0f);
    }

    /**
     * Drops the popup and menu view as well as the selection, so they must be created again before
     * the next show.
     */
    public final void reset() {
        key = null;
        candidateCodes = null;
        selectedIndex = 0;
        popupWindow = null;
        menuView = null;
        swapIndex = -1;
    }

    /**
     * Undoes the display swap so the result indexes candidateCodes; for example, with swapIndex 3,
     * a selection of 0 returns 3, a selection of 3 returns 0, and any other index is returned
     * unchanged.
     */
    public final int getAdjustedIndex() {
        int index = selectedIndex;
        if (swapIndex != -1) {
            if (index == 0) {
                index = swapIndex;
            } else if (index == swapIndex) {
                index = 0;
            }
        }
        return index;
    }

    /**
     * Hides the popup and clears the key and selection, but keeps popupWindow and menuView for
     * reuse, unlike reset().
     */
    public final void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        key = null;
        candidateCodes = null;
        selectedIndex = 0;
        swapIndex = -1;
    }
}
