package com.soldelio.keyboard.views.settingPanel.grid;

/**
 * Clicks on the cells of the quick-settings grid (SettingPanelViewGrounp): toggles, panels and
 * activities. FunctionController answers them.
 */
public interface ISettingPanelAction {
    void onNumberRowClicked();

    void onSlideClicked();

    void onSettingClicked();

    void onLikeUsClicked();

    void onResizeClicked();

    void onOneHandedClicked();

    void onClipboardClicked();

    void onBigBangClicked();

    void onSoundClicked();

    void onAutoCorrectClicked();

    void onTranslateClicked();

    void onFastInputClicked();

    void onLanguageClicked();

    void onBillingClicked();

    void onCustomSkinClicked();

    void onFontClicked();

    void onEmojiPredictionClicked();

    /* The same cells under the handler's own names. */
    void onBigbangClicked();

    void onPremiumClicked();

    void onFacebookClicked();

    void onRefreshBackgroundClicked();
}
