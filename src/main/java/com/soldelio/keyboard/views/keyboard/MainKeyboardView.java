/*
 * Hosts the main keyboard: touch events go to a TouchMainImp created by setupTouchMain, and key
 * previews and secondary-key popups are placed in a FrameLayout attached to the window's content
 * view. Gesture trails are drawn through a DrawingPreviewPlacerView attached beside that
 * container. Previews and popups are positioned from the keyboard's offset inside the container,
 * which is recomputed into the shared windowLocation and parentLocation arrays before each
 * placement. Secondary keyboards are built on demand, cached per key and shown through one reused
 * SecondaryKeysKeyboardView, while typed text decides which dynamic keys are shown. setupTouchMain
 * must run before setKeyboard, which writes to touchMain without a null check.
 */
package com.soldelio.keyboard.views.keyboard;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.gesture.AbstractDrawingPreview;
import com.soldelio.gesture.DrawingPreviewPlacerView;
import com.soldelio.gesture.GestureStrokeDrawingPoints;
import com.soldelio.gesture.GestureTrailDrawingParams;
import com.soldelio.gesture.GestureTrailsDrawingPreview;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.dynamickbd.CombineList;
import com.soldelio.keyboard.views.keyboard.action.SwitchLanguageListener;
import com.soldelio.keyboard.views.keyboard.animation.Request;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.ShaderAttributes;
import com.soldelio.keyboard.views.keyboard.event.TouchMainImpBase;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.preview.KeyPreviewController;
import com.soldelio.keyboard.views.keyboard.preview.KeyPreviewDrawParams;
import com.soldelio.keyboard.views.keyboard.preview.KeyPreviewView;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeyInfo;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysKeyboard;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysKeyboardContainer;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysKeyboardView;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysPopup;
import com.soldelio.keyboard.views.keyboard.secondary.SurroundedSecondaryKeyboard;
import com.soldelio.keyboard.views.keyboard.utils.CoordinateUtils;
import com.soldelio.keyboard.views.keyboard.utils.ViewLayoutUtils;
import com.soldelio.keyboard.views.keyboard.view.IKeyboardView;
import com.soldelio.keyboard.views.keyboard.view.IPreviewView;
import com.soldelio.keyboard.views.keyboard.view.ISecondaryKeysPopupController;
import com.soldelio.utilities.CommonUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import soldelio.common.Define;

public class MainKeyboardView extends KeyboardView implements TouchMainImpBase.GestureTrailListener, SecondaryKeysPopup.Controller ,
        IKeyboardView,IPreviewView,ISecondaryKeysPopupController {
    private static final String TAG = "MainKeyboardView";
    /**
     * Scratch point reused by every placement. It first receives this view's window location, then
     * has the preview container's location subtracted, leaving the keyboard's offset inside the
     * container.
     */
    private final int[] windowLocation = CoordinateUtils.createPoint();
    /**
     * Scratch point receiving the preview container's window location, subtracted from
     * windowLocation before each placement.
     */
    private final int[] parentLocation = CoordinateUtils.createPoint();
    /**
     * Built secondary keyboards, keyed by the key that opens them, holding both list-style and
     * surrounding layouts. Weak keys let entries go once a Key is no longer referenced, and
     * setKeyboard empties the map because each entry was built against the previous keyboard.
     */
    private final WeakHashMap<Key, Keyboard> secondaryKeyboardCache = new WeakHashMap<>();
    /**
     * Modifier of the preview last shown, or -1 when none is. Together with shownPreviews it lets
     * a repeat request for the same key at the same position return early; every dismiss path
     * resets it to -1.
     */
    private int lastPreviewIndex = -1;
    /**
     * Null until setupTouchMain runs; several methods here check for null, but setKeyboard and the
     * non-dynamic branch of applyTypedText do not.
     */
    public TouchMainImp touchMain;
    /** True while this view shows the floating keyboard; sizes then leave out the one-handed offset. */
    public boolean floatingMode;
    /** The background view drawn behind this keyboard (set by SoldelioIme with the switcher's). */
    public MainKeyboardBgView bgView;

    /**
     * Trail drawing settings shared with gestureTrailsPreview; the constructor fills the start and
     * end widths from dimension resources.
     */
    public final GestureTrailDrawingParams gestureTrailParams = new GestureTrailDrawingParams();

    /**
     * Popup currently open through showSecondaryKeysPopup, or null once dismissSecondaryKeysPopup
     * has closed it.
     */
    private SecondaryKeysPopup secondaryKeysPopup;
    /**
     * Created with an 8dp threshold and handed to touchMain by setupTouchMain; setKeyboard
     * re-targets it at each new keyboard.
     */
    private final KeyDetector keyDetector;

    /**
     * Preview settings: the enabled flag, the default size and yOffset used for placement, and
     * popupAttributes refreshed by applyVisualAttributes.
     */
    private final KeyPreviewDrawParams previewDrawParams;
    /**
     * Keeps the previews currently shown (shownPreviews) and a pool of idle views (recycledViews)
     * that showPreviewAt draws from.
     */
    private final KeyPreviewController previewController;
    private DrawingPreviewPlacerView drawingPreviewPlacer;
    private GestureTrailsDrawingPreview gestureTrailsPreview;
    @NonNull
    private final SecondaryKeysKeyboardContainer secondaryKeysContainer;
    /**
     * Parent of all key preview views and of secondary popups. onAttachedToWindow attaches it to
     * the window's content view so previews can be drawn outside this view's bounds.
     */
    private final FrameLayout previewContainer;
    /**
     * Mirrored into touchMain by setLanguageCount.
     */
    protected int languageCount;

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8dp threshold converted to pixels for the current screen density, so the detector
        // behaves alike across densities.
        float threshold = CommonUtils.dipToPixels(context, 8.0F);
        keyDetector = new KeyDetector(threshold);
        previewDrawParams = new KeyPreviewDrawParams(getKeyboardVisualAttribute());
        previewController = new KeyPreviewController(previewDrawParams);
        secondaryKeysContainer = (SecondaryKeysKeyboardContainer) LayoutInflater.from(getContext())
                .inflate(R.layout.secondary_keys_keyboard, null);

        // Built from the same attributes as this view; it has no parent until onAttachedToWindow
        // attaches it.
        this.previewContainer = new FrameLayout(context, attrs);

        drawingPreviewPlacer = new DrawingPreviewPlacerView(context);
        drawingPreviewPlacer.setHardwareAcceleratedDrawingEnabled(true);

        gestureTrailsPreview = new GestureTrailsDrawingPreview(gestureTrailParams);
        // register the trail preview with the placer view once
        AbstractDrawingPreview preview = gestureTrailsPreview;
        preview.placerView = drawingPreviewPlacer;
        if (drawingPreviewPlacer.previews.indexOf(preview) < 0) {
            drawingPreviewPlacer.previews.add(preview);
        }

        // Trail widths come from dimension resources, so the start and end thickness scale with
        // the screen.
        final float trailStartWidth = context.getResources().getDimension(R.dimen.slide_track_start_width);
        final float trailEndWidth = context.getResources().getDimension(R.dimen.slide_track_end_width);
        gestureTrailParams.startWidth = trailStartWidth;
        gestureTrailParams.endWidth = trailEndWidth;

        // touchMain is still null here, so this call has no effect; setupTouchMain makes the same
        // call after it creates touchMain.
        setGestureTrailListener(this);
    }

    /**
     * Creates the touch handler around this view's keyDetector and the given listeners, then
     * registers this view as its gesture-trail listener, which only works once touchMain exists.
     * Call it before setKeyboard.
     */
    public final void setupTouchMain(IInputActionListener listener, SwitchLanguageListener switchListener, Request request) {
        touchMain = new TouchMainImp(getContext(), this, this,
                this, switchListener, keyDetector, listener, request);
        setGestureTrailListener(this);
    }

    /**
     * Stores the count here and, when touchMain exists, in touchMain too, then redraws the current
     * keyboard's space key; with no keyboard set only the counts change.
     */
    public void setLanguageCount(int languageCount) {
        this.languageCount = languageCount;

        if (null != touchMain) {
            touchMain.languageCount = languageCount;
        }
        Keyboard keyboard = getKeyboard();

        if (null != keyboard) {
            invalidateKey(keyboard.getSpaceKey());
        }

    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        // Top and bottom padding are verticalGap minus half of verticalPadding, using integer
        // division: a gap of 10 with padding 6 gives 7, and with padding 5 gives 8.
        setPadding(keyboard.horizontalPadding, keyboard.verticalGap - (keyboard.verticalPadding / 2),
                keyboard.horizontalPadding, keyboard.verticalGap - (keyboard.verticalPadding / 2));
        super.setKeyboard(keyboard);
        // Negative padding offsets let the detector map touch coordinates, measured from the view
        // edge, into keyboard coordinates; they must be read after setPadding so they match the
        // new keyboard.
        keyDetector.setKeyboard(keyboard, -getPaddingLeft(), -getPaddingTop());
        // Tells the touch handler the layout changed; this dereferences touchMain, so
        // setupTouchMain must have run.
        touchMain.keyboardChanged = true;
        if (SLog.isLoggable()) {
            SLog.d(TouchMainImpBase.TAG, "getKeyWhenSendBecauseOfKeyboardChanged: onUpdateKeyboard:" + SystemClock.uptimeMillis());
        }

        // Idle preview views are taken out of the container and the pool is emptied, so previews
        // for the new keyboard start from fresh views. Views still in shownPreviews are left as
        // they are.
        for (KeyPreviewView recycledView : previewController.recycledViews) {
            previewContainer.removeView(recycledView);
        }
        previewController.recycledViews.clear();
        // Cached secondary keyboards were built from the old keyboard's keys and sizes.
        secondaryKeyboardCache.clear();

        // Recomputes dynamic bounds first, then clears every dynamic key's target and shows it,
        // matching the state with no text typed.
        refreshDynamicKeys();
        resetDynamicKeys(keyboard, false);
    }

    /**
     * showPreviewAt returns at once while enabled is false; the dismiss duration limit is set to
     * 200 whenever this is called.
     */
    public void setKeyPreviewPopupEnabled(boolean previewEnabled) {
        this.previewDrawParams.enabled = previewEnabled;
        this.previewDrawParams.dismissDurationLimit = 200;
    }

    @Override
    protected final KeyView createKeyView(Key key) {
        // Every key of this keyboard is drawn by a MainKeyView bound to this view.
        return new MainKeyView(getContext(), this, key);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void showPopup(Key key) {
        // Clears the pressed state, then redraws the key only if it belongs to the current
        // keyboard. A key missing from keyByCodeCache is searched for by reference in keys and, if
        // found, stored under its code, replacing any key cached under the same code.
        key.pressed = false;
        Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            int index = keyboard.keyByCodeCache.indexOfValue(key);
            boolean found = true;
            if (index < 0) {
                found = false;
                for (Key buttonKey : keyboard.keys) {
                    if (buttonKey == key) {
                        found = true;
                        keyboard.keyByCodeCache.put(buttonKey.code, buttonKey);
                        break;
                    }
                }
            }
            if (found) {
                invalidateKey(key);
            }
        }
    }

    @Override
    public final void hidePopup(Key key) {
        // Sets the pressed state and redraws the key with no check that it belongs to the current
        // keyboard.
        key.pressed = true;
        invalidateKey(key);
    }

    @Override
    public EditorInfo getEditorInfo() {
        // Returns null while no keyboard is set.
        if (getKeyboard() != null)
            return getKeyboard().id.editorInfo;
        return null;
    }

    /**
     * Moves a view under attachTo. It is first removed from any current parent, because a View can
     * only have one parent and ViewGroup.addView throws if it already has one. A null container or
     * view is ignored.
     */
    private static void attachView(final ViewGroup attachTo, final View view) {
        if (attachTo == null || view == null) return;

        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }
        attachTo.addView(view);
    }

    /**
     * Places one preview for key. modifier picks the position: 0 puts it left of the key, 2 right
     * of it, 3 below it, and any other value, including -1 from showKeyPreview, centres it above
     * the key. A null key, no keyboard, disabled previews, a suppressed mode or a key type other
     * than NORMAL, COMPOSITE_INPLACE or DOWN_ARRAY shows nothing.
     */
    @Override
    public final void showPreviewAt(int modifier, @Nullable Key key) {
        if (getKeyboard() == null) return;

        if (!previewDrawParams.enabled) return;

        if (key != null) {

            Key keyForPreview = key;
            // Follows parentKey links up to the first key that does not delegate; that base key's
            // type decides whether a preview is shown at all.
            while (keyForPreview.isDelegating()) {
                keyForPreview = keyForPreview.parentKey;
            }
            final Define.KeyType baseKeyType = keyForPreview.type;
            final boolean previewOn = baseKeyType == Define.KeyType.NORMAL || baseKeyType == Define.KeyType.COMPOSITE_INPLACE || baseKeyType == Define.KeyType.DOWN_ARRAY;

            if (!previewOn) return;
            if (getKeyboard().id.mode.isPreviewSuppressed()) return;

            // The same key requested again at the same modifier is already in place; a different
            // modifier falls through and moves the same view.
            if (previewController.shownPreviews.containsKey(key) && lastPreviewIndex == modifier) {
                return;
            }

            lastPreviewIndex = modifier;

            if (SLog.isEnabled()) {
                SLog.d(TAG, String.format("KeyPreview: request SHOW key preview: %s", key.getLabel()));
            }
            // Turns windowLocation into the keyboard's offset inside the preview container: a
            // keyboard at (0, 1200) over a container at (0, 800) gives (0, 400).
            getLocationInWindow(windowLocation);
            previewContainer.getLocationInWindow(parentLocation);
            windowLocation[0] -= parentLocation[0];
            windowLocation[1] -= parentLocation[1];

            // The popupLeft attributes are used for every modifier, not only the left placement.
            final KeyVisualAttributes visualAttributes = getKeyboardVisualAttribute().popupLeft.keyAttributes;
            final KeyPreviewController controller = this.previewController;
            final KeyboardIconsSet iconsSet = this.iconsSet;
            KeyDrawAttributes drawAttributes = getKeyboard().drawAttributes.normalAttributes;
            final int keyboardWidth = getWidth();
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();
            final int[] windowLocation = this.windowLocation;
            final ViewGroup parentForPreview = previewContainer;
            final boolean hasHardwareAccelerated = isHardwareAccelerated();

            final float popupScale = getKeyboardVisualAttribute().popupLeft.scale;

            // Reuse order is the view already showing this key, then a recycled view, then a new
            // one. A view that is not a child of the container, such as a new one or one removed
            // on detach, is added to it.
            KeyPreviewView previewView = controller.shownPreviews.remove(key);

            if (previewView == null) {
                previewView = controller.recycledViews.poll();
                if (previewView == null) {
                    Context context = parentForPreview.getContext();
                    previewView = new KeyPreviewView(context);
                }
            }
            // New views, and views orphaned when onDetachedFromWindow cleared the container, have
            // no parent and are added here.
            if (previewView.getParent() == null) {
                parentForPreview.addView(previewView, ViewLayoutUtils.createLayoutParams(parentForPreview));
            }

            KeyPreviewDrawParams drawParams = controller.drawParams;

            int previewWidth = drawParams.defaultWidth;
            int previewHeight = drawParams.defaultHeight;
            Drawable background = drawParams.popupAttributes.background;
            ShaderAttributes shaderAttributes = drawParams.popupAttributes.shaderAttributes;

            previewView.key = key;
            previewView.backgroundDrawable = background;
            previewView.keyIndex = modifier;

            // The icon comes from the base key reached through the delegation chain, so a
            // delegating key previews its parent's icon.
            Key baseKey = key;
            while (baseKey.isDelegating()) {
                baseKey = baseKey.parentKey;
            }
            final KeyboardIconsSet.KeyboardIcon buttonIcon = baseKey.icon;

            previewView.visualAttributes = visualAttributes;
            // When the base key has an icon, its drawable is tinted with the normal colour; ZWJ
            // and ZWNJ are swapped for their dedicated popup icons.
            if (buttonIcon != KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE) {
                int color = visualAttributes.normalColor;
                Key icondKey = key;
                while (icondKey.isDelegating()) {
                    icondKey = icondKey.parentKey;
                }
                KeyboardIconsSet.KeyboardIcon icon = icondKey.icon;
                Drawable iconDrawable;
                if (icon == KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_ZWJ) {
                    iconDrawable = iconsSet.getIcon(KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_ZWJ_POPUP, color);
                } else if (icon == KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_ZWNJ) {
                    iconDrawable = iconsSet.getIcon(KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_ZWNJ_POPUP, color);
                } else {
                    iconDrawable = iconsSet.getIcon(icon, color);
                }
                previewView.iconDrawable = iconDrawable;
            }
            previewView.drawParams.configure(1f, popupScale, drawAttributes);

            // The shader values become the view's padding, and the size passed to placeView adds
            // that padding around the preview content; with no shader attributes the padding is
            // zero.
            if (shaderAttributes==null){
                previewView.setPadding(0,0,0,0);
            }else {
                previewView.setPadding(shaderAttributes.shaderType,shaderAttributes.shaderWidth,shaderAttributes.shaderOffset,shaderAttributes.shaderHeight);
            }
            int viewLeftPaddingWidth = previewView.getPaddingLeft();
            int viewRightPaddingWidth = previewView.getPaddingRight();
            int viewTopPaddingHeight = previewView.getPaddingTop();
            int viewBottomPaddingHeight = previewView.getPaddingBottom();

            previewWidth = drawParams.defaultWidth;
            previewHeight = drawParams.defaultHeight;
            // Writes the chosen size back into the shared draw params. previewHeightOffset is read
            // by getSecondaryKeysView to place the list popup vertically.
            drawParams.width = previewWidth;
            drawParams.height = previewHeight;
            drawParams.previewHeightOffset = drawParams.yOffset;

            // Holds the key's width; centring shifts the preview left by half the width
            // difference: a 140-wide preview over a 100-wide key starts 20 pixels left of the key.
            final int horizontalCenterPos = key.getWidth();

            int previewPosX;
            int previewPosY;

            final int windowX = CoordinateUtils.getX(windowLocation);
            final int windowY = CoordinateUtils.getY(windowLocation);

            switch (modifier) {
                case 0:
                    // The preview's right edge sits yOffset pixels inside the key's left edge, and
                    // its bottom lines up with the key's bottom.
                    previewPosX = key.getLeft() + paddingLeft + drawParams.yOffset - previewWidth + windowX;
                    previewPosY = key.getTop() + (key.getHeight() - previewHeight) + windowY;
                    break;
                case 2:
                    // The preview's left edge sits yOffset pixels inside the key's right edge,
                    // bottom aligned with the key.
                    previewPosX = key.getLeft() + key.getWidth() + paddingLeft - drawParams.yOffset + windowX;
                    previewPosY = key.getTop() + (key.getHeight() - previewHeight) + windowY;
                    break;
                case 3:
                    previewPosX = key.getLeft() + paddingLeft - ((previewWidth - horizontalCenterPos) / 2) + windowX - viewLeftPaddingWidth;
                    // The preview's top sits yOffset pixels above the key's bottom edge.
                    previewPosY = key.getTop() + paddingTop + key.getHeight() - drawParams.yOffset + windowY;
                    break;
                default:
                    previewPosX = key.getLeft() + paddingLeft - ((previewWidth - horizontalCenterPos) / 2) + windowX - viewLeftPaddingWidth;
                    // The content's bottom sits yOffset pixels below the key's top, and the view's
                    // top padding is taken off so the padded view still lines up.
                    previewPosY = key.getTop() + paddingTop - previewHeight + drawParams.yOffset + windowY - viewTopPaddingHeight;
                    break;
            }


            // Clamps horizontally so the content stays over the keyboard: with windowX 0, a
            // keyboard 1080 wide, a preview 140 wide and right padding 10, x may not exceed 930,
            // nor go below minus the left padding.
            if (previewPosX < - viewLeftPaddingWidth) {
                previewPosX = -viewLeftPaddingWidth;
            } else if (previewPosX > windowX + keyboardWidth - previewWidth - viewRightPaddingWidth) {
                previewPosX = windowX + keyboardWidth - previewWidth - viewRightPaddingWidth;
            }

            ViewLayoutUtils.placeView(previewView, previewPosX, previewPosY, previewWidth + viewLeftPaddingWidth + viewRightPaddingWidth, viewBottomPaddingHeight + previewHeight + viewTopPaddingHeight);

            previewView.requestLayout();

            // The pivot is the horizontal centre of the content at its bottom edge, so any scaling
            // or rotation of the view is anchored there rather than at the padding.
            previewView.setPivotX(previewWidth / 2.0f + viewLeftPaddingWidth );
            previewView.setPivotY(viewTopPaddingHeight + previewHeight );

            if (SLog.isEnabled()) {
                SLog.d("Preview", LogString.formatIfDebug("For: %s at : %d, %d(%d + %d - %d + %d), %d, %d", key.getLabel(), previewPosX , previewPosY,
                        key.getTop(), CoordinateUtils.getY(windowLocation), previewHeight, drawParams.yOffset, previewWidth, previewHeight));
            }
            controller.showPreview(key, modifier, previewView, hasHardwareAccelerated);

        }
    }


    @Override
    public final void showKeyPreview(@Nullable Key key) {
        // -1 selects the default placement above the key.
        showPreviewAt(-1, key);
    }

    @Override
    public final void updateKeyPreview(@Nullable Key key) {
        if (SLog.isEnabled()) {
            SLog.d(TAG, String.format("KeyPreview: request DISMISS key preview: %s", (key == null) ? "null" : key.getLabel()));
        }
        // Passes false where hideKeyPreview passes true, and also redraws the key; resetting
        // lastPreviewIndex keeps the next show request from being skipped.
        previewController.dismissPreview(key, false);
        lastPreviewIndex = -1;
        invalidateKey(key);
    }

    @Override
    public final void hideKeyPreview(@Nullable Key key) {
        if (SLog.isEnabled()) {
            SLog.d(TAG, String.format("KeyPreview: request DISMISS key preview: %s", (key == null) ? "null" : key.getLabel()));
        }
        // Same as updateKeyPreview but with the flag set and no redraw of the key.
        previewController.dismissPreview(key, true);
        lastPreviewIndex = -1;
    }

    @Override
    public final void dismissPreview() {
        if (SLog.isEnabled()) {
            SLog.d(TAG, String.format("KeyPreview: request DISMISS ALL key preview"));
        }
        final KeyPreviewController controller = this.previewController;
        Iterator<Map.Entry<Key, KeyPreviewView>> iterator = controller.shownPreviews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Key, KeyPreviewView> entry = iterator.next();
            KeyPreviewView previewView = entry.getValue();
            if (SLog.isEnabled()) {
                SLog.d(KeyPreviewController.TAG, LogString.formatIfDebug("KeyPreview: DISMISS ALL %s", entry.getKey().getLabel()));
            }
            Object tag = previewView.getTag();
            // previews with running animators are dismissed by their animators
            if (tag instanceof KeyPreviewController.KeyPreviewAnimators) {
                ((KeyPreviewController.KeyPreviewAnimators) tag).dismiss();
                continue;
            }
            // Previews without an animator set are dropped from the shown map, their plain
            // Animator is cancelled, and they are hidden and pooled for reuse by showPreviewAt.
            iterator.remove();
            if (tag instanceof Animator) {
                ((Animator) tag).cancel();
            }
            previewView.setTag(null);
            previewView.setVisibility(View.INVISIBLE);
            controller.recycledViews.add(previewView);
        }
        lastPreviewIndex = -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both overlay views go into the window's content view, so key previews and trails can be
        // drawn beyond this view's bounds.
        final View root = getRootView();
        if (root == null) {
            Log.w(TAG, "Cannot find root view");
            return;
        }

        final ViewGroup windowContentView = (ViewGroup) root.findViewById(android.R.id.content);
        if (windowContentView == null) {
            Log.w(TAG, "Cannot find android.R.id.content view to add DrawingPreviewPlacerView");
        } else {
            // Forces left-to-right layout on API 17 and later, because placement uses left-based x
            // coordinates computed from window positions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                previewContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            // attachView removes each view from any previous parent, so attaching again moves it
            // rather than failing.
            attachView(windowContentView, previewContainer);
            attachView(windowContentView, drawingPreviewPlacer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the children are removed; preview views still in shownPreviews or recycledViews
        // lose their parent, and showPreviewAt adds them back when reused.
        previewContainer.removeAllViews();
        drawingPreviewPlacer.removeAllViews();
    }

    @Override
    public final void showSecondaryKeysPopup(SecondaryKeysPopup popup) {
        // At most one secondary popup is open; the previous one is closed before the new one is
        // shown in the preview container.
        dismissSecondaryKeysPopup();
        popup.show(previewContainer);
        secondaryKeysPopup = popup;
    }

    public final boolean isSecondaryKeysPopupShowing() {
        return secondaryKeysPopup != null && secondaryKeysPopup.isShowing();
    }

    @Override
    public final void cancelTouch() {
        // Does nothing before setupTouchMain.
        if (touchMain != null) {
            touchMain.dismissSecondaryPopup();
        }
    }

    @Override
    public final void dismissSecondaryKeysPopup() {
        // Closes the popup only while it is showing and clears floating mode, which
        // createSecondaryKeysView switches on.
        if (isSecondaryKeysPopupShowing()) {
            secondaryKeysPopup.dismiss();
            secondaryKeysPopup = null;
            SoldelioIme.getViewModel(KeyboardViewModel.class).setFloatingMode(false);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // With no keyboard the event is not consumed; otherwise every event is reported as
        // handled, even while touchMain is still null.
        if (getKeyboard() == null)
            return false;
        if (touchMain != null) {
            touchMain.processTouchEvent(me);
        }
        return true;
    }

    @Override
    public final void applyVisualAttributes(KeyboardVisualAttributes attributes) {
        super.applyVisualAttributes(attributes);

        // A null argument stops here after the superclass call, so the preview attributes and
        // cached variants are kept.
        if (attributes==null)
            return;

        // Previews take their look from popupLeft, and both cached variants are rebuilt from the
        // new attributes.
        previewDrawParams.popupAttributes = getKeyboardVisualAttribute().popupLeft;
        updateCachedAttributes(getKeyboardVisualAttribute(), true);
    }

    /**
     * Popup variant applied to secondary keyboards with more than one key.
     */
    private KeyboardVisualAttributes secondaryVisualAttributes;
    /**
     * Gesture variant applied to secondary keyboards with exactly one key.
     */
    private KeyboardVisualAttributes popupVisualAttributes;

    /**
     * With forceUpdate false only missing variants are created; with it true both are rebuilt.
     * Null attributes leave them unchanged.
     */
    private void updateCachedAttributes(@Nullable KeyboardVisualAttributes attributes, boolean forceUpdate) {
        if (attributes == null) return;

        if (forceUpdate || secondaryVisualAttributes == null) {
            secondaryVisualAttributes = attributes.createPopupVariant();
        }

        if (forceUpdate || popupVisualAttributes == null) {
            popupVisualAttributes = attributes.createGestureVariant();
        }
    }

    @Override
    @Nullable
    public final IKeyboardView getSecondaryKeysView(@NonNull Key key) {
        // Cross keys take precedence over hint texts, and both use the surrounding layout; only
        // keys with neither fall back to the secondary-key list, and a key with none returns null.
        if (key.hasCrossKeys()) {
            return createSecondaryKeysView(key, true);
        }
        if (key.hasHintTexts()) {
            return createSecondaryKeysView(key, false);
        }

        final SecondaryKeyInfo[] secondaryKeys = key.getSecondaryKeys();
        if (secondaryKeys == null) {
            return null;
        }

        Keyboard secondaryKeyboard = secondaryKeyboardCache.get(key);
        if (null == secondaryKeyboard) {
            // A single secondary key is measured with the normal draw attributes, several with the
            // shifted ones; the paint's text size comes from measuring the key with those params.
            final boolean singleKey = (secondaryKeys.length == 1);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            secondaryDrawParams.configure(1.0f, 1.0f, singleKey ? getKeyboard().drawAttributes.normalAttributes : getKeyboard().drawAttributes.shiftedAttributes);
            paint.setTypeface(key.getTypeface((KeyboardVisualAttributes) null));
            paint.setTextSize(key.measureWidth(secondaryDrawParams, paint));

            // The builder is sized from previewDrawParams width and height, which showPreviewAt
            // sets to the preview defaults.
            SecondaryKeysKeyboard.Builder builder = new SecondaryKeysKeyboard.Builder(key, getKeyboard(), singleKey, previewDrawParams.width, previewDrawParams.height, paint);
            secondaryKeyboard = builder.buildSecondaryKeyboard();
            secondaryKeyboardCache.put(key, secondaryKeyboard);
        }


        final SecondaryKeysKeyboardView keyboardView = (SecondaryKeysKeyboardView) secondaryKeysContainer.findViewById(R.id.secondary_keys_keyboard_view);
        // The inner width is copied on every call, so a cached keyboard follows the current
        // keyboard's inner width.
        secondaryKeyboard.innerWidth=getKeyboard().innerWidth;
        keyboardView.setKeyboard(secondaryKeyboard);

        updateCachedAttributes(getKeyboardVisualAttribute(), false);
        // Exactly one key gets the gesture variant and more than one the popup variant; when the
        // matching variant is null the view keeps its previous attributes.
        if (secondaryVisualAttributes != null && secondaryKeys.length > 1) {
            keyboardView.applyVisualAttributes(secondaryVisualAttributes);
        } else if (secondaryKeys.length == 1 && popupVisualAttributes != null) {
            keyboardView.applyVisualAttributes(popupVisualAttributes);
        }

        secondaryKeysContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Recomputes the keyboard's offset inside the preview container before showAt, as
        // showPreviewAt does.
        getLocationInWindow(windowLocation);
        previewContainer.getLocationInWindow(parentLocation);
        windowLocation[0] -= parentLocation[0];
        windowLocation[1] -= parentLocation[1];

        // The anchor is the key's horizontal centre, rounded, plus left padding: padding 4, left
        // 100 and width 91 give 4 + 100 + 46 = 150. Vertically it is the key's top plus padding
        // and the preview height offset.
        keyboardView.showAt(this, this,
                getPaddingLeft() + key.getLeft() + Math.round(key.getWidth() / 2.0f),
                getPaddingTop() + key.getTop() + previewDrawParams.previewHeightOffset,
                windowLocation, touchMain != null ? touchMain.sendKeyListener : null);


        return keyboardView;

    }

    /**
     * Builds or reuses a surrounding secondary keyboard. For cross keys it counts the non-null
     * cross secondaries at indices 0 to 4; otherwise it counts non-empty hint texts at indices 0
     * to 3. The count only chooses single-key or multi-key draw attributes, and a keyboard is
     * built and cached only when it is above zero.
     */
    private SecondaryKeysKeyboardView createSecondaryKeysView(@NonNull Key key, boolean isCross) {

        Keyboard secondaryKeyboard = secondaryKeyboardCache.get(key);
        if (null == secondaryKeyboard) {
            int secondaryKeyCount = 0;
            if (isCross) {
                if (key.getCrossSecondary(0) != null) {
                    secondaryKeyCount++;
                }
                if (key.getCrossSecondary(1) != null) {
                    secondaryKeyCount++;
                }
                if (key.getCrossSecondary(2) != null) {
                    secondaryKeyCount++;
                }
                if (key.getCrossSecondary(3) != null) {
                    secondaryKeyCount++;
                }
                if (key.getCrossSecondary(4) != null) {
                    secondaryKeyCount++;
                }
            } else {
                if (!TextUtils.isEmpty(key.getHintText(0))) {
                    secondaryKeyCount++;
                }
                if (!TextUtils.isEmpty(key.getHintText(1))) {
                    secondaryKeyCount++;
                }
                if (!TextUtils.isEmpty(key.getHintText(2))) {
                    secondaryKeyCount++;
                }
                if (!TextUtils.isEmpty(key.getHintText(3))) {
                    secondaryKeyCount++;
                }
            }
            if (secondaryKeyCount > 0) {
                final boolean singleKey = secondaryKeyCount == 1;
                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                secondaryDrawParams.configure(1.0f, 1.0f, singleKey ? getKeyboard().drawAttributes.normalAttributes : getKeyboard().drawAttributes.shiftedAttributes);
                paint.setTypeface(key.getTypeface((KeyboardVisualAttributes) null));
                paint.setTextSize(key.measureWidth(secondaryDrawParams, paint));
                // The builder gets the key's size enlarged by the key's own keyboard width and
                // height values.
                SurroundedSecondaryKeyboard.Builder builder =
                        new SurroundedSecondaryKeyboard.Builder(key, getKeyboard(), singleKey, key.getWidth() + key.getKeyboardWidth(), key.getHeight() + key.getKeyboardHeight(), paint);
                secondaryKeyboard = builder.build();
                secondaryKeyboard.innerWidth=getKeyboard().innerWidth;
                secondaryKeyboardCache.put(key, secondaryKeyboard);

            }
        }


        final SecondaryKeysKeyboardView keyboardView = (SecondaryKeysKeyboardView) secondaryKeysContainer.findViewById(R.id.secondary_keys_keyboard_view);
        keyboardView.setKeyboard(secondaryKeyboard);
        // A fresh popup variant is made on each call, with its background removed and the view
        // made transparent below, so only the keys are drawn around the pressed key.
        KeyboardVisualAttributes attributes = getKeyboardVisualAttribute().createPopupVariant();
        attributes.background=null;

        keyboardView.applyVisualAttributes(attributes);

        secondaryKeysContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getLocationInWindow(windowLocation);
        previewContainer.getLocationInWindow(parentLocation);
        windowLocation[0] -= parentLocation[0];
        windowLocation[1] -= parentLocation[1];

        // The measured height must be read after measure. The y anchor centres it on the key: top
        // 200, height 80, keyboard height 240 and measured height 240 give 200 - 120 + 120 + 40 =
        // 240, the key's centre, plus top padding.
        int secondaryKeysViewMeasuredHeight = secondaryKeysContainer.getMeasuredHeight();

        keyboardView.showAt(this, this,
                getPaddingLeft() + key.getLeft() + Math.round(key.getWidth() / 2.0f),
                getPaddingTop() + key.getTop() - key.getKeyboardHeight() / 2 + secondaryKeysViewMeasuredHeight / 2 +
                        key.getHeight() / 2,
                windowLocation, touchMain != null ? touchMain.sendKeyListener : null);
        keyboardView.setBackgroundColor(Color.TRANSPARENT);
        keyboardView.setClickable(true);
        // Switches floating mode on; dismissSecondaryKeysPopup switches it off, while the list
        // popup from getSecondaryKeysView leaves it unchanged.
        SoldelioIme.getViewModel(KeyboardViewModel.class).setFloatingMode(true);
        return keyboardView;
    }

    /**
     * For a DynamicKeyboard, recomputes its bounds and redraws its special keys, then returns
     * true; any other keyboard, or none, returns false untouched.
     */
    public final boolean refreshDynamicKeys() {
        Keyboard keyboard = getKeyboard();
        if (keyboard != null && keyboard instanceof DynamicKeyboard) {
            ((DynamicKeyboard) keyboard).computeBounds();
            for (Key key : keyboard.specialKeys) {
                invalidateKey(key);
            }
            return true;
        }
        return false;
    }

    /**
     * Every key whose base type is DYNAMIC loses its target, is hidden when isTyping is true and
     * shown otherwise, and is updated.
     */
    private void resetDynamicKeys(Keyboard keyboard, boolean isTyping) {
        for (Key key : keyboard.keys) {
            if (key.getBaseType() == Define.KeyType.DYNAMIC) {
                key.setDynamicTarget((DynamicTarget) null);
                key.setHidden(isTyping);
                updateKey(key, true);
            }
        }
    }

    /**
     * Returns true only when a non-dynamic keyboard updated its dynamic keys from the text. For a
     * DynamicKeyboard it fills the combine list from the text and redraws special keys. For other
     * keyboards it shows dynamic keys targeted by the last typed character, unless touchMain
     * suppresses nearest keys. With no keyboard it returns false.
     */
    public final boolean applyTypedText(CharSequence text) {
        Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            if (keyboard instanceof DynamicKeyboard) {
                DynamicKeyboard dynamicKeyboard = (DynamicKeyboard) keyboard;
                final int len = text == null ? 0 : text.length();
                // At least the last three characters are fed to the combine rule: for "abcdef"
                // with a rule length of 2, the window is 3 and the loop starts at index 3, giving
                // "def".
                final int maxLen = dynamicKeyboard.combineRule.maxLength > 3 ? dynamicKeyboard.combineRule.maxLength : 3;
                dynamicKeyboard.combineList.clear();
                if (len != 0) {
                    for (int i = len < maxLen ? 0 : len - maxLen; i < len; i++) {
                        char ch = text.charAt(i);
                        // ring buffer of 16 slots that keeps at most 10 characters
                        CombineList combineList = dynamicKeyboard.combineList;
                        combineList.buffer[combineList.tail] = ch;
                        combineList.tail = (combineList.tail + 1) % 16;
                        while (combineList.size() > 10) {
                            combineList.head = (combineList.head + 1) % 16;
                        }
                    }
                }
                dynamicKeyboard.combineRule.combine(dynamicKeyboard.combineList);

                for (Key key : keyboard.specialKeys) {
                    invalidateKey(key);
                }
            } else {
                if (!touchMain.suppressNearestKeys) {
                    if (text.length() > 0) {
                        char lastChar = text.charAt(text.length() - 1);

                        Key lastKey = touchMain.lastInputKey;
                        // The last character's code selects the target list. The alternate table
                        // is used when the last key was a SecondaryKey or touchMain marked the key
                        // handled; a null last key always uses the main table.
                        List<DynamicTarget> targetList = (lastKey != null && (lastKey instanceof SecondaryKey || touchMain.keyHandled)
                                ? keyboard.dynamicTargetsAlt : keyboard.dynamicTargets).get((int) lastChar);

                        // Targets apply unless the last key was a DYNAMIC key in a sudoku layout;
                        // in that case the dynamic keys are reset and shown instead.
                        if (lastKey == null || lastKey.getBaseType() != Define.KeyType.DYNAMIC || !keyboard.sudokuLayout) {
                            // set dynamic keys according to list
                            if (targetList != null && targetList.size() > 0) {
                                // Dynamic keys are reset first, hidden when the keyboard has
                                // hints, and then each target reveals the keys whose index matches
                                // its positionY and typeCode matches its positionX. With no
                                // targets for the character, the keys keep their current state.
                                resetDynamicKeys(keyboard, keyboard.hasHint);
                                for (DynamicTarget target : targetList) {
                                    for (Key key : keyboard.keys) {
                                        if (key.index == target.positionY && key.typeCode == target.positionX) {
                                            key.setDynamicTarget(target);
                                            key.setHidden(false);
                                            updateKey(key, true);
                                        }
                                    }
                                }
                            }
                        } else {
                            resetDynamicKeys(keyboard, false);
                        }
                    } else {
                        // Empty text resets the dynamic keys and shows them.
                        resetDynamicKeys(keyboard, false);
                    }
                    touchMain.lastCommittedText = text;
                    return true;
                } else {
                    // While nearest keys are suppressed, a sudoku layout still has its dynamic
                    // keys reset and shown, and the method returns false.
                    if (keyboard.sudokuLayout) {
                        resetDynamicKeys(keyboard, false);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean isPopupShowing() {
        // True when a keyboard is set and bit value 1 of its extraPadding is clear.
        return keyboard != null && (keyboard.extraPadding & 1) == 0;
    }

    public final void setPressedKeysFlag(boolean pressed) {
        if (keyboard == null) {
            return;
        }
        List<Key> invalidateList = null;
        // Only keyboards with proximity enabled are affected. Keys with a parent whose delegation
        // state differs from pressed get delegatesToParent set, and are collected so they are
        // redrawn only after every flag has changed.
        if (keyboard.proximityEnabled && keyboard.keys != null) {
            invalidateList = new LinkedList<>();
            for (Key key : keyboard.keys) {
                if (key != null && key.hasParent() && key.isDelegating() != pressed) {
                    invalidateList.add(key);
                    key.delegatesToParent = pressed;
                }
            }
        }
        if (invalidateList != null) {
            for (Key key : invalidateList) {
                invalidateKey(key);
            }
        }
    }

    @Override
    public final void invalidateKeys() {
        if (keyboard == null) {
            return;
        }

        // Redraws each key of the current keyboard; with no keyboard it does nothing.
        for (Key key : keyboard.keys) {
            invalidateKey(key);
        }
    }

    public void setGestureTrailListener(TouchMainImpBase.GestureTrailListener trailListener) {
        // Ignored before setupTouchMain, since the listener is stored only on touchMain.
        if (touchMain != null) {

            touchMain.gestureTrailListener = trailListener;
        }
    }

    /**
     * Scratch point for this view's window location when a gesture trail is drawn.
     */
    private final int[] rootLocation = CoordinateUtils.createPoint();

    @Override
    public final void onGestureTrail(GestureStrokeDrawingPoints points, int strokeWidth, long elapsedTimeMillis) {

        // The placer's bounds are reset to this view's window position and size before every
        // trail, so trail coordinates line up even after the keyboard moves or resizes.
        getLocationInWindow(rootLocation);

        int width = getWidth();
        int height = getHeight();

        Log.w(TAG, "width is " + width + ", height is " + height);
        drawingPreviewPlacer.setBounds(rootLocation, width, height);
        gestureTrailsPreview.drawTrail(points, strokeWidth, elapsedTimeMillis);

    }

    @Override
    public final boolean isKeyboardShown() {
        // True when bit value 16 of extraPadding is clear; a keyboard must be set, as
        // getKeyboard() is dereferenced directly.
        return (getKeyboard().extraPadding & 16) == 0;
    }
}
