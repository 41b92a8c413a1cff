/*
 * Click listener that calls onSelectionDone on its popup's selectListener, read at the moment of
 * each click.
 */
package com.soldelio.keyboard.translate;

import android.view.View;

public class TranslatePopup$1 implements View.OnClickListener
{
    final TranslatePopup popup;

    public TranslatePopup$1(TranslatePopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View view)
    {
        popup.selectListener.onSelectionDone();
    }
}
