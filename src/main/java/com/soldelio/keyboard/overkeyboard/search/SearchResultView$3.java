/*
 * Reacts to each SearchDataModel delivered to an observer and updates the SearchResultView's grid,
 * progress bar and empty view. A delivery is used only when its category equals the view's query
 * and its keyword matches the view's category, GIF or emoji. GIF results refill a shared list, set
 * up paging through a fresh end-less scroll listener, and notify the adapter either fully or by
 * inserted range. Emoji results replace the emoji adapter's items at once. The view's loadState
 * flag links the two GIF steps: a non-empty GIF delivery opens paging, and a page request closes
 * it until the next delivery.
 */
package com.soldelio.keyboard.overkeyboard.search;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.gif.EndLessOnScrollListener;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.search.model.ResultItemModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultView$3 implements Observer {

    public SearchResultView$3(SearchResultView resultView) {
        this.resultView = resultView;
    }

    final SearchResultView resultView;

    @Override
    public void onChanged(@Nullable Object o) {
        // The cast fails with ClassCastException if the observed data is anything other than a
        // SearchDataModel.
        final SearchDataModel searchDataModel = (SearchDataModel)o;
        if (searchDataModel == null) {
            return;
        }
        // Drops responses whose category (the search key) is not the current query, so stale
        // results cannot replace newer ones.
        if (searchDataModel == null || !TextUtils.equals(searchDataModel.category, resultView.query)) {
            return;
        }
        if (SLog.isDebugEnabled()) {
            SLog.d("OverLayoutMgr_SearchResultView", "getSearchData" + searchDataModel.loaded + " data " + searchDataModel);
        }
        if (searchDataModel.loaded) {
            // Only a GIF delivery that arrives while the view shows the GIF category is handled
            // here; otherwise control falls through to the emoji check.
            if (searchDataModel.keyword == "CATEGORY_GIF" && TextUtils.equals(resultView.category, "CATEGORY_GIF")) {
                final List<GifInfoModel> list = searchDataModel.gifList;
                // totalCount is read as the page number of this delivery; 1 is treated as the
                // first page, which swaps in the GIF adapter and redraws fully.
                final int loadState = searchDataModel.totalCount;
                if (SLog.isDebugEnabled()) {
                    SLog.d("OverLayoutMgr_SearchResultView", "showGifSearchResultPage list" + list + " page " + loadState);
                }
                if (list != null && list.size() > 0) {
                    resultView.hideEmptyView();
                    resultView.hideProgress();
                    resultView.showRecyclerView();
                    // Reopens paging: the new scroll listener may request a page only while
                    // loadState is 0.
                    resultView.loadState = 0;
                    // The previous listener is removed first, so only the listener from the latest
                    // delivery can request pages from the RecyclerView.
                    if (resultView.scrollListener != null) {
                        resultView.recyclerView.removeOnScrollListener(resultView.scrollListener);
                    }
                    resultView.scrollListener = new EndLessOnScrollListener(loadState) {
                        @Override
                        public final void onLoadMore(final int nextPage) {
                            if (resultView.loadState != 0){
                                return ;
                            }

                            if (resultView.loadingMore) {
                                return;
                            }

                            resultView.scrollListener.loading = true;

                            // When the last shown GIF is a favorite, no page is requested, yet
                            // loadState still moves to 2 and stays there until the next delivery.
                            GifInfoModel gifInfoModel  = list.get(list.size() - 1);
                            if(!gifInfoModel.favorite){
                                SearchDataStorage.getInstance().requestGifList(nextPage);
                            }

                            if (SLog.isVerboseEnabled()) {
                                SLog.v("OverLayoutMgr_SearchResultView", "onLoadMore >> nextPage ".concat(String.valueOf(nextPage)));
                            }

                            // Blocks further load-more calls; the next non-empty GIF delivery sets
                            // it back to 0.
                            resultView.loadState = 2;


                        }
                    };
                    resultView.recyclerView.addOnScrollListener(resultView.scrollListener);


                    if(resultView.gifList == null){
                        resultView.gifList = new ArrayList<>();
                    }
                    // Size before the refill, used below to notify only the newly appended
                    // positions.
                    int preCount = resultView.gifList.size();

                    // The grid is rebuilt only when the content differs as a set or the emoji grid
                    // was shown before. A repeated identical delivery leaves the adapter untouched.
                    if (resultView.gifList == null || list == null || resultView.gifList.size() != list.size() || SearchResultView.sameGifList(resultView.gifList, list) == false || TextUtils.equals(resultView.currentCategory, "CATEGORY_GIF") == false) {
                        resultView.currentCategory = "CATEGORY_GIF";
                        // Only a first-page delivery attaches the GIF adapter; later pages rely on
                        // it already being set.
                        if(loadState == 1 && resultView.recyclerView.getAdapter() != resultView.gifAdapter){
                            resultView.recyclerView.setAdapter(resultView.gifAdapter);
                        }
                        // The list is replaced with the delivered one, so a later page must carry
                        // every item shown so far to keep the earlier rows.
                        resultView.gifList.clear();
                        resultView.gifList.addAll(list);
                        resultView.itemCount = resultView.gifList.size();
                        if (loadState == 1) {
                            resultView.gifAdapter.updateList(resultView.shareAction, resultView.keyword, resultView.gifList);
                            resultView.gifAdapter.notifyDataSetChanged();
                        } else {
                            resultView.gifAdapter.updateList(resultView.shareAction, resultView.keyword, resultView.gifList);
                            // preCount is the old size. For example, 30 old items and 60 new ones
                            // insert positions 30 to 59.
                            if (resultView.itemCount > preCount) {
                                resultView.gifAdapter.notifyItemRangeInserted(preCount, resultView.itemCount - preCount);
                            } else {
                                // Equal or fewer items, for example 30 old and 30 changed ones,
                                // fall back to a full redraw.
                                resultView.gifAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                } else {
                    // An empty later page leaves the existing grid as it is; only an empty first
                    // page shows the empty view.
                    if (loadState == 1 &&  (list == null || list.size() == 0)) {
                        resultView.showEmptyView();
                        resultView.hideProgress();
                        resultView.hideRecyclerView();
                    }
                }
                return;
            }
            // Emoji results are not paged: every matching delivery attaches the emoji adapter and
            // redraws it fully.
            if (searchDataModel.keyword == "CATEGORY_EMOJI" && TextUtils.equals(resultView.category, "CATEGORY_EMOJI")) {
                List<ResultItemModel> list = searchDataModel.results;
                if (SLog.isDebugEnabled()) {
                    SLog.d("OverLayoutMgr_SearchResultView", "showEmojiSearchResultPage list" + list);
                }
                resultView.currentCategory = "CATEGORY_EMOJI";
                if (list != null && list.size() > 0) {
                    resultView.hideProgress();
                    resultView. hideEmptyView();
                    resultView. showRecyclerView();
                    resultView.recyclerView.setAdapter(resultView.emojiAdapter);
                    // The adapter takes the delivered list reference itself as its items.
                    resultView.emojiAdapter.items = list;
                    resultView.emojiAdapter.notifyDataSetChanged();
                } else {
                    resultView.hideProgress();
                    resultView. hideRecyclerView();
                    resultView. showEmptyView();
                }
                return;
            }
        } else if(searchDataModel.loaded == false){
            if (searchDataModel.keyword == "CATEGORY_GIF" && TextUtils.equals(resultView.category, "CATEGORY_GIF")) {
                final List<GifInfoModel> list = null;
                final int loadState = searchDataModel.totalCount;
                if (SLog.isDebugEnabled()) {
                    SLog.d("OverLayoutMgr_SearchResultView", "showGifSearchResultPage list" + list + " page " + loadState);
                }
                // a failed load only shows the empty view for the first page
                if (loadState == 1) {
                    resultView.showEmptyView();
                    resultView.hideProgress();
                    resultView.hideRecyclerView();
                }
                return;
            }
            // A failed emoji load always shows the empty view, unlike GIF, where only page 1 does.
            if (searchDataModel.keyword == "CATEGORY_EMOJI" && TextUtils.equals(resultView.category, "CATEGORY_EMOJI")) {
                List<ResultItemModel> list = null;
                if (SLog.isDebugEnabled()) {
                    SLog.d("OverLayoutMgr_SearchResultView", "showEmojiSearchResultPage list" + list);
                }
                resultView.currentCategory = "CATEGORY_EMOJI";
                resultView.hideProgress();
                resultView. hideRecyclerView();
                resultView. showEmptyView();
            }
        }
    }

}
