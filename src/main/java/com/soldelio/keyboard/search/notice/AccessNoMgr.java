/*
 * Works out whether accessibility-based smart reply can run by combining the system accessibility
 * flag from AccessMgr with the stored SMART_REPLY_ACCESSIBILITY setting into an AccessState, and
 * shows notices that send the user to the system accessibility settings. One shared instance holds
 * at most one keyboard popup, one app popup and one auto-dismiss timer. Creating a popup first
 * tears down the previous one of the same kind, and dismissAll clears all three together. Keyboard
 * notices are placed over the ImeViewGroup and report their dismissal to an OverController
 * listener, while app notices fill the given root view. Each state query also rebuilds the cached
 * switch JSON.
 */
package com.soldelio.keyboard.search.notice;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.overkeyboard.OverController;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.service.access.AccessMgr;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.ActivityUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.LayoutUtils;

import java.util.HashMap;
import java.util.Map;

public class AccessNoMgr {

    public static final String TAG = AccessNoMgr.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AccessNoMgr instance;

    /**
     * Set only for the disabled and second keyboard notices; cleared when it finishes, when it is
     * cancelled, or when a new keyboard popup is created.
     */
    private CountDownTimer timer;
    /**
     * Keyboard popup; null when none has been created or after dismissPopup has run.
     */
    private ImePopupWindow popupWindow;
    private CustomPopupWindow customPopupWindow;
    /**
     * Starts as an empty JSON object and is overwritten by every queryAccessState call.
     */
    private String accessInfo = "{}";

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static AccessNoMgr getInstance() {
        if (instance == null) {
            synchronized (AccessNoMgr.class) {
                if (instance == null) {
                    instance = new AccessNoMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the two flags onto four states: setting off and system off gives NOT_ENABLED, setting
     * on and system off gives DISABLED, both on gives ENABLED, and setting off with system on
     * gives CLOSED. The four branches cover every combination, so the initial value only stands
     * when the first branch is taken anyway.
     */
    public final AccessState queryAccessState() {
        AccessState accessState = AccessState.ACCESS_STATE_NOT_ENABLED;
        AccessMgr.getInstance();
        boolean accessInput = AccessMgr.isAccessibilityEnabled();
        // Boolean.parseBoolean returns true only for the text "true" in any case; null or any
        // other value gives false, so a missing setting counts as off.
        boolean opened = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.SMART_REPLY_ACCESSIBILITY));

        if (!opened && !accessInput) {
            accessState = AccessState.ACCESS_STATE_NOT_ENABLED;
        } else if (opened && !accessInput) {
            accessState = AccessState.ACCESS_STATE_DISABLED;
        } else if (opened && accessInput) {
            accessState = AccessState.ACCESS_STATE_ENABLED;
        } else if (!opened && accessInput) {
            accessState = AccessState.ACCESS_STATE_CLOSED;
        }
        // Rebuilt on every call, so the cached JSON always matches the most recent check.
        accessInfo = buildSwitchJson(accessInput, opened);
        return accessState;
    }

    /** The switch JSON (system accessibility and the stored setting), refreshed by this call. */
    public final String getAccessInfo() {
        queryAccessState();
        return accessInfo;
    }

    /**
     * True whenever system accessibility is on, whatever the stored setting, because both ENABLED
     * and CLOSED come from accessInput being true.
     */
    public static boolean isAccessOn() {
        final AccessState state = getInstance().queryAccessState();
        return state == AccessState.ACCESS_STATE_ENABLED || state == AccessState.ACCESS_STATE_CLOSED;
    }

    /**
     * Needs both the system flag and the stored setting to be on.
     */
    public static boolean isAccessEnabled() {
        final AccessState state = getInstance().queryAccessState();
        return state == AccessState.ACCESS_STATE_ENABLED;
    }

    /**
     * show notice on ime view
     */
    public final void showNotice(final ImeViewGroup imeViewGroup, AccessNoticeType type,
        final OverController.OnDismissListener listener) {

        final Context context = imeViewGroup.getContext();

        // Only the three keyboard notice types are handled; any other type leaves the screen
        // unchanged.
        switch (type) {
            case NOTICE_KEYBOARD_INTRO:
                // createPopup has already dismissed the previous popup and cancelled any timer, so
                // popupWindow now refers to a fresh full-cover window.
                createPopup(AccessNoticeType.NOTICE_KEYBOARD_INTRO, imeViewGroup);
                final View access_view = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_access_introduce_view, imeViewGroup, false);
                final View ll_access_view = access_view.findViewById(R.id.ll_access_view);
                popupWindow.setContentView(access_view);
                TextView tv_title_a = (TextView) access_view
                        .findViewById(R.id.tv_title);
                TextView negative = (TextView) access_view
                        .findViewById(R.id.negative);
                TextView positive = (TextView) access_view
                        .findViewById(R.id.positive);
                // Sizes are given in pixels converted from dp, so they follow screen density but
                // not the user's font scale.
                tv_title_a.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 16));
                negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 16));
                positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 16));
                // The body swallows its own taps while a tap on the surrounding root closes the
                // notice.
                ll_access_view.setOnClickListener(emptyClickListener);
                access_view.setOnClickListener(dismissClickListener);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context
                        // that is not an activity, and NO_HISTORY keeps the settings screen out of
                        // the back stack once the user leaves it.
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        ActivityUtils.startActivitySafely(context, intent);
                        Toast.makeText(context, context.getString(R.string.access_open_toast), Toast.LENGTH_SHORT).show();
                        // Closes the notice once the user has been sent to settings, so it is not
                        // still showing on return.
                        dismissAll();
                    }
                });
                negative.setOnClickListener(dismissClickListener);
                // Runs on any dismissal route, whether a button, the background or dismissAll, and
                // reports false for the intro notice.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        listener.onDismiss(false);
                    }
                });
                popupWindow.show();
                break;

            case NOTICE_KEYBOARD_DISABLED:
                createPopup(AccessNoticeType.NOTICE_KEYBOARD_DISABLED, imeViewGroup);
                final View renotify_view = LayoutInflater.from(context).inflate(R.layout.dialog_access_renotify_view, imeViewGroup, false);
                final View ll_access_view_renotify = renotify_view.findViewById(R.id.ll_access_view);
                popupWindow.setContentView(renotify_view);
                TextView tv_title = (TextView) renotify_view
                        .findViewById(R.id.tv_title);
                TextView renotify_negative = (TextView) renotify_view
                        .findViewById(R.id.negative);
                TextView renotify_positive = (TextView) renotify_view
                        .findViewById(R.id.positive);
                ll_access_view_renotify.setOnClickListener(emptyClickListener);
                renotify_view.setOnClickListener(dismissClickListener);
                renotify_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        ActivityUtils.startActivitySafely(context, intent);
                        Toast.makeText(context, context.getString(R.string.access_open_toast), Toast.LENGTH_SHORT).show();
                        dismissAll();
                    }
                });
                renotify_negative.setOnClickListener(dismissClickListener);

                // This reminder closes itself after the delay; no dismiss listener is attached for
                // this type, so the caller's listener is not called.
                startDismissTimer(AccessNoticeType.NOTICE_KEYBOARD_DISABLED);
                popupWindow.show();
                break;

            case NOTICE_KEYBOARD_SECOND:
                createPopup(AccessNoticeType.NOTICE_KEYBOARD_SECOND, imeViewGroup);
                final View tipi_view = LayoutInflater.from(context).inflate(R.layout.dialog_access_tipi_tip_popup_layout, imeViewGroup, false);
                View ll_access_tipi_view = tipi_view.findViewById(R.id.ll_access_tipi);
                TextView tv_access_tipi_notice = (TextView) tipi_view.findViewById(R.id.tv_access_tipi_notice);
                TextView tv_access_tipi_confirm = (TextView) tipi_view.findViewById(R.id.tv_access_tipi_confirm);
                tv_access_tipi_notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 12));
                tv_access_tipi_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 12));
                // Both label widths are measured with the 12dp paint set above, so the sizes must
                // be set before this point.
                float tv_description_width = tv_access_tipi_confirm.getPaint().measureText(tv_access_tipi_confirm.getText().toString());
                float tv_notice_width = tv_access_tipi_notice.getPaint().measureText(tv_access_tipi_notice.getText().toString());
                int spaceWidth = LayoutUtils.dpToPx(context, 16);
                // Popup width is both labels plus 16dp of spacing; for example labels of 200px and
                // 80px at density 3 (16dp = 48px) give 328px.
                int textWidth = (int) (tv_description_width + tv_notice_width) + spaceWidth;
                // Measures the content at its natural size, with no limit from a parent, before it
                // is attached.
                tipi_view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                tv_access_tipi_notice.setOnClickListener(dismissClickListener);
                tv_access_tipi_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        ActivityUtils.startActivitySafely(context, intent);
                        Toast.makeText(context, context.getString(R.string.access_open_toast), Toast.LENGTH_SHORT).show();
                        dismissAll();
                    }
                });
                popupWindow.setContentView(tipi_view);
                // show at
                int location_on_Y = imeViewGroup.getTopContainerTopDistanceToScreenBottom() - 15;
                final int topContainerOnScreenLocationX = CommonUtils.getLocationOnScreenX(imeViewGroup.getTopContainer());
                // Places the tip left of the top container by about 79% (510/644) of its width.
                // With container X 900 and textWidth 328, 328*510/644 is 259 after integer
                // division, so X = 900 - 259 + 5 = 646. Multiplying before dividing keeps integer
                // precision.
                int location_on_X = topContainerOnScreenLocationX - textWidth * 510 / 644 + 5;

                if (LayoutUtils.isRightAligned()) { // measure the tip position from the right edge of the screen
                    // For example, a 1080px screen at density 3 loses 252px for 84dp and 328*52/63
                    // = 270 for the text, giving X = 558.
                    location_on_X = context.getResources().getDisplayMetrics().widthPixels -
                            CommonUtils.dpToPx(context, 84) - textWidth * 52 / 63;
                }
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "show tipi popup at Y: " + location_on_Y);
                }
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "show tipi popup at X: " + location_on_X);
                }
                // Subtracts the keyboard view's offset from CommonUtils.getOffsetX from the
                // screen-based X before it is handed to the popup.
                location_on_X = location_on_X - CommonUtils.getOffsetX(imeViewGroup);
                popupWindow.setOffsetAndWidth(location_on_X, location_on_Y, textWidth);
                popupWindow.show();
                // The tip closes itself after the delay; the listener below reports true for this
                // type and is set after show, which still works because dismissal only happens
                // later.
                startDismissTimer(AccessNoticeType.NOTICE_KEYBOARD_SECOND);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        listener.onDismiss(true);
                    }
                });
                break;
        }
    }

    // show notice on app root view, filling its parent
    public final void showAppNotice(ViewGroup viewGroup, AccessNoticeType type) {

        final Context context = viewGroup.getContext();

        // Only the two app notice types are handled; keyboard types do nothing here.
        switch (type) {
            case NOTICE_APP_ENABLED:
                createCustomPopup(context);
                final View access_view = LayoutInflater.from(context).inflate(R.layout.dialog_access_introduce_view, viewGroup, false);
                final View ll_access_view = access_view.findViewById(R.id.ll_access_view);
                customPopupWindow.setContentView(access_view);
                // Filling the root lets the background take every tap outside the card and dismiss
                // the notice.
                customPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
                customPopupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT;
                TextView tv_title_a = (TextView) access_view.findViewById(R.id.tv_title);
                TextView negative = (TextView) access_view.findViewById(R.id.negative);
                TextView positive = (TextView) access_view.findViewById(R.id.positive);
                tv_title_a.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context,16));
                negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context,16));
                positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context,16));
                // INVISIBLE keeps the button's space, so the card keeps the same layout as the
                // intro notice while its only action becomes a dismiss-only got-it button.
                negative.setVisibility(View.INVISIBLE);
                tv_title_a.setText(context.getText(R.string.access_enabled_title));
                positive.setText(R.string.access_enable_got_it);
                ll_access_view.setOnClickListener(emptyClickListener);
                access_view.setOnClickListener(dismissClickListener);
                positive.setOnClickListener(dismissClickListener);
                negative.setOnClickListener(dismissClickListener);
                // Anchored at the top-left with no offset, which together with MATCH_PARENT covers
                // the whole root view.
                customPopupWindow.show(viewGroup, Gravity.TOP | Gravity.LEFT, 0, 0);
                break;
            case NOTICE_APP_DISABLED:
                createCustomPopup(context);
                // Unlike the keyboard reminder, no timer is started, so this notice stays until
                // the user taps it.
                final View renotify_view = LayoutInflater.from(context).inflate(R.layout.dialog_access_notice_view, viewGroup, false);
                final View ll_access_view_renotify = renotify_view.findViewById(R.id.ll_access_view);
                customPopupWindow.setContentView(renotify_view);
                customPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
                customPopupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT;
                TextView tv_title = (TextView) renotify_view.findViewById(R.id.tv_title);
                TextView renotify_negative = (TextView) renotify_view.findViewById(R.id.negative);
                TextView renotify_positive = (TextView) renotify_view.findViewById(R.id.positive);
                ll_access_view_renotify.setOnClickListener(emptyClickListener);
                renotify_view.setOnClickListener(dismissClickListener);
                renotify_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        ActivityUtils.startActivitySafely(context, intent);
                        Toast.makeText(context, context.getString(R.string.access_open_toast), Toast.LENGTH_SHORT).show();
                        dismissAll();
                    }
                });
                renotify_negative.setOnClickListener(dismissClickListener);
                customPopupWindow.show(viewGroup, Gravity.TOP | Gravity.LEFT, 0, 0);
                break;
        }
    }

    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // consumes clicks on the dialog body so they don't reach the dismissing root view
        }
    };

    /**
     * Shared by backgrounds, negative buttons and the got-it button; it closes every popup and the
     * timer, not only the one tapped.
     */
    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAll();
        }
    };

    /**
     * Nulling the field records that no popup is showing, so a second call does nothing.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void dismissCustomPopup() {
        if (customPopupWindow != null) {
            customPopupWindow.dismiss();
            customPopupWindow = null;
        }
    }

    /**
     * Cancelling the timer here stops a pending onFinish from closing a notice that is shown
     * later.
     */
    public final void dismissAll() {
        dismissCustomPopup();
        dismissPopup();
        cancelTimer();
    }

    /**
     * Replaces the keyboard popup with a new one over imeViewGroup. The intro and disabled
     * notices cover the keyboard and the top bar (type 2); the second notice is a small tip whose
     * place the caller sets with setOffsetAndWidth (type 0 keeps those values).
     */
    private void createPopup(final AccessNoticeType type, final ImeViewGroup imeViewGroup) {
        dismissPopup();
        cancelTimer();
        popupWindow = new ImePopupWindow(type == AccessNoticeType.NOTICE_KEYBOARD_SECOND ? 0 : 2, imeViewGroup);
        popupWindow.setClippingEnabled(false);
        // Only the small tip closes on an outside touch; the full-cover notices rely on their
        // background click instead.
        popupWindow.setOutsideTouchable(type == AccessNoticeType.NOTICE_KEYBOARD_SECOND);
    }

    /** Replaces the app popup with a new one, sized later by the caller. */
    private void createCustomPopup(Context context) {
        dismissCustomPopup();
        customPopupWindow = new CustomPopupWindow(context);
    }

    /** Time a reminder notice stays up before it closes by itself. */
    private static final long NOTICE_DISMISS_DELAY = 5000L;

    /** Closes every notice after NOTICE_DISMISS_DELAY unless one is dismissed earlier. */
    private void startDismissTimer(AccessNoticeType type) {
        // Cancelled first so that only one timer is ever pending.
        cancelTimer();
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "startDismissTimer " + type);
        }
        // Interval and duration are equal, so the timer acts as a single delay and onTick has
        // nothing to do.
        timer = new CountDownTimer(NOTICE_DISMISS_DELAY, NOTICE_DISMISS_DELAY) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared before dismissAll, so its cancelTimer call does not cancel the timer
                // that is finishing.
                timer = null;
                dismissAll();
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** {"access":system accessibility on,"open":smart reply setting on}, sent with the statistics. */
    private static String buildSwitchJson(boolean accessInput, boolean opened) {
        // For example, system accessibility on with the setting off gives access=true and
        // open=false.
        Map<String, Object> map = new HashMap<>();
        map.put("access", accessInput);
        map.put("open", opened);
        return new JSONObject(map).toJSONString();
    }
}
