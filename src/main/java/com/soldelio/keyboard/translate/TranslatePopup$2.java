/*
 * Click listener that keeps a reference to a TranslatePopup and does nothing when clicked.
 */
package com.soldelio.keyboard.translate;

import android.view.View;

public class TranslatePopup$2 implements View.OnClickListener
{
    final TranslatePopup popup;

    public TranslatePopup$2(TranslatePopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View view)
    {

    }
}
