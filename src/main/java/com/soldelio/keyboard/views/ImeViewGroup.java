/*
 * Hosts the keyboard's view tree: after inflation it finds its child containers by id, links the
 * main keyboard view to its background view and wraps them in a OneHandedHolder. ImePopupWindow
 * instances add themselves to popupWindows when shown and leave it on dismiss, and a layout-change
 * listener re-lays out each showing one so popups follow the keyboard. Skin state lives in
 * package-visible fields that ImeViewGroup$2 writes when a skin is applied, with UsedSkinContent
 * carrying the drawables and attributes that ImeViewGroup$1 prepares.
 */
package com.soldelio.keyboard.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.keyboard.MainKeyboardBgView;
import com.soldelio.keyboard.views.keyboard.MainKeyboardView;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardAnimBkgAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.utilities.CommonUtils;

import java.util.HashSet;
import java.util.Set;

public class ImeViewGroup extends ConstraintLayout {
    // Main Keyboard area
    MainKeyboardView keyboardView;
    private MainKeyboardBgView keyboardBgView;
    private FrameLayout overContainer;
    private View overContainerBgView;
    private FrameLayout topContainer;
    View topContainerBgView;
    private FrameLayout functionContainer;
    // One handed wrapper.
    OneHandedHolder oneHandedHolder;
    RootViewBackground rootViewBackground;
    WallpaperView wallpaperView;
    private FrameLayout kbdLayer;
    private ViewGroup oneHandContainer;
    View whiteSkinFix;
    /**
     * Both start empty and are replaced from SoldelioSkin each time ImeViewGroup$2 applies a skin.
     */
    String skinName  = "";
    String skinKey  = "";
    /** Whether key sounds are on for the current editor (SoundStorage.getSoundForEditor). */
    boolean editorSound;
    /** The skin's colour for the highlighted candidate. */
    int candidateHighlightColor;
    /**
     * A set, so a popup shown again is held once; a popup is added only after a successful show
     * and removed in its dismiss.
     */
    final Set<ImePopupWindow> popupWindows = new HashSet<ImePopupWindow>();
    boolean pendingUpdate = false;
    static final String TAG = "ImeViewGroup";

    public void setLeftHandMode(@NonNull RootViewModel.OneHandedData data) {
        if (SLog.isDebugEnabled())
            SLog.debug(TAG, "setLeftHandMode， " + data);
        // Before onFinishInflate creates the holder the call is ignored; afterwards the buttons
        // are refreshed to match the new state.
        if (oneHandedHolder != null) {
            // For the left-hand state, enabled tells the side and leftHand the panel width.
            oneHandedHolder.setOneHanded(true, data.enabled, data.leftHand);
            oneHandedHolder.refreshButtons();
        }
    }

    /**
     * 设置单手模式SwitchButton 是否enabled
     */
    public void setOneHandEnabled(boolean enabled) {
        // Also ignored until the holder exists.
        if (oneHandedHolder != null) {
            // the side switch and the reset button of the one-handed panel
            oneHandedHolder.toggleButton.setEnabled(enabled);
            oneHandedHolder.resetButton.setEnabled(enabled);
        }
    }

    /**
     * Hands prepared skin parts from ImeViewGroup$1 to ImeViewGroup$2; rootBackground stays null
     * unless the skin has no wallpaper and no keyboard background.
     */
    static class UsedSkinContent {

        Drawable topContainerBackground;

        Drawable wallpaper;

        KeyboardAnimBkgAttributes bgAttributes;

        KeyboardVisualAttributes visualAttributes;

        KeyboardVisualAttributes alternateVisualAttributes;

        RootViewBackground rootBackground;
    }

    public ImeViewGroup(Context context) {
        super(context);
    }

    public ImeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain these ids; the keyboard view is given its background view right
        // away, so a missing keyboard id fails here.
        keyboardView = findViewById(R.id.keyboard);
        keyboardBgView = findViewById(R.id.main_keyboard_bg);
        keyboardView.backgroundView = keyboardBgView;

        overContainer = findViewById(R.id.over_container);
        overContainerBgView = findViewById(R.id.over_container_bg);

        topContainer = findViewById(R.id.top_container);
        topContainerBgView = findViewById(R.id.top_container_bg);

        functionContainer = findViewById(R.id.function_contianer);

        oneHandContainer = findViewById(R.id.one_hand_container);

        wallpaperView = findViewById(R.id.wallpaper_bg);

        kbdLayer = findViewById(R.id.kbd_layer);
        whiteSkinFix = findViewById(R.id.white_skin_fix);

        // Built after the lookups because it needs the one-hand container and the keyboard view.
        oneHandedHolder = new OneHandedHolder(this, oneHandContainer, keyboardView);

        // Registered once per inflation; it keeps shown popups in step with this group's size and
        // position.
        addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (SLog.isVerboseEnabled()) SLog.debug(TAG,left+","+top+","+right+","+bottom);
    }

    /**
     * Measures from the over container's top to the larger of the display height and the real
     * screen height: with heights 2340 and 2400 and the container at y 1500 on screen, it returns
     * 900.
     */
    public int getTopContainerTopDistanceToScreenBottom() {
        final int[] loc = {0, 0};
        getOverContainer().getLocationOnScreen(loc);
        return Math.max(getContext().getResources().getDisplayMetrics().heightPixels
                , CommonUtils.getRealScreenHeight(getContext())) - loc[1];
    }

    private final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Each showing popup recomputes and updates its layout from the group's new geometry.
            for (ImePopupWindow popup : popupWindows) {
                if (popup != null && popup.isShowing()) {
                    popup.refreshLayout();
                }
            }
        }
    };

    public MainKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public MainKeyboardBgView getKeyboardBgView()
    {
        return keyboardBgView;
    }

    public FrameLayout getOverContainer() {
        return overContainer;
    }

    public View getOverContainerBgView() {
        return overContainerBgView;
    }

    public FrameLayout getTopContainer() {
        return topContainer;
    }

    public View getTopContianerBgView() {
        return topContainerBgView;
    }

    public ViewGroup getFunctionContainer() {
        return functionContainer;
    }

    public FrameLayout getKbdLayer() {
        return kbdLayer;
    }
}
