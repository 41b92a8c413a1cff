/*
 * Shows a dimmed guide for swiping to change language, with a practice area laid over the key
 * rectangle that the main keyboard view reports. computeLayout shows the window, marks the guide
 * as seen, and places guide_gif once before the first draw and again on each keyboard layout
 * change until dismissal. Horizontal drags on the practice area are tracked with a SpaceKeyJudge
 * together with switchTriggered and switchStartX. On release, a drag past the threshold calls the
 * SwitchLanguageListener. Dismissal resets that drag state and detaches the layout listener.
 */
package com.soldelio.keyboard.expression.guide;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.KeyboardView;
import com.soldelio.keyboard.views.keyboard.action.SwitchLanguageListener;
import com.soldelio.keyboard.views.keyboard.event.SpaceKeyJudge;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

public class GuideSpaceWindow extends BasePopupWindow {
    private final String tag = GuideSpaceWindow.class.getSimpleName();

    /**
     * Drag state is shared by the touch listener and the dismiss listener; switchStartX is -1
     * whenever no switch is pending.
     */
    private boolean switchTriggered = false;
    private int switchStartX = -1;
    /**
     * Keeps the practice area aligned when the keyboard view lays out again. The math matches the
     * one-shot pre-draw listener, but the changed view v stands for the keyboard.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Rect rect = KeyboardSwitcher.getInstance().mainKeyboardView.getKeyPosOfParentByCode();
            View contentView = getContentView();
            // Returns early when the window is hidden or the key rect is empty, which leaves the
            // last placement unchanged.
            if (!isShowing() || v == null || contentView == null || rect.isEmpty()) {
                return;
            }

            int[] contentPos = {0, 0};
            int[] keyboardPos = {0, 0};
            contentView.getLocationOnScreen(contentPos);
            v.getLocationOnScreen(keyboardPos);

            // xOffset is the key's left edge expressed in content-view coordinates.
            int xOffset = keyboardPos[0] - contentPos[0] + rect.left;
            int y = v.getHeight() - rect.bottom;
            // A key whose bottom edge lies in the lowest tenth of the keyboard gets no bottom
            // margin. Otherwise the gap below the key is padded by 5%, so a height of 800 and a
            // bottom of 600 gives 200, then 210.
            if (rect.bottom * 1.0 / v.getHeight() >= 0.9) {
                y = 0;
            } else {
                y = Math.round(1.05f * y);
            }

            // The area is made 30% wider than the key and placed by horizontal bias across the
            // free width. For example, a key width of 500 gives 650; in a 1000 px content view,
            // percent is 0.65 and freeWidth is 350, so an xOffset of 175 gives a bias of 0.5. A
            // freeWidth of zero keeps the bias at 0.
            int width = Math.round(1.3f * rect.width());
            float percent = width * 1.0f / contentView.getWidth();
            int freeWidth = contentView.getWidth() - width;
            float bias = 0;
            if (freeWidth != 0) {
                bias = xOffset * 1.0f / freeWidth;
            }

            ConstraintSet set = new ConstraintSet();
            ConstraintLayout layout = (ConstraintLayout) contentView;
            set.clone(layout);
            // A bias of 1 or more means the key starts beyond the free width. In that case the
            // area is pinned left, with xOffset as an explicit left margin instead.
            if (bias < 1) {
                set.setHorizontalBias(R.id.guide_gif, bias);
                set.setMargin(R.id.guide_gif, ConstraintSet.LEFT, 0);
            } else {
                set.setHorizontalBias(R.id.guide_gif, 0);
                set.setMargin(R.id.guide_gif, ConstraintSet.LEFT, xOffset);
            }
            set.setMargin(R.id.guide_gif, ConstraintSet.BOTTOM, y);
            set.constrainPercentWidth(R.id.guide_gif, percent);
            set.applyTo(layout);
        }
    };

    /**
     * The judge and the release test both use the same space_switch_language_threshold dimension.
     */
    private final SpaceKeyJudge spaceKeyJudge = new SpaceKeyJudge(context.getResources().getDimensionPixelSize(R.dimen.space_switch_language_threshold));

    private final int switchThreshold = context.getResources().getDimensionPixelSize(R.dimen.space_switch_language_threshold);

    private final SwitchLanguageListener languageListener;

    public GuideSpaceWindow(ImeViewGroup anchorGroup, SwitchLanguageListener languageListener) {
        super(2, anchorGroup);
        this.languageListener = languageListener;
    }

    @Override
    public final void computeLayout() {
        if (isShowing())
            return;

        final ViewGroup root = (ViewGroup) View.inflate(context, R.layout.space_guide_popup_window, null);

        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8A000000")));
        setContentView(root);
        show();
        // Marked shown right after show(), before the keyboard check, so even the immediate dismiss
        // below counts as shown.
        SettingMgr.getInstance().setValue(SettingField.SPACE_GUIDE_PAGE, Boolean.toString(true));

        root.findViewById(R.id.guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final View spaceView = root.findViewById(R.id.guide_gif);
        // Every event is consumed, including a null one, so touches on the practice area never
        // reach the views below it.
        spaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) {
                    return true;
                }
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        spaceKeyJudge.start(x, y);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Once a switch is triggered, the start point stays frozen until release
                        // or cancel.
                        if (switchTriggered) {
                            break;
                        }
                        // Moves are judged only while the judge has started and the pointer has
                        // not gone past the view's right or bottom edge.
                        if (spaceKeyJudge.started && x <= v.getWidth() && y <= v.getHeight()) {
                            if (spaceKeyJudge.exceedsThreshold(x)) {
                                switchStartX = spaceKeyJudge.startX;
                                switchTriggered = true;
                            } else {
                                if (SLog.isDebugEnabled()) {
                                    SLog.debug(tag, "ActionMove : continue check");
                                }
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (switchTriggered) {
                            // The signed distance from switchStartX decides the outcome. Below
                            // -threshold calls notifyLanguageSwitch(false), above +threshold calls
                            // it with true, and anything in between switches nothing.
                            int right = x - switchStartX;
                            if (right < -switchThreshold) {
                                notifyLanguageSwitch(false);
                            } else if (right > switchThreshold) {
                                notifyLanguageSwitch(true);
                            }
                        }
                        // Reset on every release, so the next drag starts clean.
                        spaceKeyJudge.reset();
                        switchTriggered = false;
                        switchStartX = -1;
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        spaceKeyJudge.reset();
                        switchTriggered = false;
                        switchStartX = -1;
                        break;
                    }
                }

                return true;
            }
        });

        // Without a main keyboard view there is nothing to align to, so the window closes before
        // any of the listeners below are added.
        final KeyboardView keyboardView = KeyboardSwitcher.getInstance().mainKeyboardView;
        if (keyboardView == null) {
            dismiss();
            return;
        }
        keyboardView.addOnLayoutChangeListener(layoutChangeListener);

        // Runs the placement once on the first pre-draw and removes itself on every path; later
        // updates come from layoutChangeListener.
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Rect rect = KeyboardSwitcher.getInstance().mainKeyboardView.getKeyPosOfParentByCode();
                View contentView = getContentView();
                if (!isShowing() || keyboardView == null || contentView == null || rect.isEmpty()) {
                    root.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }

                int[] contentPos = {0, 0};
                int[] keyboardPos = {0, 0};
                contentView.getLocationOnScreen(contentPos);
                keyboardView.getLocationOnScreen(keyboardPos);

                int xOffset = keyboardPos[0] - contentPos[0] + rect.left;
                int y = keyboardView.getHeight() - rect.bottom;
                if (rect.bottom * 1.0 / keyboardView.getHeight() >= 0.9) {
                    y = 0;
                } else {
                    y = Math.round(1.05f * y);
                }

                int width = Math.round(1.3f * rect.width());
                float percent = width * 1.0f / contentView.getWidth();
                int freeWidth = contentView.getWidth() - width;
                float bias = 0;
                if (freeWidth != 0) {
                    bias = xOffset * 1.0f / freeWidth;
                }

                ConstraintSet set = new ConstraintSet();
                ConstraintLayout layout = (ConstraintLayout) contentView;
                set.clone(layout);
                if (bias < 1) {
                    set.setHorizontalBias(R.id.guide_gif, bias);
                    set.setMargin(R.id.guide_gif, ConstraintSet.LEFT, 0);
                } else {
                    set.setHorizontalBias(R.id.guide_gif, 0);
                    set.setMargin(R.id.guide_gif, ConstraintSet.LEFT, xOffset);
                }
                set.setMargin(R.id.guide_gif, ConstraintSet.BOTTOM, y);
                set.constrainPercentWidth(R.id.guide_gif, percent);
                set.applyTo(layout);

                root.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Clears the drag state and detaches the keyboard listener, so keyboard relayouts no
        // longer touch this window's views.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                spaceKeyJudge.reset();
                switchTriggered = false;
                switchStartX = -1;
                if (keyboardView != null) {
                    keyboardView.removeOnLayoutChangeListener(layoutChangeListener);
                }
            }
        });
    }


    /**
     * isLeft true calls onPreviousLanguage and false calls onNextLanguage; with a null listener
     * the swipe does nothing.
     */
    private void notifyLanguageSwitch(boolean isLeft) {
        if (languageListener == null) {
            return;
        }
        if (isLeft) {
            languageListener.onPreviousLanguage();
        } else {
            languageListener.onNextLanguage();
        }
    }
}
