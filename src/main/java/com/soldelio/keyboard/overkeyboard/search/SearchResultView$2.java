/*
 * Relays a tap on an emoji search result to the owning view's inputEmojiListener, handing over the
 * selected ResultItemModel as is.
 */
package com.soldelio.keyboard.overkeyboard.search;

import com.soldelio.keyboard.search.model.ResultItemModel;

public class SearchResultView$2 implements EmojiResultAdapter.OnEmojiClickListener {

    final SearchResultView resultView;

    public SearchResultView$2(SearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onEmojiClick(ResultItemModel data) {
        resultView.inputEmojiListener.onResultSelected(data);
    }
}
