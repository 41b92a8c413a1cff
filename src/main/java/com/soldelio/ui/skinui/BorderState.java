/*
 * Lets a view be told whether it is selected.
 */
package com.soldelio.ui.skinui;

public interface BorderState {
    void setSeled(boolean seled);
}
