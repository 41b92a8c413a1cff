/*
 * A PopupWindow tied to an ImeViewGroup that works out its own size and position from its show
 * type and the group's current layout. Showing is always posted to the group's message queue:
 * show() and showDelayed() post a runnable that computes the layout, shows the window and
 * registers it in the group's popupWindows set, whose layout listener then calls refreshLayout()
 * so the popup follows later layout changes. Drop-down showing goes through a single pending
 * DropDownRunnable that a newer request or dismiss() cancels. dismiss() cancels both kinds of
 * pending show, unregisters the popup and drops its show listener.
 */
package com.soldelio.keyboard.views;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImePopupWindow extends PopupWindow {
    protected final ImeViewGroup anchorGroup;
    /**
     * Selects the case in computeLayout: 1 full screen, 2 over the top container and keyboard, 3
     * bottom-anchored above the over container; any other value leaves the layout fields as
     * setOffsetAndWidth last set them.
     */
    private final int showType;

    // Computed layout property
    private int width,height,xOffset,yOffset, gravity;

    protected OnShowListener showListener;
    public final Context context;
    private boolean suppressed = false;

    /**
     * At most one drop-down is pending; it is cleared when it runs or is cancelled, so a newer
     * request replaces an older one.
     */
    private DropDownRunnable dropDownRunnable;

    public ImePopupWindow(@ShowType int showType, ImeViewGroup anchorGroup) {
        super(anchorGroup);
        this.context = anchorGroup.getContext();
        this.showType = showType;
        this.anchorGroup = anchorGroup;
    }

    /**
     * Fills width, height, offsets and gravity from the anchor group's layout at the time of the
     * call, so it must run after the group has been laid out to get real sizes.
     */
    private void computeLayout() {
        switch (showType) {
            case 2: // under candidate
                width = anchorGroup.getWidth();
                // For example a keyboard view 600 px high under a 120 px top container gives 720,
                // and yOffset is the top container's y in the window, so the popup covers both
                // areas.
                height = anchorGroup.getKeyboardView().getHeight() + anchorGroup.getTopContainer().getHeight();
                final int[] loc = {0, 0};
                anchorGroup.getTopContainer().getLocationInWindow(loc);
                xOffset = 0;
                yOffset = loc[1];
                gravity = Gravity.NO_GRAVITY;
                break;
            case 1: // full screen
                width = anchorGroup.getContext().getResources().getDisplayMetrics().widthPixels;
                height = anchorGroup.getContext().getResources().getDisplayMetrics().heightPixels;
                ViewParent parent = anchorGroup.getParent();
                // When the group sits directly in the platform input area, that view's height
                // replaces the full display height.
                if (parent != null && parent instanceof View) {
                    View view = (View)parent;
                    if (view.getId() == android.R.id.inputArea) {
                        height = view.getHeight();
                    }
                }

                xOffset = 0;
                yOffset = 0;
                gravity = Gravity.NO_GRAVITY;
                break;
            case 3: // above candidate
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                xOffset = 0;
                // With bottom gravity the offset counts up from the screen bottom, so the popup's
                // bottom edge lands on the over container's top.
                yOffset = anchorGroup.getTopContainerTopDistanceToScreenBottom();
                gravity = Gravity.BOTTOM | Gravity.START;
                break;
            default:
        }
    }

    /**
     * Does nothing while hidden; the group's layout listener calls it for every showing popup.
     */
    public final void refreshLayout() {
        if (!isShowing()) return;
        computeLayout();
        update(xOffset, yOffset, width, height);
    }

    /**
     * These values survive only for show types that computeLayout leaves untouched, because the
     * show runnable calls computeLayout before applying the size.
     */
    public final void setOffsetAndWidth(int xOffset, int yOffset, int width) {
        gravity = Gravity.BOTTOM | Gravity.START;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            computeLayout();
            setWidth(width);
            setHeight(height);
            try {
                // Calls the superclass because this class's own showAtLocation throws.
                ImePopupWindow.super.showAtLocation(anchorGroup, gravity, xOffset, yOffset);
                // Reached only when showing succeeded, so a failed show is neither registered nor
                // reported to the listener.
                anchorGroup.popupWindows.add(ImePopupWindow.this);
                if (showListener != null) {
                    showListener.onShow();
                }
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * A delay of zero or less still posts, so the window appears only after the current message,
     * never during the caller's own call.
     */
    public final void showDelayed(long delayed) {
        if (delayed > 0 ) {
            anchorGroup.postDelayed(showRunnable, delayed);
        } else {
            anchorGroup.post(showRunnable);
        }
    }

    public final void show() {
        showDelayed(0L);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Callers must go through show() or showDelayed(), which compute the layout and register
        // the popup.
        throw new RuntimeException("can not invoke this method");
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff)
    {
        // From KitKat on the drop-down is shown at once; below it the request is queued like the
        // four-argument form, with gravity -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.showAsDropDown(anchor, xOff, yOff);
        } else {
            scheduleDropDown(anchor,xOff,yOff,-1);
            anchorGroup.post(dropDownRunnable);
        }
    }

    private void cancelPendingDropDown() {
        if (dropDownRunnable!=null) {
            anchorGroup.removeCallbacks(dropDownRunnable);
            dropDownRunnable = null;
        }
    }

    /**
     * Cancels any queued drop-down first, so only the latest request runs.
     */
    private void scheduleDropDown(View anchor, int xOff, int yOff, int gravity) {
        cancelPendingDropDown();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dropDownRunnable = new DropDownRunnable(anchor, xOff, yOff, gravity);
        } else {
            dropDownRunnable = new DropDownRunnable(anchor,xOff,yOff);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gr) {
        scheduleDropDown(anchor, xOff, yOff, gr);
        anchorGroup.post(dropDownRunnable);
    }

    @Override
    public void dismiss() {
        // Removing the show runnable means a dismiss before a posted show runs keeps the popup
        // from appearing at all.
        anchorGroup.removeCallbacks(showRunnable);
        cancelPendingDropDown();
        try {
            super.dismiss();
        } catch (Throwable ignored) {
        }
        anchorGroup.popupWindows.remove(this);
        // The listener is cleared, so it has to be set again before the next show.
        showListener = null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    /**
     * Holds the drop-down arguments until the posted run; below KitKat the gravity is ignored and
     * the three-argument superclass method is used.
     */
    private class DropDownRunnable implements Runnable {

        final View anchor;

        final int xOffset, yOffset;

        final int gravity;

        DropDownRunnable(View anchor, int xOffset, int yOffset, int gravity)
        {
            this.anchor = anchor;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            this.gravity = gravity;
        }

        DropDownRunnable(View anchor, int xOffset, int yOffset)
        {
            this.anchor = anchor;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            this.gravity = -1;
        }

        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ImePopupWindow.super.showAsDropDown(anchor, xOffset, yOffset, gravity);
                } else {
                    ImePopupWindow.super.showAsDropDown(anchor, xOffset, yOffset);
                }
            } catch (Throwable ignored) {
            }

            // Cleared even when showing failed, so cancelPendingDropDown has nothing left to
            // remove.
            dropDownRunnable = null;
        }
    }

    public interface OnShowListener {
        void onShow();
    }
}
