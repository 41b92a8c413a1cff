/*
 * Filters search results before display. Empty lists are dropped, and so are lists whose first
 * keyword is not in the current input text; the rest go to updateModels or showResultWindow.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.sticker.model.SearchResultModel;

import java.util.List;

class SearchSelectMgr$12 implements Observer<List<SearchResultModel>> {
    SearchSelectMgr mgr;

    @Override
    public void onChanged(@Nullable List<SearchResultModel> models) {
        List modelList = models;
        if (SLog.isDetailLogOn()) {
            SLog.logDetail("search_Select_Mgr", "resultObserver " + (modelList == null ? "null" : modelList.size()));
        }

        // Doubled spaces are halved and the edges trimmed, so " cat  dog " becomes "cat dog".
        String text = mgr.currentInputText.replace("  ", " ").trim().toString();
        // 以前的搜索结果，丢弃
        if (modelList == null || modelList.size() <= 0) {
            return;
        }

        SearchResultModel model = (SearchResultModel) modelList.get(0);
        if (!text.contains(model.keyword)) {
            return;
        }

        // 如果是加载跟多，只更新models
        if (mgr.loadMoreRequested && modelList.size() > 10) {
            mgr.updateModels(modelList);
        } else {
            mgr.showResultWindow(modelList);
        }
    }
}
