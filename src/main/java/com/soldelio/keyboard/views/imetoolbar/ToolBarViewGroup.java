/*
 * Runs the toolbar row of the keyboard: four skinnable buttons for the skin list, drawer, hide and
 * settings entry, plus a red hint point. After inflation, onFinishInflate looks up the buttons,
 * gives the settings entry its icon, and points the positional fields at the same four button
 * objects. Every click goes through one shared listener to the IToolBarAction set with
 * setToolBarAction. Static helpers keep one-time hint flags in a preference store named after TAG.
 * dismissPopup hides the red point, closes any tip popup and resets the shared keyboard popup
 * state.
 */
package com.soldelio.keyboard.views.imetoolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.ime.R;
import com.soldelio.keyboard.overkeyboard.PopupState;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.keyboard.views.customviews.SkinImageButton;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.drawables.IconDrawable;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.ui.newsetting.TipTextPopup;

import soldelio.keyboard.Skin;

public class ToolBarViewGroup extends RelativeLayout {

    public static final String TAG = "ToolBarViewGroup";

    /**
     * Preference key for the red hint point; hasShownRedHintPoint reads it with a default of
     * false, so a fresh install reports it as not yet shown.
     */
    private static final String HAS_SHOWN_RED_HINT_POINT = "HAS_SHOWN_RED_HINT_POINT";

    public SkinImageButton skinListButton;
    public SkinImageButton drawerButton;
    public SkinImageButton hideButton;
    public SkinImageButton settingEntryButton;
    public IconDrawable settingEntryIcon;


    private View redHintPointView;
    private IToolBarAction toolBarAction;
    public TipTextPopup tipTextPopup;
    public ImeViewGroup imeViewGroup;
    public boolean isHintDismissed;
    public boolean isHandDrawVisible;
    /* The buttons by their place (the skin's logo, start, center and end buttons). */
    public SkinImageButton logoButton;
    public IconDrawable logoIcon;
    public SkinImageButton startButton;
    public SkinImageButton centerButton;
    public SkinImageButton endButton;
    /** The one-time hint over the logo about sliding the space bar, and whether it was shown. */
    public TipTextPopup slideHintPopup;
    public boolean slideHintShown;
    public boolean redHintShown;

    /**
     * One listener serves all four buttons and dispatches on the clicked view's id. The action is
     * read at click time, so setToolBarAction may be called before or after inflation; while it is
     * null, clicks are dropped.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.skin_list: {
                    if (null != toolBarAction) {
                        toolBarAction.onSkinListClick();
                    }
                    break;
                }
                case R.id.drawer: {
                    if (null != toolBarAction) {
                        toolBarAction.onDrawerClick();
                    }
                    break;
                }
                case R.id.hide: {
                    if (null != toolBarAction) {
                        toolBarAction.onHideClick();
                    }
                    break;
                }
                case R.id.setting_entry: {
                    if (null != toolBarAction) {
                        toolBarAction.onSettingEntryClick();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    public ToolBarViewGroup(Context context) {
        super(context);
    }

    public ToolBarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToolBarAction(IToolBarAction toolBarAction) {
        this.toolBarAction = toolBarAction;
    }

    public void setImeViewGroup(ImeViewGroup imeViewGroup) {
        this.imeViewGroup = imeViewGroup;
    }

    /**
     * The inflated layout must contain all four button ids. findViewById returns null for a
     * missing id, and the later calls on that button would then throw. The red hint point view may
     * be absent.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        skinListButton = (SkinImageButton) this.findViewById(R.id.skin_list);
        drawerButton = (SkinImageButton) this.findViewById(R.id.drawer);
        redHintPointView = findViewById(R.id.red_hint_point);
        hideButton = (SkinImageButton) this.findViewById(R.id.hide);
        settingEntryButton = (SkinImageButton) this.findViewById(R.id.setting_entry);
        settingEntryIcon = new IconDrawable(getSettingEntryIcon());
        settingEntryButton.setImageDrawable(settingEntryIcon);
        // The positional fields alias the same button objects rather than copies. Skinning or
        // hiding logoButton therefore changes settingEntryButton, and startButton, centerButton
        // and endButton are the skin list, drawer and hide buttons.
        logoButton = settingEntryButton;
        logoIcon = settingEntryIcon;
        startButton = skinListButton;
        centerButton = drawerButton;
        endButton = hideButton;
        skinListButton.setOnClickListener(clickListener);
        drawerButton.setOnClickListener(clickListener);
        hideButton.setOnClickListener(clickListener);
        settingEntryButton.setOnClickListener(clickListener);
    }

    /**
     * drawerButton is assigned in onFinishInflate, so this must only be called after inflation.
     */
    public void setHandDrawBtnVisibility(int visibility) {
        drawerButton.setVisibility(visibility);
    }

    private Drawable getSettingEntryIcon() {
        Context context = this.getContext();
        return ContextCompat.getDrawable(context,
                R.drawable.setting_entry_hight_icon_default_theme);
    }

    /**
     * Without a default skin, only the icon colours change, and only if the button has an icon
     * drawable. With one, SoldelioSkin.init also receives the default icon colour. Either way the
     * background is replaced by a drawable for the normal and pressed states.
     */
    public static void applyButtonSkin(Skin.PosAdjustableButtonSkin skin,
                                       Skin.PosAdjustableButtonSkin defaultSkin,
                                       SkinImageButton button) {
        if (defaultSkin == null) {
            int iconColor = skin.iconColor;
            int colorState = skin.iconPressedColor;
            if (button.getIconDrawable() != null) {
                button.getIconDrawable().setColors(iconColor, colorState);
            }
        } else {
            // With a default skin, the icon tint comes from SoldelioSkin.init and not from the
            // icon drawable's own colours.
            SoldelioSkin.init(button, defaultSkin.iconColor, skin.iconColor, skin.iconPressedColor);
        }
        // The background is rebuilt from the skin's normal and pressed colours even when the icon
        // was left untouched because it had no icon drawable.
        Drawable bg = DrawableUtils.createColorStateDrawable(skin.backgroundColor, skin.backgroundPressedColor);
        button.setBackground(bg);
    }

    public static boolean hasShownRedHintPoint() {
        SharedPreferencesNamed sp = getSharedPreference();
        return sp.getBoolean(HAS_SHOWN_RED_HINT_POINT, false);
    }


    /**
     * The view is changed only when its visibility actually differs. Hiding uses GONE, so the
     * point also gives up its layout space. If the layout has no red point view, the call does
     * nothing.
     */
    public final void setRedHintPointVisible(boolean visible) {
        if (redHintPointView != null) {
            boolean isCurrentlyVisible = redHintPointView.getVisibility() == VISIBLE;
            if (visible && !isCurrentlyVisible) {
                redHintPointView.setVisibility(View.VISIBLE);
            } else if (!visible && isCurrentlyVisible) {
                redHintPointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All hint flags share this one store, named by TAG, so keys passed to markHintShown must not
     * clash with each other.
     */
    public static SharedPreferencesNamed getSharedPreference() {
        return SharedPreferencesNamed.getInstance(TAG);
    }

    public static void markShown(String key) {
        markHintShown(key);
    }

    /** Shows (or hides) the red point on the settings entry. */
    public final void showRedHint(boolean visible) {
        setRedHintPointVisible(visible);
    }

    /**
     * Writes true under the given key; markShown simply forwards here. Nothing in this class
     * resets a flag back to false.
     */
    public static void markHintShown(String key) {
        SharedPreferencesNamed sp = getSharedPreference();
        sp.putBoolean(key, true);
    }

    public boolean isPopupShowing = false;

    /**
     * The red point is hidden first and the tip popup reference is cleared after dismissing, so a
     * second call finds null and skips the popup.
     */
    public final void dismissPopup() {
        setRedHintPointVisible(false);
        if (tipTextPopup != null) {
            tipTextPopup.dismiss();
            tipTextPopup = null;
        }
        // The shared KeyboardViewModel popup state is reset even when no tip popup was showing.
        KeyboardViewModel.getInstance().setPopupState(PopupState.POPUP_NONE);
    }


    /**
     * getHitRect reports the drawer button's bounds in this toolbar's own coordinates, not in
     * screen coordinates.
     */
    public Rect getHandDrawBtnPos() {
        Rect rect = new Rect();
        drawerButton.getHitRect(rect);
        return rect;
    }

}
