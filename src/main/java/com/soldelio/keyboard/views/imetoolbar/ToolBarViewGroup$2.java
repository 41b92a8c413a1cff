/*
 * Dismiss listener for the toolbar's tip popup that drops the group's reference to it once the
 * popup window closes.
 */
package com.soldelio.keyboard.views.imetoolbar;

import android.widget.PopupWindow;

public class ToolBarViewGroup$2 implements PopupWindow.OnDismissListener {
    	final ToolBarViewGroup group;


            public ToolBarViewGroup$2(ToolBarViewGroup group) {
                this.group = group;
                
            }

            @Override
            public void onDismiss() {
                // Clearing the field means a later dismissPopup call finds null and does not
                // dismiss a window that is already gone.
                group.tipTextPopup = null;
            }
        }
