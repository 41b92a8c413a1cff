/*
 * Close listener for a TipTextPopup; it keeps the ToolBarViewGroup passed to its constructor, and
 * its close callback runs no code.
 */
package com.soldelio.keyboard.views.imetoolbar;

import com.soldelio.ui.newsetting.TipTextPopup;

public class ToolBarViewGroup$1 implements TipTextPopup.OnCloseListener {
    	final ToolBarViewGroup group;


            public ToolBarViewGroup$1(ToolBarViewGroup group) {
                super();
                this.group = group;

            }

            @Override
            public final void onClose() {

            }
        }
