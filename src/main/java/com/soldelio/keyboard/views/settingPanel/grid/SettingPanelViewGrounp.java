/*
 * Builds the keyboard's settings panel as a four-column square grid of cells, inflated in a fixed
 * order. Some cells are plain image entries. Others are toggles whose on/off state mirrors either
 * a SettingMgr boolean or the current language's LSTM flag. Every cell shares one click listener
 * that dispatches by view id to an ISettingPanelAction. Setting-bound toggles register
 * ValueChangedListeners that are kept in two maps keyed by SettingField; a detach unregisters
 * them, and the next attach re-registers them and resyncs each toggle from SettingMgr. On attach
 * the panel also observes the skin LiveData and repaints the divider, background, flag, every cell
 * and every toggle's drawable pair.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldelio.base.lifecycleviewgroup.ImeLifeRelativeLayout;
import com.soldelio.base.view.SquareGridLayout;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldelio.keyboard.Skin;

/**
 * The SettingPanelViewGrounp class
 */
public class SettingPanelViewGrounp extends ImeLifeRelativeLayout {
    /**
     * Maps a skin label to an (off, on) pair of toggle drawable resources. The whole map is
     * replaced at the end of onFinishInflate, and labels not in the map fall back to the
     * "White2_0" pair.
     */
    Map<String, Tuple<Integer, Integer>> toggleDrawables = new HashMap<>();

    /**
     * Every cell in insertion order; skins are applied through this list and setNumRowChecked
     * searches it.
     */
    final List<GridCell> cells = new ArrayList<>();
    /**
     * The subset of cells that carry a toggle; only these receive the skin-dependent toggle
     * drawables.
     */
    final List<IGridCellToggle> toggles = new ArrayList<>();
    /**
     * Listeners registered with SettingMgr, kept so onDetachedFromWindow can remove them and
     * onAttachedToWindow can add them back.
     */
    private final Map<SettingField, SettingMgr.ValueChangedListener> valueListeners = new HashMap<>();
    /**
     * The toggle that each field's listener updates, so the toggle can be resynced after a
     * reattach, when changes made while detached were not delivered.
     */
    private final Map<SettingField, IGridCellToggle> boundToggles = new HashMap<>();
    /**
     * True from a detach until the next attach. It stops the first attach after inflation from
     * registering listeners a second time, since onFinishInflate has already registered them.
     */
    private boolean settingListenersRemoved;
    /**
     * Assigned in onFinishInflate; getRealSlideState reads its state.
     */
    public GridLottieCellToggle slideToggle;
    /**
     * Stays null unless the premium switch was on during onFinishInflate.
     */
    public GridLottieCell billingCell;

    public SettingPanelViewGrounp(Context context) {
        this(context, null);
    }

    public SettingPanelViewGrounp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingPanelViewGrounp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View flagContainer;

    /**
     * clickListener calls this without a null check, so it must be set before any cell can be
     * clicked.
     */
    private ISettingPanelAction settingPanelAction;

    public void setSettingPanelAction(ISettingPanelAction settingPanelAction) {
        this.settingPanelAction = settingPanelAction;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        flagContainer = findViewById(R.id.flag_container);
        SquareGridLayout sGrid = findViewById(R.id.grid_layout);
        sGrid.setColumnCnt(4);

        // The order of the add calls is the grid order. That makes 16 cells without billing and 17
        // with it, so every cell after language moves one position when billing is present.
        addImageCell(sGrid, R.string.setting_entry_custom_skin, new int[] {R.drawable.setting_entry_custom_skin_0, R.drawable.setting_entry_custom_skin_1}, R.id.setting_entry_custom_skin);

        addImageCell(sGrid, R.string.language_title, new int[] {R.drawable.setting_entry_language_0, R.drawable.setting_entry_language_1}, R.id.setting_entry_language);

        // Checked only once, at inflation; a later change of the premium switch does not add or
        // remove the billing cell.
        if (BillingConfigStorage.getInstance().getPremiumSwitchStatus()) {
            // Asset file names handed to the lottie cell as its image pair.
            String[] drawableName = {"setting_entry_premium_0.png", "setting_entry_premium_1.png"};
            ViewGroup billingContainer = inflateCell(sGrid, R.layout.setting_panel_lottie_cell_item, R.id.setting_entry_billing);
            GridLottieCell lottieBillingCell = new GridLottieCell(billingContainer, clickListener, R.string.billing_title, R.raw.anim_member_setting_grid, drawableName);
            cells.add(lottieBillingCell);
            billingCell = lottieBillingCell;
        }

        addImageCell(sGrid, R.string.setting_entry_translate, new int[] {R.drawable.setting_entry_translate_skin_0, R.drawable.setting_entry_translate_skin_1}, R.id.setting_entry_translate);

        // Auto-correct is not bound to SettingMgr; its state follows isLstmAllowedFlag of the
        // current language.
        GridCellWithToggle toggle = addToggleCell(sGrid, R.string.setting_auto_correct, new int[] {R.drawable.setting_entry_autocorrect}, R.id.setting_auto_correct);
        LiveData<Language> currentData = MultiLanguage.currentLanguageData();
        // Seeds the toggle at once from any value already held, instead of waiting for the
        // observer's first delivery.
        if (currentData.getValue() != null) {
            toggle.setToggled(currentData.getValue().isLstmAllowedFlag());
        }
        // Null languages are ignored, so the toggle keeps its previous state.
        currentData.observe(this, liveDataLanguage -> {
            if (liveDataLanguage != null) {
                toggle.setToggled(liveDataLanguage.isLstmAllowedFlag());
            }
        });

        addToggleCellBoundToSetting(sGrid, R.string.emoji_prediction_title, new int[] {R.drawable.setting_entry_emoji_0, R.drawable.setting_entry_emoji_1}, R.id.emoji_prediction_title, SettingField.EMOJI_PREDICTION_ENABLE);

        // The slide toggle uses the lottie layout, so it is built by hand. It follows the same
        // seed-then-bind steps as addToggleCellBoundToSetting and is added to both lists so it
        // gets skins and toggle drawables.
        SettingField slideSettingField = SettingField.SLIDE;
        String[] slideDrawableName = {"setting_entry_premium_0.png", "setting_entry_premium_1.png"};
        ViewGroup slideContainer = inflateCell(sGrid, R.layout.setting_panel_lottie_cell_item, R.id.setting_entry_slide);
        GridLottieCellToggle lottieSlideToggle = new GridLottieCellToggle(slideContainer, clickListener, slideDrawableName);
        cells.add(lottieSlideToggle);
        toggles.add(lottieSlideToggle);
        boolean state = SettingMgr.getInstance().getBoolean(slideSettingField);
        lottieSlideToggle.setToggled(state);
        bindSettingListener(slideSettingField, lottieSlideToggle);
        slideToggle = lottieSlideToggle;

        addToggleCellBoundToSetting(sGrid, R.string.setting_entry_fast, new int[] {R.drawable.setting_entry_fast_0, R.drawable.setting_entry_fast_1}, R.id.setting_entry_fast, SettingField.FASTINPUT);
        addToggleCellBoundToSetting(sGrid, R.string.setting_entry_num, new int[] {R.drawable.setting_entry_number_0, R.drawable.setting_entry_number_1}, R.id.setting_entry_num, SettingField.NUMBERROW);

        addImageCell(sGrid, R.string.setting_entry_setting, new int[] {R.drawable.setting_entry_setting_0, R.drawable.setting_entry_setting_1}, R.id.setting_entry_setting);
        addImageCell(sGrid, R.string.setting_entry_likeus, new int[] {R.drawable.setting_entry_likeus_0, R.drawable.setting_entry_likeus_1}, R.id.setting_entry_likeus);
        addImageCell(sGrid, R.string.setting_entry_resize, new int[] {R.drawable.setting_entry_resize_0, R.drawable.setting_entry_resize_1}, R.id.setting_entry_resize);
        addImageCell(sGrid, R.string.setting_entry_one_handed, new int[] {R.drawable.setting_entry_onehanded_0, R.drawable.setting_entry_onehanded_1}, R.id.setting_entry_one_handed);
        addImageCell(sGrid, R.string.clipboard_title, new int[] {R.drawable.setting_entry_clipbd_0, R.drawable.setting_entry_clipbd_1}, R.id.setting_entry_clipboard);
        addImageCell(sGrid, R.string.setting_entry_bigbang, new int[] {R.drawable.setting_entry_textbang_0, R.drawable.setting_entry_textbang_1}, R.id.setting_entry_bigbang);
        addImageCell(sGrid, R.string.setting_entry_sound, new int[] {R.drawable.setting_entry_sound_0, R.drawable.setting_entry_sound_1}, R.id.setting_entry_sound);
        addImageCell(sGrid, R.string.custom_skin_font_title, new int[] {R.drawable.setting_entry_font_0, R.drawable.setting_entry_font_1}, R.id.setting_entry_font);

        // Built locally and then assigned. For example, the label "Dark2_0" maps to
        // setting_panel_off_dark and setting_panel_on_dark.
        Map<String, Tuple<Integer, Integer>> drawables = new HashMap<>();
        drawables.put("White2_0", new Tuple<>(R.drawable.setting_panel_off_white, R.drawable.setting_panel_on_white));
        drawables.put("Dark2_0", new Tuple<>(R.drawable.setting_panel_off_dark, R.drawable.setting_panel_on_dark));
        drawables.put("Blue", new Tuple<>(R.drawable.setting_panel_off_blue, R.drawable.setting_panel_on_blue));
        drawables.put("Dark2_1", new Tuple<>(R.drawable.setting_panel_off_dark_new, R.drawable.setting_panel_on_dark_new));

        toggleDrawables = drawables;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters every bound listener, so SettingMgr stops updating this view while it is off
        // the window.
        for (Map.Entry<SettingField, SettingMgr.ValueChangedListener> entry : valueListeners.entrySet()) {
            SettingMgr.getInstance().removeValueChangedListener(entry.getKey(), entry.getValue());
        }
        settingListenersRemoved = true;
    }

    /**
     * Reads the field's current boolean and sets the toggle before binding, so the toggle is
     * correct even if no change ever arrives.
     */
    private GridCellWithToggle addToggleCellBoundToSetting(ViewGroup sGrid, @StringRes int sRes, @DrawableRes int[] imgRes, @IdRes int viewId, SettingField settingField) {
        GridCellWithToggle toggle = addToggleCell(sGrid, sRes, imgRes, viewId);
        boolean isOn = SettingMgr.getInstance().getBoolean(settingField);
        toggle.setToggled(isOn);

        bindSettingListener(settingField, toggle);
        return toggle;
    }

    /**
     * The listener ignores valueType and parses the string value: "true" in any letter case turns
     * the toggle on, and anything else, including null, turns it off. Both maps get the same key,
     * which onAttachedToWindow relies on when it looks up boundToggles.
     */
    private void bindSettingListener(SettingField settingField, IGridCellToggle toggle) {
        SettingMgr.ValueChangedListener listener = (valueType, value) -> {
            boolean isOn = Boolean.parseBoolean(value);
            toggle.setToggled(isOn);
        };
        SettingMgr.getInstance().addValueChangedListener(settingField, listener);
        valueListeners.put(settingField, listener);
        boundToggles.put(settingField, toggle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs only after a detach. Each listener is re-added and its toggle is reset from
        // SettingMgr, because values may have changed while no listener was registered.
        if (settingListenersRemoved) {
            for (Map.Entry<SettingField, SettingMgr.ValueChangedListener> entry : valueListeners.entrySet()) {
                SettingMgr.getInstance().addValueChangedListener(entry.getKey(), entry.getValue());
                boundToggles.get(entry.getKey()).setToggled(SettingMgr.getInstance().getBoolean(entry.getKey()));
            }
            settingListenersRemoved = false;
        }

        // The observer is registered on each attach with this view as lifecycle owner. Null
        // packages are skipped and leave the current look.
        SoldelioSkin.observableSkin().observe(this, skinPackage -> {
            if (skinPackage != null) {
                // The skin label chooses the toggle drawable pair below.
                String skinIdentifier = skinPackage.getCurrentSkinsOrEmpty().label;
                Skin.SettingPanelSkin setting = skinPackage.getCurrentSkinsOrEmpty().getSettingPanelSkin();
                // The settings-panel skin's itemH colour is used for the divider.
                int dividerColor = setting.itemH;
                findViewById(R.id.iv_divider).setBackgroundColor(dividerColor);
                CompatibilityUtils.setBackground(findViewById(R.id.sv), new ColorDrawable(skinPackage.getCurrentSkinsOrEmpty().getPanelCommonBkg().color));

                // Gets the flag image from SkinUtils using the skin's itemI value.
                Drawable flag = SkinUtils.getFlagDrawable(getContext(), skinPackage, skinPackage.getCurrentSkinsOrEmpty().getSettingPanelSkin().itemI);
                ((ImageView)findViewById(R.id.flag)).setImageDrawable(flag);

                for (GridCell cell : cells) {
                    cell.applySkin(skinPackage, setting);
                }

                // For example, the label "Blue" gives setting_panel_off_blue and
                // setting_panel_on_blue, while a label not in the map gets the "White2_0" pair.
                Tuple<Integer, Integer> tuple = toggleDrawables.get(skinIdentifier);
                if (tuple == null) {
                    tuple = toggleDrawables.get("White2_0");
                }
                for (IGridCellToggle toggle : toggles) {
                    toggle.setToggleDrawables(tuple.first, tuple.second);
                }
            }
        });
    }

    /**
     * Uses the same item layout as an image cell but is added to both cells and toggles.
     */
    private GridCellWithToggle addToggleCell(ViewGroup sGrid, @StringRes int txtRes, @DrawableRes int[] imgSet, @IdRes int viewId) {
        ViewGroup container = inflateCell(sGrid, R.layout.setting_panel_cell_item, viewId);

        GridCellWithToggle cell = new GridCellWithToggle(container, clickListener, txtRes, imgSet);
        cells.add(cell);
        toggles.add(cell);
        return cell;
    }

    /**
     * Image cells go only into cells, so they get applySkin but no toggle drawables.
     */
    private GridCell addImageCell(ViewGroup sGrid, @StringRes int txtRes, @DrawableRes int [] imgSet, @IdRes int viewId) {
        ViewGroup container = inflateCell(sGrid, R.layout.setting_panel_cell_item, viewId);

        GridCell cell = new GridCellImage(container, clickListener, txtRes, imgSet);
        cells.add(cell);
        return cell;
    }

    /**
     * Inflates with no parent, sets the id that clickListener switches on, and appends the
     * container to the end of the grid, so the call order fixes the position.
     */
    private ViewGroup inflateCell(ViewGroup sGrid, @LayoutRes int layoutRes, @IdRes int viewId) {
        ViewGroup container = (ViewGroup) View.inflate(getContext(), layoutRes, null);
        container.setId(viewId);
        sGrid.addView(container);
        return container;
    }

    /**
     * Dispatches on the clicked view's id, as set by inflateCell, to one ISettingPanelAction
     * method. The ads id and any id not listed do nothing.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_entry_num:
                    settingPanelAction.onNumberRowClicked();
                    break;
                case R.id.setting_entry_slide:
                    settingPanelAction.onSlideClicked();
                    break;
                case R.id.setting_entry_setting:
                    settingPanelAction.onSettingClicked();
                    break;
                case R.id.setting_entry_likeus:
                    settingPanelAction.onLikeUsClicked();
                    break;
                case R.id.setting_entry_resize:
                    settingPanelAction.onResizeClicked();
                    break;
                case R.id.setting_entry_one_handed:
                    settingPanelAction.onOneHandedClicked();
                    break;
                case R.id.setting_entry_clipboard:
                    settingPanelAction.onClipboardClicked();
                    break;
                case R.id.setting_entry_bigbang:
                    settingPanelAction.onBigBangClicked();
                    break;
                case R.id.setting_entry_sound:
                    settingPanelAction.onSoundClicked();
                    break;
                case R.id.setting_auto_correct:
                    settingPanelAction.onAutoCorrectClicked();
                    break;
                case R.id.setting_entry_translate:
                    settingPanelAction.onTranslateClicked();
                    break;
                case R.id.setting_entry_fast:
                    settingPanelAction.onFastInputClicked();
                    break;
                case R.id.setting_entry_language:
                    settingPanelAction.onLanguageClicked();
                    break;
                case R.id.setting_entry_billing:
                    settingPanelAction.onBillingClicked();
                    break;
                case R.id.setting_entry_custom_skin:
                    settingPanelAction.onCustomSkinClicked();
                    break;
                case R.id.setting_entry_font:
                    settingPanelAction.onFontClicked();
                    break;
                case R.id.emoji_prediction_title:
                    settingPanelAction.onEmojiPredictionClicked();
                    break;
                case R.id.setting_entry_ads: {
                    break;
                }
            }
        }
    };

    /**
     * Despite its name, this calls setEnabled(v) on the number-row cell. It searches cells in
     * order and stops at the first container whose id matches; if none matches, it does nothing.
     */
    public final void setNumRowChecked(boolean v) {
        for (GridCell cell : cells) {
            View container = cell.container;
            if (container.getId() == R.id.setting_entry_num) {
                cell.setEnabled(v);
                return;
            }
        }
    }

    /**
     * Returns the slide toggle's own toggled field, not the SettingMgr value. Call it only after
     * onFinishInflate has assigned slideToggle.
     */
    public boolean getRealSlideState() {
        return slideToggle.toggled;
    }
}
