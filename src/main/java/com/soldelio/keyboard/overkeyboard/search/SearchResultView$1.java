/*
 * Click listener tied to a SearchResultView; it keeps the view reference, and a click on it
 * changes nothing.
 */
package com.soldelio.keyboard.overkeyboard.search;

import android.view.View;

public class SearchResultView$1 implements View.OnClickListener {

    final SearchResultView resultView;

    public SearchResultView$1(SearchResultView resultView) {
        this.resultView = resultView;
    }


    @Override
    public void onClick(View v) {
    }
}
