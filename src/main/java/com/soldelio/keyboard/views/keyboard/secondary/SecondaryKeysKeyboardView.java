package com.soldelio.keyboard.views.keyboard.secondary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.Keyboard;
import com.soldelio.keyboard.views.keyboard.KeyboardView;
import com.soldelio.keyboard.views.keyboard.action.SendKeyListener;
import com.soldelio.keyboard.views.keyboard.event.TouchSecondaryImp;
import com.soldelio.keyboard.views.keyboard.utils.ViewLayoutUtils;
import com.soldelio.keyboard.views.keyboard.view.IKeyboardView;

/**
 * The keys of a secondary-keys popup. showAt places it over the parent key (centred on x, its
 * bottom at y, kept inside the keyboard) and hands it to the controller, which shows it in its
 * preview layer. The pointer that long-pressed then moves over it: the key under the finger is
 * highlighted and is sent on release.
 */
public class SecondaryKeysKeyboardView extends KeyboardView implements IKeyboardView, SecondaryKeysPopup {
    private SecondaryKeysPopup.Controller controller = SecondaryKeysPopup.DEFAULT_CONTROLLER;
    private TouchSecondaryImp touch;
    private final SecondaryKeysDetector keyDetector;
    /** Popup origin in the host layer's coordinates. */
    private int originX, originY;
    /** Popup origin in the parent keyboard view's coordinates. */
    private int offsetX, offsetY;
    private View parentView;

    public SecondaryKeysKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondaryKeysKeyboardView(Context context, AttributeSet attrs, int defStyleId) {
        super(context, attrs, defStyleId);
        float radius = context.getResources().getDisplayMetrics().density * 48f;
        keyDetector = new SecondaryKeysDetector(radius);
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        if (keyboard == null) {
            return;
        }
        super.setKeyboard(keyboard);
        keyDetector.setKeyboard(keyboard, -getPaddingLeft(), -getPaddingTop());
    }

    /**
     * Places the popup with its horizontal centre at pointX and its bottom at pointY of parent
     * (keyboard-view coordinates); parentLocation is parent's place in the host layer.
     */
    public final void showAt(View parent, SecondaryKeysPopup.Controller controller, int pointX, int pointY,
                             int[] parentLocation, SendKeyListener listener) {
        this.parentView = parent;
        this.controller = controller == null ? SecondaryKeysPopup.DEFAULT_CONTROLLER : controller;
        this.touch = new TouchSecondaryImp(this, keyDetector, this.controller, listener);
        View container = getContainer();
        if (container.getMeasuredWidth() == 0) {
            container.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        int x = pointX - width / 2;
        int maxX = parent.getWidth() - width;
        if (x > maxX) x = maxX;
        if (x < 0) x = 0;
        int y = pointY - height;
        offsetX = x + container.getPaddingLeft();
        offsetY = y + container.getPaddingTop();
        originX = x + (parentLocation == null ? 0 : parentLocation[0]);
        originY = y + (parentLocation == null ? 0 : parentLocation[1]);
        this.controller.showSecondaryKeysPopup(this);
    }

    private View getContainer() {
        ViewParent p = getParent();
        return p instanceof SecondaryKeysKeyboardContainer ? (View) p : this;
    }

    @Override
    public void show(FrameLayout parent) {
        View container = getContainer();
        ViewParent current = container.getParent();
        if (current instanceof ViewGroup && current != parent) {
            ((ViewGroup) current).removeView(container);
        }
        if (container.getParent() == null) {
            parent.addView(container, ViewLayoutUtils.createLayoutParams(parent));
        }
        ViewLayoutUtils.placeView(container, originX, originY,
                container.getMeasuredWidth(), container.getMeasuredHeight());
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowing() {
        View container = getContainer();
        return container.getParent() != null && container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void dismiss() {
        View container = getContainer();
        ViewParent current = container.getParent();
        if (current instanceof ViewGroup) {
            ((ViewGroup) current).removeView(container);
        }
        Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            for (Key key : keyboard.keys) {
                key.pressed = false;
            }
        }
        touch = null;
    }

    @Override
    public int toPopupX(int x) {
        return x - offsetX;
    }

    @Override
    public int toPopupY(int y) {
        return y - offsetY;
    }

    @Override
    public int getLocalX(int x) {
        return toPopupX(x);
    }

    @Override
    public int getLocalY(int y) {
        return toPopupY(y);
    }

    @Override
    public void showAt(int x, int y, int pointerId) {
        if (touch != null) {
            touch.onDown(x, y, pointerId);
        }
    }

    @Override
    public void onPointerMove(int x, int y, int pointerId) {
        if (touch != null) {
            touch.onMove(x, y, pointerId);
        }
    }

    @Override
    public void onPointerUp(int x, int y, int pointerId) {
        if (touch != null) {
            touch.onUp(x, y, pointerId);
        }
        controller.dismissSecondaryKeysPopup();
    }

    /* ---- IKeyboardView: the key under the finger is shown pressed ---- */

    @Override
    public void showPopup(Key key) {
        key.pressed = false;
        invalidateKey(key);
    }

    @Override
    public void hidePopup(Key key) {
        key.pressed = true;
        invalidateKey(key);
    }

    @Override
    public EditorInfo getEditorInfo() {
        Keyboard keyboard = getKeyboard();
        return keyboard == null || keyboard.keyboardId == null ? null : keyboard.keyboardId.editorInfo;
    }

    @Override
    public boolean isPopupShowing() {
        return isShowing();
    }

    @Override
    public boolean isKeyboardShown() {
        return parentView != null && parentView.isShown();
    }
}
