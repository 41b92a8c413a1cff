package com.soldelio.keyboard.views.settingPanel.grid;

/**
 * Interface for the toggle functionality of a grid cell.
 */
interface IGridCellToggle {
    /**
     * Set whether this cell's state is toggled or not.
     */
    void setToggled(boolean toggled);

    /**
     * Set different drawables for toggled state.
     */
    void setToggleDrawables(int offResId, int onResId);
}
