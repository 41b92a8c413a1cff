/*
 * Turns engine results into search input: candidates close the result popup, and the committed
 * plus displayed text becomes currentInputText. That text schedules the explorer word request and,
 * after a query change, starts an online search.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.engine.PublishResult;

class SearchSelectMgr$6 implements Observer<PublishResult> {
    SearchSelectMgr mgr;

    @Override
    public void onChanged(@Nullable PublishResult publishResult) {
        if (SLog.isDetailLogOn()) {
            SLog.logDetail("search_Select_Mgr", "getPublishResult " + publishResult);
        }
        if (publishResult == null) {
            return;
        }
        // Layout 3, the explorer suggestion, stays open when candidates appear.
        if (!publishResult.getCandidates().isEmpty() && mgr.layoutType != 3) {
            // 出现候选词，滚筒隐藏
            mgr.hideSelectPanel();
        }
        if (!TextUtils.isEmpty(publishResult.committedWord) || !TextUtils.isEmpty(publishResult.getDisplayText())) {
            // The literal "null1 " is removed and doubled spaces halved before the composing text
            // is appended.
            String input = publishResult.committedWord.replace("null1 ", "");
            input = input.replace("  ", " ");

            input += publishResult.getDisplayText();

            if (SLog.isDetailLogOn()) {
                SLog.logDetail("search_Select_Mgr", "getCurrentInputing " + input);
            }
            mgr.currentInputText = input.trim().toString();
            mgr.postWordRequest();
            // The flag gates the search, so results with no preceding query change only update the
            // text and the word request.
            if (mgr.inputChanged) {
                mgr.onSearchText(input, true);
                mgr.inputChanged = false;
            }
        }
    }
}
