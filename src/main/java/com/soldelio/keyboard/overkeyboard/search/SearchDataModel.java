/*
 * Holds one search's keyword, category and results. hasResults is true only when loading has
 * finished and the results list is non-null and non-empty.
 */
package com.soldelio.keyboard.overkeyboard.search;

import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.search.model.ResultItemModel;

import java.util.List;

public class SearchDataModel {
    public String keyword;
    int totalCount;
    public boolean loaded;
    String category;
    List<GifInfoModel> gifList;
    public List<ResultItemModel> results;

    public final boolean hasResults() {
        return (loaded && (results != null && !results.isEmpty()));
    }
}
