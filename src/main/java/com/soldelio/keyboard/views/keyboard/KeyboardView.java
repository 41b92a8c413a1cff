/*
 * Shows a Keyboard as one child KeyView per key. setKeyboard rebinds a pool of existing key views
 * to the new keys, creates views only when the pool runs out, hides the leftovers, then requests
 * layout. onMeasure sizes the view from the keyboard plus padding, and onLayout places each key
 * view at its scaled position, widened by shader insets. Visual attributes, skin and icons are
 * applied to the view and pushed to every key view, and keyViews maps the current keyboard's keys
 * to their views for targeted redraws.
 */
package com.soldelio.keyboard.views.keyboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class KeyboardView extends FrameLayout {
    private static final String logTag = KeyboardView.class.getSimpleName();

    /**
     * Null until setKeyboard runs; while null, onMeasure and onLayout fall back to FrameLayout
     * behaviour.
     */
    protected Keyboard keyboard;
    /** Layout name */
    protected String layoutName;
    public View backgroundView;
    protected KeyboardVisualAttributes visualAttributes = new KeyboardVisualAttributes((byte) 0);
    protected final KeyDrawParams keyDrawParams = new KeyDrawParams();
    protected final KeyDrawParams secondaryDrawParams = new KeyDrawParams();
    protected final KeyboardIconsSet iconsSet = new KeyboardIconsSet();

    /**
     * Every key view ever created, views in use first and hidden ones after; views are only reused
     * or set GONE, never removed.
     */
    private final ArrayDeque<KeyView> recycledKeyViews = new ArrayDeque<>();
    /**
     * Holds only keys of the current keyboard and is rebuilt on each setKeyboard.
     */
    protected final HashMap<Key, KeyView> keyViews = new HashMap<>();

    protected final Paint paint = new Paint();
    protected  final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public boolean dirty = false;


    public KeyboardView(Context context, AttributeSet attrs, int defStyleId) {
        super(context, attrs, defStyleId);
        paint.setAntiAlias(true);
        // layoutName is still null at this point; setLayoutName reloads icons once a name is
        // given.
        iconsSet.loadIcons(getResources(), layoutName);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardVisualAttributes getKeyboardVisualAttribute() {
        // alphabet keyboards with flag 8 set use the alternate attributes when there are any
        if (keyboard != null) {
            if (keyboard.keyboardId.type.isAlphabet() && (keyboard.extraPadding & 8) != 0 && visualAttributes.alternate != null) {
                return visualAttributes.alternate;
            }
        }

        return visualAttributes;
    }

    public void setKeyboard(Keyboard newKeyboard) {
        if(SLog.isLogEnabled())
            SLog.d(logTag, "Start prepare keyboard at " + System.currentTimeMillis());
        // Works from a copy so views can be taken from its front while the pool is refilled in the
        // new order; 30 old views and 33 keys rebind 30 views and create 3, and a later 30-key
        // keyboard hides those 3 again.
        ArrayDeque<KeyView> originalViews = recycledKeyViews.clone();
        recycledKeyViews.clear();
        keyViews.clear();

        for (final Key key : newKeyboard.allKeys) {
            KeyView view;

            if (originalViews.isEmpty()) {
                view = createKeyView(key);
                addView(view);
                recycledKeyViews.addLast(view);
                keyViews.put(key, view);
            } else {
                view = originalViews.removeFirst();
                view.setKey(key);
                recycledKeyViews.addLast(view);
                keyViews.put(key, view);
            }
            // A reused view may have been hidden by an earlier, smaller keyboard, so each one is
            // made visible again.
            view.setVisibility(VISIBLE);
        }

        // Leftover views stay as children and stay in the pool, only hidden, so a later, larger
        // keyboard can reuse them.
        while (!originalViews.isEmpty()) {
            KeyView v = originalViews.removeFirst();
            v.setVisibility(GONE);
            recycledKeyViews.addLast(v);
        }

        if(SLog.isLogEnabled())
            SLog.d(logTag,"finish prepare keyboard at "+System.currentTimeMillis());

        // Set after the views are bound so that the draw params below read the new keyboard.
        keyboard = newKeyboard;

        if (SLog.isDebugEnabled()) {
            SLog.d(logTag, LogString.formatIfDebug("KbdHeight: setKeyboard: kbdHeight: %d, gap: %d, padding: %d", newKeyboard.keyboardHeight, newKeyboard.verticalPadding, newKeyboard.verticalGap));
        }

        keyDrawParams.applyAttributes(
                keyboard.innerHeight,
                keyboard.innerWidth,
                newKeyboard.drawAttributes.normalAttributes);
        // The layout request makes onMeasure and onLayout run again with the new keyboard's size
        // and key positions.
        invalidateKeys();
        requestLayout();
    }

    protected KeyView createKeyView(Key key) {
        return new KeyView(getContext(), this, key);
    }

    public final void setLayoutName(String layoutName) {
        // Icons are reloaded only when the name actually changes.
        if (!StringUtils.contentEquals(this.layoutName, layoutName)) {
            this.layoutName = layoutName;
            this.iconsSet.loadIcons(getResources(), this.layoutName);
        }
    }

    public void applyVisualAttributes(KeyboardVisualAttributes visualAttributes) {
        this.visualAttributes.copyFrom(visualAttributes);

        // Each key view is refreshed so it picks up the new attributes.
        for (KeyView keyView : keyViews.values()) {
            keyView.refresh();
        }
    }

    public final void applySkin() {
        Drawable background = visualAttributes.getBackground(SoldelioSkin.isBuiltinSkin());

        // When there is a separate background view, the background goes there and is cleared from
        // this view, so it is drawn once.
        if (backgroundView == null) {
            CompatibilityUtils.setBackground(this, background);
        } else {
            CompatibilityUtils.setBackground(this, null);
            CompatibilityUtils.setBackground(backgroundView, background);
        }

        SoldelioSkin.applyToDrawable(background);

        for (KeyView keyView : keyViews.values()) {
            SoldelioSkin.applyToView(keyView);
        }
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (keyboard == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        if(SLog.isLogEnabled())
            SLog.d(logTag,"Start apply keyboard at " + System.currentTimeMillis());

        for (Map.Entry<Key, KeyView> entry : keyViews.entrySet()) {
            final Key key = entry.getKey();
            final KeyView keyView = entry.getValue();

            // Shader insets widen each key view beyond the key's own rectangle; keys without
            // visual attributes get zero insets.
            KeyVisualAttributes attributes = key.getVisualAttributes(visualAttributes);
            int l = attributes == null ? 0 : attributes.shaderInsets.left;
            int t = attributes == null ? 0 : attributes.shaderInsets.top;
            int r = attributes == null ? 0 : attributes.shaderInsets.right;
            int b = attributes == null ? 0 : attributes.shaderInsets.bottom;
            // The offset tells the key view where the key itself starts inside its enlarged
            // bounds.
            keyView.setOffset(l, t);

            // With scaled x 100, width 80, left padding 10 and insets of 4 on the left and 6 on
            // the right, the view spans 106 to 196, 90 pixels wide; top and bottom follow the same
            // rule.
            keyView.layout(key.getScaledX() + getPaddingLeft() - l, key.getScaledY() + getPaddingTop() - t,
                    key.getScaledX() + getPaddingLeft() + key.getScaledWidth() + r, key.getScaledY() + getPaddingTop() + key.getScaledHeight() + b);

            if (SLog.isDebugEnabled()) {
                SLog.d(logTag, "place key = " + key.getLabel() + " at x = " + keyView.getX() + ", y = " + keyView.getY()
                        + ", width = " + keyView.getWidth() + ", height = " + keyView.getHeight() + ", shaderLeft: " + l
                        + ", shaderRight: " + r + ", PaddingLeft: " + getPaddingLeft() + ", paddingRight: " + getPaddingRight());
            }
        }

        if (SLog.isLogEnabled())
            SLog.d(logTag,"finish apply keyboard at "+System.currentTimeMillis());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Keyboard keyboard = getKeyboard();
        // Without a keyboard, width comes from the parent and the height spec is replaced by 0
        // UNSPECIFIED.
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return;
        }
        // With a keyboard, the parent's specs are ignored: width is minKeyWidth and height is
        // topPadding, each plus this view's padding.
        setMeasuredDimension(keyboard.minKeyWidth + getPaddingLeft() + getPaddingRight(),
                keyboard.topPadding + getPaddingTop() + getPaddingBottom()
        );

        if (SLog.isDebugEnabled()) {
            SLog.d(logTag, LogString.formatIfDebug("KbdHeight: KeyboardViewMeasure: %d", getMeasuredHeight()));
        }
    }

    //invalidate all keys
    public void invalidateKeys() {
        for (KeyView keyView : keyViews.values()) {
            keyView.invalidate();
        }
    }

    //invalidate a specific key
    public final void invalidateKey(Key key) {
        // Redraws the key without rebinding it; a key not on the current keyboard is ignored.
        updateKey(key, false);
    }

    public final void updateKey(Key key, boolean rebind) {
        // A null key, or a key with no view on the current keyboard, does nothing; rebind pushes
        // the key's data into its view, otherwise the view is only redrawn.
        if (key == null) return;
        final KeyView keyView = keyViews.get(key);
        if (keyView != null) {
            if (rebind) {
                keyView.setKey(key);
            } else {
                keyView.invalidate();
            }
        }
    }

    @Nonnull
    public final Rect getKeyPosOfParentByCode() {
        Rect keyPos = new Rect();
        // HashMap iteration order decides which one is used if several keys have code 32; when
        // there is none, the returned Rect stays all zero.
        for (Map.Entry<Key, KeyView> e : keyViews.entrySet()) {
            final Key k = e.getKey();
            final KeyView kv = e.getValue();
            // 32: space key
            if (k != null && kv != null && k.getCode() == 32) {
                keyPos.left = kv.getLeft(); // pos of parent
                keyPos.top = kv.getTop();
                keyPos.right = kv.getRight();
                keyPos.bottom = kv.getBottom();
                break;
            }
        }

        return keyPos;
    }
}
