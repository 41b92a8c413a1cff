/*
 * Shows a dimmed modal dialog over the keyboard that asks whether to go on with GIFs, with Cancel
 * and Continue buttons and a never-again checkbox. The views are inflated and looked up when the
 * object is built, and the constructor wires both buttons to one shared click listener.
 * computeLayout shows the window and installs a show listener that sizes every child from the
 * anchor's width and the height of the keyboard plus the top container. A click records the choice
 * in GifCategoriesModel.networkChecking, may persist it to settings, bumps a counter in
 * EngineStaticsManager, and dismisses while pushing true or false into the model's showCategories.
 */
package com.soldelio.keyboard.expression.guide;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.gif.model.GifCategoriesModel;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.LayoutParamUtils;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.TtfTextView;

public class GifNotifyWindow extends BasePopupWindow {

    /**
     * Field initializers run after BasePopupWindow's constructor returns and before this
     * constructor's body, so the inherited context is usable here; each findViewById below
     * searches this one inflated tree.
     */
    private View dialogView = View.inflate(context, R.layout.dialog_gif_notify, null);
    private RelativeLayout dialogBgLayout = dialogView.findViewById(R.id.dialog_bg_gig_notify);
    private TtfTextView titleView = dialogView.findViewById(R.id.tv_gif_notify_title);
    private TtfTextView cancelView = dialogView.findViewById(R.id.tv_gif_notify_cancel);
    private TtfTextView continueView = dialogView.findViewById(R.id.tv_gif_notify_continue);
    private LinearLayout checkContainer = dialogView.findViewById(R.id.cb_gif_notify);
    private TtfTextView checkTextView = dialogView.findViewById(R.id.tv_gif_notify_check);
    private CheckBox neverAgainCheck = dialogView.findViewById(R.id.item_dict_local_check);

    /**
     * Shared by both buttons and dispatched on view id, the two cases differ only in the value
     * written and the counter bumped. The choice is persisted only when the checkbox is ticked,
     * but networkChecking is set on every click.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_gif_notify_cancel:
                    if (neverAgainCheck.isChecked()) {
                        // Stores String.valueOf of the chosen constant under the versioned
                        // never-again key.
                        SettingMgr.getInstance().setValue(SettingField.GIF_NOTIFY_NEVER_AGAIN_V1,
                                String.valueOf(GifCategoriesModel.NetWorkChecking.CANCEL));
                    }
                    EngineStaticsManager.gifWifiNotifyCancel++;
                    GifCategoriesModel.getInstance().networkChecking = GifCategoriesModel.NetWorkChecking.CANCEL;
                    // Passing false makes the model's showCategories receive false.
                    dismissWithResult(false);
                    break;
                case R.id.tv_gif_notify_continue:
                    if (neverAgainCheck.isChecked()) {
                        SettingMgr.getInstance().setValue(SettingField.GIF_NOTIFY_NEVER_AGAIN_V1,
                                String.valueOf(GifCategoriesModel.NetWorkChecking.CONTINUE));
                    }
                    EngineStaticsManager.gifWifiNotifyContinue++;
                    GifCategoriesModel.getInstance().networkChecking = GifCategoriesModel.NetWorkChecking.CONTINUE;
                    dismissWithResult(true);
                    break;
                default:
                    break;
            }
        }
    };

    public GifNotifyWindow(ImeViewGroup anchorGroup) {
        super(2, anchorGroup);
        // setAttachedInDecor exists from API 22. Both Exception and Error are caught, so a failure
        // here only prints a stack trace and construction continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                setAttachedInDecor(false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } catch (Error e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // A translucent black fill covers the window area around the dialog box.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#41000000")));
        setContentView(dialogView);

        setTouchable(true);
        // The null checks guard against a layout that lacks either button id; in that case that
        // button simply gets no listener.
        if (continueView != null) {
            continueView.setOnClickListener(buttonClickListener);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(buttonClickListener);
        }
    }

    @Override
    public final void computeLayout() {
        // The window is shown first and the listener that does all sizing is installed after it,
        // so nothing is measured or laid out until onShow runs.
        show();

        showListener = new ImePopupWindow.OnShowListener() {
            @Override
            public final void onShow() {
                // All sizes below scale from a 1080 by 772 reference, where width is the anchor's
                // width and height spans the keyboard view plus the top container.
                int width = anchorGroup.getWidth();
                int height = anchorGroup.getKeyboardView().getHeight() + anchorGroup.getTopContainer().getHeight();
                int bgWidth;
                int bgHeight;
                int bgMarginTop;
                int titleWidth;
                int titleMarginLeft;
                int btWidth;
                int btHeight;
                int btMarginOffset;

                // Cleared on every showing, so a tick from an earlier prompt never carries into a
                // new one.
                neverAgainCheck.setChecked(false);

                int px1080 = 1080;
                int px772 = 772;

                // Compares aspect ratios without dividing; the test is true when the area is wider
                // than 1080:772, and then the box width follows height instead. For example, width
                // 1440 and height 772 gives 833760 < 1111680, so bgWidth is 882 rather than 1176.
                // At exactly 1080 by 772 the else branch gives 882, 567 and a margin of 92.
                if ((height * px1080) < (width * px772)) {
                    bgWidth = (882 * height) / px772;
                    bgHeight = (567 * height) / px772;

                    bgMarginTop = (92 * height) / px772;

                } else {
                    bgWidth = (882 * width) / px1080;
                    bgHeight = (567 * height) / px772;

                    bgMarginTop = (92 * height) / px772;
                }
                Configuration config = context.getResources().getConfiguration();

                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
                int content = RelativeLayout.CENTER_IN_PARENT;
                // Any Throwable from addRule is swallowed, which leaves the params without the
                // centering rule.
                try {
                    bgParams.addRule(content);
                } catch (Throwable e) {
                }
                dialogBgLayout.setLayoutParams(bgParams);

                // Title width scales with width but its left margin scales with height; its top
                // margin reuses bgMarginTop.
                titleWidth = (738 * width) / px1080;
                titleMarginLeft = (82 * height) / px772;
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                titleParams.setMargins(titleMarginLeft, bgMarginTop, 0, 0);
                // dpToPx results are applied as raw pixels, so text size follows screen density
                // rather than the scaled box.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 16.0F));
                titleView.setLayoutParams(titleParams);

                // Button size and the gap around it all scale with width: at width 1080 they are
                // 342 by 108 with a 48 px gap.
                btHeight = (108 * width) / px1080;
                btWidth = (342 * width) / px1080;
                btMarginOffset = (48 * width) / px1080;
                continueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14.0F));
                cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14.0F));
                continueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14.0F));
                checkTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14.0F));


                RelativeLayout.LayoutParams continueParams = new RelativeLayout.LayoutParams(btWidth, btHeight);
                // Continue sits in the bottom end corner. Cancel and the checkbox row are placed
                // relative to its id, so it must keep the id tv_gif_notify_continue.
                continueParams = LayoutParamUtils.alignParentEnd(continueParams);
                continueParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                continueParams.setMargins(0, 0, btMarginOffset, btMarginOffset);
                continueView.setLayoutParams(continueParams);

                RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(btWidth, btHeight);
                // Both LEFT_OF and START_OF are set so that cancel comes before continue in either
                // layout direction.
                cancelParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_gif_notify_continue);
                cancelParams.addRule(RelativeLayout.START_OF, R.id.tv_gif_notify_continue);
                cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cancelParams.setMargins(0, 0, 0, btMarginOffset);
                cancelView.setLayoutParams(cancelParams);

                // At width 1080 the checkbox row is 54 px high, with a 70 px left margin and a 40
                // px bottom margin above the continue button.
                int checkHeight = (54 * width) / px1080;
                int checkBottomOffset = (70 * width) / px1080;
                int checkStartOffset = (40 * width) / px1080;
                RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, checkHeight);
                checkParams = LayoutParamUtils.alignParentStart(checkParams);
                checkParams.addRule(RelativeLayout.ABOVE, R.id.tv_gif_notify_continue);
                // In right-to-left layouts the same 70 px is also applied as the right margin.
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    checkParams.setMargins(checkBottomOffset, 0, checkBottomOffset, checkStartOffset);
                } else {
                    checkParams.setMargins(checkBottomOffset, 0, 0, checkStartOffset);
                }
                checkContainer.setLayoutParams(checkParams);

                // Incremented on each showing, alongside the cancel and continue counters bumped
                // by the click listener.
                EngineStaticsManager.gifWifiNotifyShow++;
            }
        };
    }

    // Closes the dialog and publishes the user's choice to the GIF model.
    private boolean dismissWithResult(boolean proceed) {
        dismiss();
        GifCategoriesModel model = GifCategoriesModel.getInstance();
        // When showCategories is null, nothing is published, and the choice lives only in
        // networkChecking as set by the click listener.
        if (model.showCategories != null) {
            model.showCategories.setValue(proceed);
        }
        return proceed;
    }
}
