/*
 * Callback handed the search result item model when a result is selected.
 */
package com.soldelio.keyboard.expression;

import com.soldelio.keyboard.search.model.ResultItemModel;

public interface OnInputEmojiListener {

    void onResultSelected(ResultItemModel resultItemModel);

}
