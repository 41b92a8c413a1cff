/*
 * Receives the sound picker's back and explore-more clicks.
 */
package com.soldelio.keyboard.views.settingPanel.sound;

public interface ISoundPickerAction {

    void onBackClick();

    void onExploreMoreClick();
}
