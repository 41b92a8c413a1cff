/*
 * Shows the rating prompt as a popup over the screen and routes its three buttons: decline opens
 * the feedback screen, rate opens the Play Store listing, and close records a close time in
 * RateContext, as does a tap on the backdrop. showAt() sizes and places the window, marks the
 * dialog shown in RateContext and sets the RunningStatus candidates flag. The dismiss listener
 * from initView() clears that flag again. EngineStaticsManager counters are bumped on show,
 * decline and rate.
 */
package com.soldelio.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.settings.RunningStatus;
import com.soldelio.ui.FeedBackActivity;
import com.soldelio.ui.ads.AdUtils;

/**
 * Full-screen rating prompt shown as a popup window. initView() must run before showAt(), because
 * showAt() expects the content view and the dismiss listener to already be set.
 */
public class RateDialog extends PopupWindow {
    private final int referenceWidth = 1080;
    private int referenceHeight = 1080;
    private View dialogView;
    private View rateView;
    private View noButton;
    private View rateButtonContainer;
    private ImageView closeButton;
    /**
     * Used for inflating, resources and starting activities. Activities are started with
     * FLAG_ACTIVITY_NEW_TASK, because this context need not be an Activity.
     */
    Context context;

    public RateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnCustomDialogListener {
    }

    /**
     * A single listener serves the decline, rate and close buttons, telling them apart by view id;
     * any other id does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_dialog_rate_no:
                    EngineStaticsManager.settingFeedback++;
                    EngineStaticsManager.ratePageCancel++;
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    context.startActivity(new Intent(context, FeedBackActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    dismiss();
                    break;
                case R.id.rate_button_container:
                    EngineStaticsManager.ratePageOk++;
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.soldelio.ime");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Null unless one of the URL's resolved handlers belongs to the Play Store
                    // package; see SoftWareCheckUtils.findMarketComponent.
                    ComponentName cn = SoftWareCheckUtils.findMarketComponent(context, intent);
                    // With Play Services present, the intent is pinned to the store component, or
                    // left implicit when cn is null, since setComponent(null) clears it. Without
                    // Play Services, any app that handles the URL may open it.
                    if (!AdUtils.isPlayServicesAvailable(context)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cn);
                    }
                    // The activity starts only when some activity resolves the intent; otherwise
                    // the no-browser toast is shown. The download counter and the dismiss below
                    // run in both cases.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        dismiss();
                    } else {
                        Toast.makeText(context, context.getString(R.string.theme_no_brower_notice), Toast.LENGTH_SHORT).show();
                    }
                    ++EngineStaticsManager.themeApkDownCount;
                    dismiss();
                    break;
                case R.id.iv_dialog_rate_close:
                    // Closing records the time in RateContext before dismissing; a backdrop tap
                    // from initView() does the same.
                    RateContext.getInstance().recordRateCloseTime();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the layout, wires every listener and sets the backdrop. Call it once, before
     * showAt().
     */
    public final void initView() {
        // Inflated with a null parent. The root view doubles as the full-screen backdrop, whose
        // taps close the dialog.
        dialogView = View.inflate(context, R.layout.dialog_rate, null);
        rateView = dialogView.findViewById(R.id.dialog_rate_view);
        // consume clicks on the dialog body so they don't reach the outer view
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Clears the candidates flag that showAt() sets, so the flag is reset whichever path
        // dismisses the dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (SLog.isEnabled()) {
                    SLog.log(RateDialog.class.getSimpleName(), "RateDialog popup window >> on dismiss");
                }
                RunningStatus.getInstance().setHasCandidates(false);
            }
        });
        setContentView(dialogView);
        noButton = dialogView.findViewById(R.id.btn_dialog_rate_no);
        rateButtonContainer = dialogView.findViewById(R.id.rate_button_container);
        closeButton = (ImageView) dialogView.findViewById(R.id.iv_dialog_rate_close);
        noButton.setOnClickListener(clickListener);
        rateButtonContainer.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        // setAttachedInDecor exists from API 22. With false, the popup is not clipped to the
        // parent's decor frame, so it can extend over the system bars. Exceptions and Errors alike
        // are only logged here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                setAttachedInDecor(false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } catch (Error e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        // A tap on the backdrop outside rateView counts as a close, just like the close button.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateContext.getInstance().recordRateCloseTime();
                dismiss();
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isSpecialVendor();
        }
    }

    private static boolean isSpecialVendor() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || "Galaxy Nexus".equalsIgnoreCase(Build.MODEL)
                || "Nokia".equalsIgnoreCase(Build.MANUFACTURER)
                || "Sony".equalsIgnoreCase(Build.MANUFACTURER)
                || "Samsung".equalsIgnoreCase(Build.MANUFACTURER)
                || "OnePlus".equalsIgnoreCase(Build.MANUFACTURER)
                || "Huawei".equalsIgnoreCase(Build.MANUFACTURER)
                || "GiONEE".equalsIgnoreCase(Build.MANUFACTURER)
                || "HTC".equalsIgnoreCase(Build.MANUFACTURER);

    }

    /**
     * Reads the status_bar_height resource id from the platform's internal R$dimen class by
     * reflection, then resolves it to pixels through the app's resources. Any failure, such as a
     * missing class or field, leaves -1.
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return statusBarHeight;
    }

    public final void showAt(View view, int width, int height, final int y) {
        // While the keyboard is visible, nothing is shown, counted or flagged.
        if (RunningStatus.getInstance().isKeyboardShown()) {
            return;
        }

        // delta stays 0 if getStatusBarHeight throws and is -1 when its lookup fails; both cases
        // leave height and y as given.
        int delta = 0;

        try {
            delta = getStatusBarHeight(context);
        } catch (Exception e) {
        }

        if (delta > 0) {
            // cover the status bar as well
            height += 2 * delta;
        }

        setWidth(width);
        setHeight(height);
        // For example, delta 72 and height 1920 give a window 2064 tall placed at y -72, reaching
        // 72 px past both the top and bottom edges. The caller's y is used only when delta is not
        // positive.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, delta > 0 ? -delta : y);
        // Set only after the window is shown; the dismiss listener from initView() clears it.
        RunningStatus.getInstance().setHasCandidates(true);
        RateContext.getInstance().markRateDialogShown();
        ++EngineStaticsManager.ratePageShow;
    }
}
