/*
 * Shows a view as an overlay inside the activity's own window by adding it to the
 * android.R.id.content frame, not by opening a separate window. show finds that frame from the
 * anchor's root view. showAtLocation then builds FrameLayout params from the gravity, the size and
 * the x/y margins, optionally wraps the content in a background frame, wraps the result in a
 * PopupDecorView and adds it to the frame. dismiss removes both views and notifies the listener.
 * The showing flag gates the calls: setContentView and showAtLocation do nothing while it is set,
 * and dismiss acts only while it is set.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class CustomPopupWindow {

    private static final String TAG = CustomPopupWindow.class.getSimpleName();

    private Context context;

    /**
     * The caller's view. While showing, its parent is either the background wrapper or the decor
     * frame.
     */
    View contentView;

    /**
     * The frame that is added to the content parent while showing; dismiss sets it back to null.
     */
    PopupDecorView decorView;

    /**
     * The android.R.id.content view that show found; dismiss removes the decor from it.
     */
    private ViewGroup contentParent;

    /**
     * When non-null, the content is wrapped in a PopupBackgroundView that draws this drawable
     * behind it.
     */
    private Drawable background;

    private boolean focusable = true;

    /**
     * When true, the decor's onTouchEvent dismisses on a touch-down outside the content or on
     * ACTION_OUTSIDE.
     */
    boolean outsideTouchable = false;

    /**
     * When true, the decor is always appended as the last child of the content parent. Otherwise,
     * if that parent has two or more children, it is inserted before the last two.
     */
    public boolean insertBelowTop = false;

    /**
     * Used only when negative, such as the MATCH_PARENT or WRAP_CONTENT constants. A zero or
     * positive value falls back to height.
     */
    private int heightOverride;

    /**
     * Records the height value most recently put into the layout params.
     */
    private int appliedHeight;

    private int widthOverride;

    private int appliedWidth;

    public int height;

    public int width;

    /**
     * NO_GRAVITY is turned into START|TOP when the layout params are built.
     */
    private int gravity = Gravity.NO_GRAVITY;

    public boolean showing;

    /**
     * The view placed inside the decor: either the background wrapper or the content view itself.
     */
    private View contentWrapper;

    public interface OnDismissListener {
        public abstract void onDismiss();
    }

    /**
     * Typed as the platform PopupWindow listener rather than the nested interface. It is called
     * after all views are removed.
     */
    public PopupWindow.OnDismissListener dismissListener;

    public interface OnShowListener {}

    /**
     * If set and it returns true, the decor consumes the touch before any child sees it.
     */
    private View.OnTouchListener touchListener;

    {
        // Both sizes default to WRAP_CONTENT, so the popup is sized to its content unless they are
        // changed.
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public CustomPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Ignored while showing, so the attached view cannot be swapped mid-display. A null context is
     * filled in from the view.
     */
    public final void setContentView(View contentView) {
        if (showing) {
            return;
        }
        this.contentView = contentView;
        if (context == null && this.contentView != null) {
            context = this.contentView.getContext();
        }
    }

    /** Alias of {@link #show(View, int, int, int)}. */
    public final void showPopup(View parent, int gravity, int x, int y) {
        show(parent, gravity, x, y);
    }

    public final void dismiss() {
        if (isShowing()) {
            ViewGroup contentParent = this.contentParent;
            View decorView = this.decorView;
            View contentView = this.contentView;
            ViewGroup viewGroup = null;
            // The parent must be read before the decor is removed, because it is the wrapper or
            // the decor, whichever holds the content.
            ViewParent parent = contentView.getParent();
            if (parent instanceof ViewGroup) {
                viewGroup = (ViewGroup) parent;
            }

            showing = false;
            if (decorView.getParent() != null) {
                contentParent.removeView(decorView);
            }
            // Detaches the content view so the next show can add it again; a view that still has a
            // parent cannot be added elsewhere.
            if (viewGroup != null) {
                viewGroup.removeView(contentView);
            }
            this.decorView = null;
            contentWrapper = null;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * Shows nothing when parent is null or its root has no android.R.id.content view; only the
     * second case logs a warning.
     */
    public final void show(View parent, int gravity, int x, int y) {
        ViewGroup decorView = null;
        if (parent != null) {
            decorView = (ViewGroup) parent.getRootView();
        }
        if (decorView != null) {
            ViewGroup contentParent = (ViewGroup) decorView.findViewById(android.R.id.content);
            if (contentParent != null) {
                this.contentParent = contentParent;
                decorView = contentParent;
            } else {
                Log.w(TAG, "Cannot find android.R.id.content view to add CustomPopupWindow");
                decorView = null;
            }
        }
        if (decorView != null) {
            showAtLocation(decorView, gravity, x, y);
        }
    }

    private void showAtLocation(ViewGroup root, int gravity, int x, int y) {
        if (isShowing() || contentView == null) {
            return;
        }
        this.gravity = gravity;
        // Width and height start at 0 and are always overwritten below.
        ViewGroup.LayoutParams p = new FrameLayout.LayoutParams(0, 0);
        ((FrameLayout.LayoutParams) p).gravity = this.gravity == Gravity.NO_GRAVITY ? Gravity.START | Gravity.TOP : this.gravity;
        // Example: with heightOverride -1, p.height is -1 whatever height holds; with
        // heightOverride 0, height is used.
        if (heightOverride < 0) {
            p.height = appliedHeight = heightOverride;
        } else {
            p.height = appliedHeight = height;
        }
        if (widthOverride < 0) {
            p.width = appliedWidth = widthOverride;
        } else {
            p.width = appliedWidth = width;
        }
        // Every vertical gravity except BOTTOM measures y from the top. For example,
        // CENTER_VERTICAL sets topMargin = y, while BOTTOM sets bottomMargin = y, measured up from
        // the bottom edge.
        if ((this.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP || (this.gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM) {
            ((FrameLayout.LayoutParams) p).topMargin = y;
        } else {
            ((FrameLayout.LayoutParams) p).bottomMargin = y;
        }
        // start/left gravity uses the left margin, end/right gravity the right one
        if ((this.gravity & Gravity.START) == Gravity.START || (this.gravity & Gravity.LEFT) == Gravity.LEFT) {
            ((FrameLayout.LayoutParams) p).leftMargin = x;
        } else if ((this.gravity & Gravity.END) == Gravity.END || (this.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            ((FrameLayout.LayoutParams) p).rightMargin = x;
        } else {
            ((FrameLayout.LayoutParams) p).leftMargin = x;
        }
        // START and END gravities also set relative margins, so x follows the layout direction.
        // Plain LEFT or RIGHT keeps only the absolute margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if ((this.gravity & Gravity.START) == Gravity.START) {
                ((FrameLayout.LayoutParams) p).setMarginStart(x);
            } else if ((this.gravity & Gravity.END) == Gravity.END) {
                ((FrameLayout.LayoutParams) p).setMarginEnd(x);
            }
        }
        if (contentView == null || context == null) {
            throw new IllegalStateException("You must specify a valid content view by "
                            + "calling setContentView() before attempting to show the popup."
            );
        }
        // The content fills the wrapper, and the wrapper takes the positioned params p, so the
        // background covers exactly the popup's area.
        if (background != null) {
            View contentView = this.contentView;
            PopupBackgroundView popupBackgroundView = new PopupBackgroundView(context);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupBackgroundView.addView(contentView, layoutParams);
            contentWrapper = popupBackgroundView;
            contentWrapper.setBackground(background);
        } else {
            contentWrapper = contentView;
        }
        View contentView = contentWrapper;
        PopupDecorView popupDecorView = new PopupDecorView(context);
        popupDecorView.addView(contentView, p);
        decorView = popupDecorView;
        PopupDecorView decorView = this.decorView;
        // Focus in touch mode lets the decor take focus and receive key events such as Back, which
        // PopupDecorView handles.
        decorView.setFitsSystemWindows(false);
        decorView.setFocusable(true);
        decorView.setFocusableInTouchMode(true);
        if (root != null) {
            showing = true;

            // This three-argument addView passes a width and height of -1 (MATCH_PARENT) and
            // appends the decor. Example of the other branch: with 3 children the decor is
            // inserted at index 1, below the last two.
            if (insertBelowTop || root.getChildCount() <= 1) {
                root.addView(decorView, -1, -1);
            } else {
                root.addView(decorView, root.getChildCount() - 2);
            }
        }
    }

    private boolean isShowing() {
        return showing;
    }

    /**
     * A full-size frame that holds the content wrapper and turns Back presses and outside touches
     * into dismiss calls.
     */
    private class PopupDecorView extends FrameLayout {
        public PopupDecorView(Context context) {
            super(context);
            // Clears the flag that lets a ViewGroup skip its own drawing.
            setWillNotDraw(false);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (getKeyDispatcherState() == null) {
                    return super.dispatchKeyEvent(event);
                }

                // Consumes the first Back down and starts tracking it; held-key repeats fall
                // through to the default dispatch.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    // Dismisses only on the up event of a press this view tracked, and only if it
                    // was not cancelled.
                    if (state != null && state.isTracking(event) && !event.isCanceled()) {
                        dismiss();
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (touchListener != null && touchListener.onTouch(this, ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            View contentView = null;
            // The single child is the content wrapper, and its bounds define "outside".
            if (CustomPopupWindow.this.contentView != null && decorView.getChildCount() == 1) {
                contentView = decorView.getChildAt(0);
            }
            if (contentView == null) {
                return super.onTouchEvent(event);
            }

            if (!outsideTouchable) {
                return super.onTouchEvent(event);
            }

            int x = (int)event.getX();
            int y = (int)event.getY();

            // Right and bottom edges are exclusive. Example: content at left 10, right 110 — a
            // touch-down at x = 110 dismisses.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < contentView.getLeft() || x >= contentView.getRight()
                                            || y < contentView.getTop() || y >= contentView.getBottom())) {
                dismiss();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * A plain frame whose background, set in showAtLocation, is drawn behind the content.
     */
    private class PopupBackgroundView extends FrameLayout {
        public PopupBackgroundView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            return super.onCreateDrawableState(extraSpace);
        }
    }
}
