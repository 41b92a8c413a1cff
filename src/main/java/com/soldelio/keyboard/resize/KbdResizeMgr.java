/*
 * Runs the keyboard resize popup. It builds the popup once, places a resize frame over the
 * keyboard, and turns handle drags into height and one-handed offset changes on the shared
 * RootViewModel. showResizePopup saves the current height and offset before anything moves, and
 * the dismiss listener puts them back unless the confirm button set confirmed first. Confirming
 * stores the final width and height in settings, while the default button resets to default sizes.
 * The default and OK buttons shrink with the one-handed keyboard width.
 */
package com.soldelio.keyboard.resize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.ImeHeightSpec;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

public class KbdResizeMgr {

    private static final String logTag = KbdResizeMgr.class.getSimpleName();
    private final ImeViewGroup imeView;
    private View anchorView;
    private Context context;
    private int buttonWidth;


    public KbdResizeMgr(ImeViewGroup imeView, View anchorView) {
        this.context = anchorView.getContext();
        this.imeView = imeView;
        this.anchorView = anchorView;
        rootModel = SoldelioIme.getViewModel(RootViewModel.class);
    }

    private ImePopupWindow popupWindow;
    private View resizeBound;
    /**
     * Stays -1 until the popup is first shown; onTopChanged ignores drags while it is not
     * positive.
     */
    private int resizeBoundHeight = -1;

    private ResizeViewGroup resizeGroup;
    private View defaultButton, okButton;
    /**
     * Cleared on dismiss, so the next show inflates a fresh layout and window.
     */
    private boolean popupCreated;

    /**
     * Scales both buttons to the one-handed keyboard width left after shift, never above full
     * width. For example, screenWidth 1080, default width 800, buttonWidth 200 and shift 400 give
     * 680/800 = 0.85 and 170 px, while shift 200 gives 1.1, clamped to 1. A negative shift, or
     * two-handed mode, keeps full width.
     */
    private void updateButtonWidths(int shift) {
        if (defaultButton == null || defaultButton == null) {
            return;
        }
        float rate = 1.0f;
        if (shift >= 0) {
            RootViewModel viewModel = rootModel;
            ImeHeightSpec spec;
            if (RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE) && (spec = viewModel.getHeightSpec()) != null) {
                int modifiedWidth = spec.screenWidth - shift;
                rate = (modifiedWidth) * 1.0f / spec.oneHandedKbdWidthDefault;
            }

        }
        if (rate > 1.0f) {
            rate = 1.0f;
        }
        int width = (int) ((rate * buttonWidth));
        defaultButton.getLayoutParams().width = width;
        okButton.getLayoutParams().width = width;
    }

    public final void showResizePopup(boolean adjustEnabled) {
        // Saved before any drag, so a dismissal without confirm can restore height and offset.
        confirmed = false;
        savedHeight = rootModel.getBaseHeight();
        savedOffset = rootModel.getCurrentHeight();

        ImeHeightSpec rangeSpec = rootModel.getHeightSpec();
        // The drag limits for height and side shift come from the height spec; with no spec, each
        // one is 0.
        final int heightRange = rangeSpec != null ? rangeSpec.getMaxTotalHeight() - rangeSpec.getMinTotalHeight() : 0;
        ImeHeightSpec minSpec = rootModel.getHeightSpec();
        final int minShift = minSpec != null ? minSpec.oneHandedHandlerWidthMin : 0;
        ImeHeightSpec maxSpec = rootModel.getHeightSpec();
        final int maxShift = maxSpec != null ? maxSpec.screenWidth - maxSpec.oneHandedKbdWidthMin : 0;
        final ResizeViewGroup.HeightAdjuster adjuster =
                new ResizeViewGroup.HeightAdjuster(resizeListener, adjustEnabled, heightRange, minShift, maxShift);

        // Views and listeners are set up once per popup; a repeat show only swaps in the new
        // adjuster.
        if (popupCreated == false) {
            final View view = View.inflate(context, R.layout.popup_kbd_resize, null);
            resizeGroup = view.findViewById(R.id.rvg);
            resizeGroup.setHeightAdjuster(adjuster);
            resizeBound = view.findViewById(R.id.resize_bound);

            defaultButton = view.findViewById(R.id.btn_default);
            okButton = view.findViewById(R.id.btn_ok);
            popupWindow = new ImePopupWindow(1, imeView);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setContentView(view);
            defaultButton.setOnClickListener(defaultClickListener);
            okButton.setOnClickListener(confirmClickListener);
            buttonWidth  =  view.getResources().getDimensionPixelSize(R.dimen.resize_popup_button_width);
            popupCreated = true;
        } else {
            resizeGroup.setHeightAdjuster(adjuster);
        }

        final int topMargin = context.getResources().getDimensionPixelSize(R.dimen.resize_top_btn_margin_top);
        // Frame height is the keyboard's height limit plus the top button margin.
        resizeBoundHeight = rootModel.getHeightLimit() + topMargin;

        if (SLog.isVerboseEnabled()) {
            SLog.d(logTag, LogString.formatIfDebug("KbdHeight: resizeBoundHeight = %d", resizeBoundHeight));
        }


        RootViewModel rootViewModel;
        rootViewModel = rootModel;

        final RootViewModel.ResizeMargin margin = new RootViewModel.ResizeMargin();
        final boolean oneHanded = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE);
        final boolean left = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_LEFT);

        final int offset = rootViewModel.getOneHandedOffset();
        int oneHandedLeft = 0 , tailRange = 0;
        // In one-handed mode the offset goes to start when ONE_HANDED_LEFT is set and to size
        // otherwise; both stay 0 in two-handed mode.
        if (oneHanded) {
            oneHandedLeft = left ? offset : 0;
            tailRange = left ? 0 : offset;
        }
        // Space the frame allows above the current keyboard; for example, limit 900 and base 700
        // leave 200.
        margin.end = rootViewModel.getHeightLimit() - rootViewModel.getBaseHeight();

        margin.start = oneHandedLeft;
        margin.size = tailRange;
        margin.animated = oneHanded && left;
        margin.visible = oneHanded && !left;

        resizeGroup.setMargin(margin);
        // One of start and size is always 0, so this passes the one-handed offset alone.
        updateButtonWidths(margin.start + margin.size);

        // hide both handles, then show the one on the keyboard's one-handed side
        resizeGroup.thumbLeft.setVisibility(View.GONE);
        resizeGroup.thumbRight.setVisibility(View.GONE);
        // A fixed resize group shows neither handle.
        if (!resizeGroup.isFixed()) {
            if (margin.animated) {
                resizeGroup.thumbLeft.setVisibility(View.VISIBLE);
            }
            if (margin.visible) {
                resizeGroup.thumbRight.setVisibility(View.VISIBLE);
            }
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resizeBoundHeight);
        int bottom = 0;

        final int[] topLocation = new int[2];
        anchorView.getLocationInWindow(topLocation);
        final RootViewModel $vm = rootModel;

        final int topPos = topLocation[1];
        final RootViewModel.ResizeMargin margins = new RootViewModel.ResizeMargin();
        // Side margins go negative by the top margin on the one-handed side, so the frame extends
        // past that edge.
        margins.start = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_LEFT) ? -topMargin : 0;
        margins.size = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_RIGHT) ? -topMargin : 0;
        // Top of the frame in window pixels is the anchor top minus the top margin minus the
        // headroom. For example, an anchor at 1200, margin 40, limit 900 and base 700 give 1200 -
        // 40 - 200 = 960.
        margins.end = topPos - topMargin - (($vm.getHeightLimit()) - $vm.getBaseHeight());

        if (RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
            margins.animated = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_LEFT);
            margins.visible = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_RIGHT);
        } else {
            margins.animated = false;
            margins.visible = false;
        }

        lp.setMargins(margins.start, margins.end, margins.size, bottom);


        if (SLog.isVerboseEnabled()) {
            SLog.d(logTag, LogString.formatIfDebug("setResizeViewParams: resize bound top : %d, ime top: %d", topLocation[1], topLocation[1] - topMargin));
        }

        resizeBound.setLayoutParams(lp);


        // The listener is set on each show because a dismissal discards the window.
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.show();


    }



    /**
     * Besides closing the window, it calls setOneHandedEnabled(false) whenever a window existed,
     * and it forces the next show to rebuild.
     */
    public final void dismissResizePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            RootViewModel.getInstance().setOneHandedEnabled(false);
        }
        popupWindow = null;
        popupCreated = false;
    }


    private boolean confirmed;
    private int savedHeight;
    private int savedOffset;

    /**
     * Resets height to the spec default and, in one-handed mode, resets width to the default with
     * a side offset of at least oneHandedHandlerWidthMin. For example, screenWidth 1080 and
     * default width 800 give 280; with a minimum of 300, the offset is 300.
     */
    private final View.OnClickListener defaultClickListener =  new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final ResizeViewGroup resizeViewGroup = resizeGroup;
            RootViewModel $vm = rootModel;
            ImeHeightSpec spec;
            final RootViewModel.ResizeMargin margins = new RootViewModel.ResizeMargin();
            spec = $vm.getHeightSpec();
            if (RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
                spec.keyboardWidth = spec.oneHandedKbdWidthDefault;
                final ImeHeightSpec currentSpec = $vm.getHeightSpec();
                int offset;
                if (currentSpec != null && RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
                    offset = currentSpec.screenWidth - currentSpec.oneHandedKbdWidthDefault;
                    offset = offset > currentSpec.oneHandedHandlerWidthMin ? offset : currentSpec.oneHandedHandlerWidthMin;
                } else {
                    offset = 0;
                }

                final boolean left = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_LEFT);
                if (left) {
                    margins.start = offset;
                    margins.size = 0;
                    margins.animated = true;
                    margins.visible = false;
                } else {
                    margins.start = 0;
                    margins.size = offset;
                    margins.animated = false;
                    margins.visible = true;
                }
                $vm.updateHeightLiveData();

            } else {
                margins.start = 0;
                margins.size = 0;
                margins.animated = false;
                margins.visible = false;
            }

            // Publishing the spec through heightSpec applies the default height to observers.
            spec.setHeight(spec.getDefaultTotalHeight());// set keyboard to default height view
            $vm.heightSpec.setValue(spec);
            // Headroom above the default keyboard, rounded; for example, maxHeight 900 and
            // defaultHeight 699.6 give 900 - 700 = 200.
            margins.end = spec.maxHeight  - (int) (spec.defaultHeight + 0.5f);

            resizeViewGroup.setMargin(margins);
            resizeGroup.requestLayout();
            // -1 skips the one-handed scaling, so both buttons return to full width.
            updateButtonWidths(-1);

        }
    };

    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RunningStatus.getInstance().enabled = false;
            // Set before dismissing, so the dismiss listener keeps the new size instead of
            // restoring it.
            confirmed = true;
            dismissResizePopup();
            ImeHeightSpec spec = rootModel.getHeightSpec();

            if (spec != null) {
                int keyboardHeight = spec.getTotalHeight();
                int rawHeight = RootViewModel.getRawHeight();
                String widthStr = String.valueOf(spec.keyboardWidth);
                // Stored as total,raw in landscape and total,raw,shown otherwise, for example
                // 700,650,true.
                String heightStr = spec.landscape ? keyboardHeight + "," + rawHeight :
                        keyboardHeight + "," + rawHeight + "," + SoldelioIme.isKeyboardShown();
                SettingMgr.getInstance().setValue(spec.getWidthSetting(), widthStr);
                SettingMgr.getInstance().setValue(spec.getHeightSetting(), heightStr);
            }
        }
    };



    private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // Any close without confirm, including a call to dismissResizePopup, rolls back to the
            // values saved when the popup opened.
            if (!confirmed) {
                rootModel.setHeightLevel(savedHeight);
                rootModel.setCurrentHeight(savedOffset);
            }
        }
    };

    private RootViewModel rootModel;


    private final ResizeViewGroup.IResizeListener resizeListener = new ResizeViewGroup.IResizeListener() {
        @Override
        public final void onTopChanged(int top) {
            if (resizeBoundHeight > 0) {
                // Dragging the top edge down shrinks the keyboard: a frame 940 high with top at
                // 240 gives height 700.
                int height = resizeBoundHeight - top;

                if (SLog.isVerboseEnabled()) {
                    SLog.d(logTag, LogString.formatIfDebug("onResize， height change: %d - %d = %d", RootViewModel.getMaxRoundedHeight(), top, height));
                }

                rootModel.setHeightLevel(height);
            }
        }

        @Override
        public final void onLeftChanged(int shift) {
            // Side drags pass the shift to the view model and rescale the buttons, while
            // onResizing only rescales them.
            rootModel.adjustHeight(shift);
            updateButtonWidths(shift);
        }

        @Override
        public final void onRightChanged(int shift) {
            rootModel.adjustHeight(shift);
            updateButtonWidths(shift);
        }

        @Override
        public final void onResizing(int totalShift) {
            updateButtonWidths(totalShift);

        }
    };
}
