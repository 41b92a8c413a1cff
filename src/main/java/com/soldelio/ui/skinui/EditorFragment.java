/*
 * Hosts a text field in a panel that slides down from above the action bar over a dimmed
 * container, and hides it again when the keyboard closes, the backdrop is tapped or the fragment
 * pauses. show() makes the field focusable, fades the container in and animates the panel's top
 * margin from minus its height to zero, then requests focus and opens the soft keyboard. hide()
 * runs the reverse, and only after its slide ends does it make the container invisible and notify
 * the listener. The public visible flag is shared by every callback: a later hide stops the
 * keyboard from opening after a show, and a later show stops the hide's end step. show() also
 * registers a runtime handler for message 10056 that inserts adsView, and hide() removes it;
 * rootView should be set before the view is created, since sizing and keyboard detection read it.
 */
package com.soldelio.ui.skinui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.RateContext;

public class EditorFragment extends Fragment {

    /**
     * Duration in milliseconds shared by every fade and slide animation, so the panel and backdrop
     * move in step.
     */
    private final long animDuration = 200;

    private FrameLayout container;
    private RelativeLayout adsContainer;

    /**
     * True from the start of show() until hide(). Click, pause, keyboard and animation-end
     * callbacks check it to decide whether a hide is needed or whether a finished animation is
     * stale.
     */
    public boolean visible;
    /**
     * Host view whose getFitsSystemWindows() decides whether the status bar height is added to the
     * panel and how DetectorView measures height. When null, onCreateView adds nothing and
     * DetectorView uses its own layout height.
     */
    public View rootView;
    /**
     * The ad handler places this view into adsContainer, so it must be set before message 10056 is
     * handled. hide() sets it back to null, so each showing needs a fresh one.
     */
    public View adsView;
    public EditorActionListener actionListener;
    /**
     * Sent as the "activity" string with message 10031 from hide().
     */
    public String activityName;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is not used. The layout is inflated against the activity with no
        // parent, and the returned root becomes getView().
        View root = View.inflate(getActivity(), R.layout.skin_edit_frgment, null);
        // set background for edit text
        CompatibilityUtils.setBackground(root.findViewById(R.id.et), new EditBkgDrawable(getContext()));
        root.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing, it helps block the touch from the background layout
            }
        });

        // the top part takes the action bar size of the current theme
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.actionBarSize});
        // Falls back to 0 when the theme defines no action bar size, which leaves the panel with
        // zero height.
        int actionBarSize = (int) a.getDimension(0, 0);
        a.recycle();

        // A top margin of minus the panel's own height places it just above the screen, and show()
        // animates the margin up to zero. For a 56 px action bar the panel is 56 px tall and
        // starts at -56.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) root.findViewById(R.id.rl).getLayoutParams();
        lp.topMargin = -actionBarSize;
        lp.height = actionBarSize;

        final EditText editText = (EditText) root.findViewById(R.id.et);

        // leave space for the status bar when the root view fits system windows
        if (rootView != null && rootView.getFitsSystemWindows()) {
            // Example: with a 24 px status bar and a 56 px action bar, the field moves down 24 px,
            // the panel grows to 80 px and its top margin becomes -80, so it still sits entirely
            // above the top edge.
            int margin = getStatusBarHeight();
            ((ViewGroup.MarginLayoutParams) editText.getLayoutParams()).topMargin += margin;
            lp.height += margin;
            lp.topMargin -= margin;
        }

        adsContainer = (RelativeLayout) root.findViewById(R.id.ads_container);
        this.container = (FrameLayout) root.findViewById(R.id.container);
        // Tapping the dim backdrop closes the editor, but not while input is composing, so text
        // that is still being composed is not cut off.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RunningStatus.getInstance();
                if (visible && !RunningStatus.isComposing()) {
                    hide();
                }
            }
        });

        // Detects keyboard dismissal by watching its own layout grow. Adding it to rl_detect at
        // match-parent size (-1, -1) lets it resize with the window.
        DetectorView detectorView = new DetectorView(getContext());
        detectorView.listener = new LayoutListener() {
            @Override
            public final void onKeyboardVisibilityChanged() {
                if (visible) {
                    RunningStatus.getInstance();
                    if (!RunningStatus.isComposing()) {
                        hide();
                    }
                }
            }
        };
        ((ViewGroup) root.findViewById(R.id.rl_detect)).addView(detectorView, -1, -1);

        // disable default contextual menu
        editText.setTextIsSelectable(false);
        // Returning false from onCreateActionMode cancels the selection mode, so no copy and paste
        // bar appears over the panel.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });
        // disable long click
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no default handling follows.
                return true;
            }
        });
        // prevent edit text from getting focus until the editor is shown
        editText.setFocusable(false);

        setRetainInstance(false);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides only when the backdrop is actually showing. This skips the case where show() ran
        // before the view existed and so left the container untouched.
        if (visible && this.container.getVisibility() == View.VISIBLE) {
            RunningStatus.getInstance();
            if (!RunningStatus.isComposing()) {
                hide();
            }
        }
    }

    /**
     * Sets visible and tells the listener even when the view isn't created yet. In that case
     * nothing is animated, registered or posted.
     */
    public final void show() {
        visible = true;

        if (actionListener != null) {
            actionListener.onEditorShown();
        }

        if (getView() == null) {
            return;
        }

        final EditText editText = (EditText) getView().findViewById(R.id.et);
        // Clears any text left from the previous showing before the field becomes focusable again.
        editText.setText("");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        this.container.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(this.container, "alpha", 0, 1);
        animator.setDuration(animDuration);
        animator.start();

        ValueAnimator slide = ValueAnimator.ofFloat(0, 1);
        slide.setDuration(animDuration);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (getView() == null) {
                    return;
                }
                View popup = getView().findViewById(R.id.rl);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popup.getLayoutParams();
                // Maps the animated value 0..1 to a top margin of -height..0. For an 80 px panel,
                // a value of 0.5 gives -40. hide() uses the same formula running from 1 to 0.
                lp.topMargin = (int) (popup.getHeight() * ((Float) valueAnimator.getAnimatedValue() - 1));
                popup.setLayoutParams(lp);
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // the view might have been destroyed while the animation was running
                if (getView() == null) {
                    return;
                }

                // Focus is requested only after the slide, so the keyboard opens once the panel is
                // in place.
                editText.requestFocus();

                // Skips opening the keyboard when hide() ran during the slide.
                if (visible) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(getView().findViewById(R.id.et), 0);
                }
            }
        });
        slide.start();

        registerAdsHandler(); // register ad handler, prepare for ad

        // send a delayed request to display ads
        RunningStatus.getInstance();
        // Marks the slide as active in the shared running status, and hide() clears it again.
        RunningStatus.setSlideActive(true);
        // Posts message 10055 to the runtime with no data after 500 ms, which is well after the
        // 200 ms slide has finished.
        AppRuntime.getInstance().sendMessageDelayed(10055, null, 500);
    }

    private void registerAdsHandler() {
        // Returns true in both branches, reporting message 10056 as handled whether or not an ad
        // view is present.
        AppRuntime.getInstance().addHandler(10056, new IMessageHandler() {
            @Override
            public final boolean handle(Message msg) {
                if (adsView == null) {
                    if (SLog.isInfoEnabled()) {
                        SLog.log("jordan", "EditorFragment => not show ads because mAdsView is null ");
                    }
                    return true;
                }

                if (SLog.isDebugEnabled()) {
                    SLog.log("jordan", "EditorFragment => display ads in editor.");
                }

                // Removing earlier children first keeps the container to a single ad, even if the
                // message arrives twice.
                adsContainer.removeAllViews();
                adsContainer.addView(adsView);
                adsContainer.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(adsContainer, "alpha", 0, 1);
                animator.setDuration(animDuration);
                animator.start();
                return true;
            }
        });
    }

    private static void unregisterAdsHandler() {
        // Unregisters by message code 10056 with a null handler argument. It is called from hide()
        // and, while visible, from onDestroyView().
        AppRuntime.getInstance().removeHandler(10056, null);
    }

    /**
     * Clears visible first so pending show callbacks stop, then closes the keyboard, fades and
     * slides the panel out, and updates the rating counters. Call it only while the view and
     * activity exist, because it reads getActivity() and getView() directly.
     */
    public final void hide() {
        visible = false;
        unregisterAdsHandler();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getView().findViewById(R.id.et).getApplicationWindowToken(), 0);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "alpha", 1, 0);
        animator.setDuration(animDuration);
        animator.start();

        // Dropping the ad view here means a new one must be supplied before the next show().
        adsView = null;
        adsContainer.setVisibility(View.GONE);

        ValueAnimator slide = ValueAnimator.ofFloat(1, 0);
        slide.setDuration(animDuration);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (getView() == null) {
                    return;
                }
                View popup = getView().findViewById(R.id.rl);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popup.getLayoutParams();
                lp.topMargin = (int) (popup.getHeight() * ((Float) valueAnimator.getAnimatedValue() - 1));
                popup.setLayoutParams(lp);
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // A show() started during this slide sets visible again, so this end step stops
                // and leaves the container, focus and listener alone.
                if (getView() == null || visible) {
                    return;
                }
                // INVISIBLE keeps the container's layout space while no longer drawing it, and
                // onPause() then treats it as not showing.
                container.setVisibility(View.INVISIBLE);
                if (getView() != null) {
                    getView().findViewById(R.id.et).clearFocus();
                    getView().findViewById(R.id.et).setFocusable(false);
                }
                if (actionListener != null) {
                    actionListener.onEditorHidden();
                }
            }
        });
        slide.start();

        RateContext.getInstance();
        // Once the theme-use count is above zero, this sets the rate dialog count to 4 and, 1800
        // ms later, posts message 10031 carrying activityName. The delay is far longer than the
        // 200 ms fade.
        if (RateContext.getThemeUsingTimes() > 0) {
            RateContext.getInstance();
            RateContext.setRateDialogCount(4);
            final AppRuntime runtime = AppRuntime.getInstance();
            if (runtime != null) {
                // send the rate request after this fragment has faded out
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle data = new Bundle();
                        data.putString("activity", activityName);
                        runtime.sendMessage(10031, data);
                    }
                }, 1800);
            }
        }
        // The count is raised only after the check above, so a hide with a count of 0 sends no
        // message. The count is not raised at all when the system font is used or the skin name
        // contains "custom".
        if (!SkinConstants.useSystemFont && !SoldelioSkin.getCurrentSkinName().contains("custom")) {
            RateContext.getInstance();
            RateContext.incrementThemeUsingTimes();
        }
        RunningStatus.getInstance();
        RunningStatus.setSlideActive(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad handler is registered only while the editor is shown, so it is removed here only
        // in that case.
        if (visible) {
            unregisterAdsHandler();
        }
        EditText editText = (EditText) getView().findViewById(R.id.et);
        // Detaches the selection callback from the edit text as the view is torn down.
        editText.setCustomSelectionActionModeCallback(null);
    }

    /**
     * Draws a translucent black (alpha 0x33) rounded rectangle behind the field. The 4 dp corner
     * radius is converted to pixels using the display density.
     */
    private static class EditBkgDrawable extends Drawable {

        private Paint paint;
        private RectF rect;
        private float radius;

        public EditBkgDrawable(Context context) {
            paint = new Paint();
            rect = new RectF();
            radius = 4 * context.getResources().getDisplayMetrics().density;
            paint.setColor(0x33000000);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Uses a top and left of 0 with the bounds' right and bottom edges, which matches
            // bounds that start at the origin, as a view background's do.
            Rect bounds = getBounds();
            rect.bottom = bounds.bottom;
            rect.top = 0;
            rect.left = 0;
            rect.right = bounds.right;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        /**
         * Alpha and color filter requests are ignored, so the paint colour stays fixed. getOpacity
         * returns 0, which is PixelFormat.UNKNOWN.
         */
        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

    /**
     * onEditorShown fires at the start of show(). onEditorHidden fires only when a hide slide
     * finishes without a later show().
     */
    public interface EditorActionListener {
        void onEditorShown();
        void onEditorHidden();
    }

    interface LayoutListener {
        void onKeyboardVisibilityChanged();
    }

    /**
     * Compares each changed layout height with the last one. Growth of more than 200 dp is taken
     * as the keyboard closing and is reported through listener.
     */
    private class DetectorView extends View {

        private int lastHeight;
        LayoutListener listener;

        public DetectorView(Context context) {
            super(context);
            // The starting baseline is the display height, minus the status bar unless the root
            // view fits system windows.
            lastHeight = context.getResources().getDisplayMetrics().heightPixels;
            if (!(rootView != null && rootView.getFitsSystemWindows())) {
                lastHeight -= getStatusBarHeight();
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            if (changed) {
                // Uses the root's height when the root doesn't fit system windows, and otherwise
                // its own laid-out height. At density 2, growth from 1000 to 1500 px is 500 > 400
                // and fires the listener, while 1000 to 1300 does not.
                if (rootView != null && !rootView.getFitsSystemWindows()) {
                    if (rootView.getHeight() - lastHeight > 200 * getResources().getDisplayMetrics().density) {
                        if (listener != null) {
                            listener.onKeyboardVisibilityChanged();
                        }
                    }
                    // The baseline is updated after every changed layout, so a shrink such as the
                    // keyboard opening resets it without firing.
                    lastHeight = rootView.getHeight();
                } else {
                    int height = bottom - top;
                    if (height - lastHeight > 200 * getResources().getDisplayMetrics().density) {
                        if (listener != null) {
                            listener.onKeyboardVisibilityChanged();
                        }
                    }
                    if (SLog.isDebugEnabled()) {
                        SLog.log("casey", "EditorFragment onLayout 2 >> " + height + " " + lastHeight);
                    }
                    lastHeight = height;
                }
            }
        }
    }

    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name and returns 0 when the
        // resource is missing.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }
}
