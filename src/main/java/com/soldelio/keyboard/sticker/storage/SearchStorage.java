/*
 * Singleton that runs keyword searches for GIFs and exposes the hits as searchResults. search
 * joins the keywords into one space-separated string, and loadGifs records it as currentToken and
 * asks NewGifRequest for GIFs. The first call also subscribes to NewGifRequest's result stream,
 * and isRequesting stops later calls from subscribing again. Each reply whose token matches
 * currentToken is appended to gifList and posted through gifListLiveData. gifObserver turns that
 * list into "gif" SearchResultModels when its listName matches the current keywords. Observers
 * follow the IME view lifecycle returned by getLifecycle.
 */
package com.soldelio.keyboard.sticker.storage;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.sticker.http.NewGifRequest;
import com.soldelio.keyboard.sticker.model.GifResultModel;
import com.soldelio.keyboard.sticker.model.SearchResultModel;
import com.soldelio.network.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchStorage implements LifecycleOwner, ImeLifecycle {
    public static int maxResults = 3;
    public static int maxGifsPerPage = 5;
    public String[] chineseLanguages = new String[]{"zh", "zhTW", "zhHK", "ja", "ko"};
    public String[] southeastAsianLanguages = new String[]{"th", "km", "my", "myMM"};
    /**
     * A list is dropped when its first entry's listName differs from the current joined keywords,
     * ignoring case, so replies to an older search are not shown. A null or empty list does
     * nothing, so the previous results stay.
     */
    Observer<List<GifResultModel.GifResultData.GifModel>> gifObserver = new Observer<List<GifResultModel.GifResultData.GifModel>>() {
        @Override
        public void onChanged(@Nullable List<GifResultModel.GifResultData.GifModel> list) {
            if (SLog.isEnabled()) {
                SLog.debug("Cache_Search_Storage", "get Gif List " + list);
            }
            if (list != null && list.size() > 0) {
                if (list.get(0).listName.equalsIgnoreCase(join(keywords))) {
                    List<SearchResultModel> tResults = new ArrayList<>();
                    for (GifResultModel.GifResultData.GifModel gm : list) {
                        SearchResultModel.Builder builder = new SearchResultModel.Builder();
                        builder.type = 0;
                        builder.height = gm.height;
                        builder.url = gm.purl;
                        builder.psize = gm.psize;
                        builder.keyword = gm.listName;
                        builder.width = gm.width;
                        builder.source = "gif";
                        builder.id = gm.id;
                        tResults.add(builder.build());
                    }
                    postResults(tResults);
                }
            }
        }
    };
    private MutableLiveData<List<SearchResultModel>> searchResults;
    private String[] keywords;
    private MutableLiveData<List<GifResultModel.GifResultData.GifModel>> gifListLiveData;
    private List<GifResultModel.GifResultData.GifModel> gifList;
    /**
     * The keyword of the newest request. Replies carrying any other token are discarded.
     */
    private String currentToken = "";
    /**
     * Set once the result stream is observed and never reset here, so requestGifs subscribes at
     * most once per instance.
     */
    private boolean isRequesting = false;

    public SearchStorage() {
        searchResults = new MutableLiveData<>();
        gifListLiveData = new MutableLiveData<>();
        gifList = new ArrayList<>();
    }

    public static SearchStorage getInstance() {
        return SearchStorage.Holder.INSTANCE;
    }

    /** The results of the latest search (GIFs from the server, stickers found locally). */
    public final LiveData<List<SearchResultModel>> getSearchResults() {
        return searchResults;
    }

    public final void postResults(List<SearchResultModel> results) {
        searchResults.postValue(results);
    }

    /**
     * When the keywords join to an empty string, no request is sent. Otherwise each search
     * observes with the same gifObserver and the same owner, which LiveData accepts without adding
     * a second registration.
     */
    public final void search(String[] keywords, int compositionLen) {
        this.keywords = keywords;
        String gifKeyword = join(this.keywords);
        if (!TextUtils.isEmpty(gifKeyword)) {
            loadGifs(gifKeyword, compositionLen).observe(this, gifObserver);
        }
    }

    /**
     * Copies the keyword into name and the url into both title and url. Every other GifInfoModel
     * field keeps its default.
     */
    public static GifInfoModel toGifInfo(SearchResultModel srm) {
        GifInfoModel gifInfo = new GifInfoModel();
        gifInfo.name = srm.keyword;
        gifInfo.width = srm.width;
        gifInfo.height = srm.height;
        gifInfo.title = srm.url;
        gifInfo.url = srm.url;
        gifInfo.id=srm.id;
        return gifInfo;
    }


    /**
     * A composition of 1 clears gifList, so the reply starts a fresh list. Any other value lets
     * the reply append to what earlier replies gathered. The request is sent before the
     * subscription check, so the very first call also fetches.
     */
    private MutableLiveData<List<GifResultModel.GifResultData.GifModel>> loadGifs(final String keyword, int composition) {
        if (composition == 1 && gifList != null) {
            gifList.clear();
        }
        currentToken = keyword;

        NewGifRequest.getInstance().requestGifs(keyword, composition);
        if (!isRequesting) {
            requestGifs();
        }
        return gifListLiveData;
    }

    private void requestGifs() {
        final Observer<Response<GifResultModel>> gifModelObserver = new Observer<Response<GifResultModel>>() {
            @Override
            public void onChanged(@Nullable Response<GifResultModel> gifModelResponse) {
                if (gifModelResponse.successful
                        && gifModelResponse.body != null
                        && gifModelResponse.body.getData() != null
                        && gifModelResponse.body.getData().list != null) {
                    List<GifResultModel.GifResultData.GifModel> tempArrayList = gifModelResponse.body.getData().list;
                    if (tempArrayList != null && tempArrayList.size() > 0) {
                        if (gifModelResponse.body.getToken().equalsIgnoreCase(currentToken)) {
                            // When gifList already holds entries, a reply of five or more adds
                            // only its first five. For example, a first reply of 8 adds all 8, a
                            // later reply of 8 adds 5, and a later reply of 3 adds 3.
                            if (gifList.size() != 0 && tempArrayList.size() >= 5) {
                                gifList.addAll(gifList.size(), tempArrayList.subList(0, 5));
                            } else {
                                gifList.addAll(gifList.size(), tempArrayList);
                            }
                            // Stamping listName here still reaches the entries just added, because
                            // gifList holds the same objects. gifObserver compares this name with
                            // the keywords.
                            for (GifResultModel.GifResultData.GifModel g : tempArrayList) {//keyword
                                g.listName = currentToken;
                            }
                            if (SLog.isEnabled()) {
                                SLog.debug("Cache_Search_Storage", "getSearch List net " + gifList);
                            }
                            // The same gifList object is posted each time, so observers see one
                            // list that keeps growing.
                            gifListLiveData.postValue(gifList);
                        } else {
                            // A stale token, an empty list or a failed reply posts null, which
                            // gifObserver ignores.
                            gifListLiveData.postValue(null);
                        }
                    } else {
                        gifListLiveData.postValue(null);
                    }
                } else {
                    gifListLiveData.postValue(null);
                }
            }
        };
        NewGifRequest.getInstance().resultLiveData.observe(this, gifModelObserver);
        isRequesting = true;
    }

    /**
     * Joins the words with single spaces, so {"good","morning"} gives "good morning" and an empty
     * array gives "".
     */
    public static String join(String[] s) {
        StringBuffer sb = new StringBuffer();
        for (String tmp : s) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    /**
     * This IME callback and the two after it do nothing for this storage.
     */
    @Override
    public final void onImeStart() {

    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {

    }

    @Override
    public final void onImeVisibilityChanged(boolean visible) {

    }

    /**
     * The instance is created once, when getInstance first touches Holder and the class is
     * initialized.
     */
    private static final class Holder {
        private static final SearchStorage INSTANCE = new SearchStorage();
    }
}
