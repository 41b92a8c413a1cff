/*
 * Retrofit description of the search backend's GET endpoints: a GIF search that takes a whole
 * query map, two config lookups keyed by name and version, a sticker-word list, and a raw fetch of
 * any absolute or relative URL.
 */
package com.soldelio.keyboard.sticker.http;

import com.soldelio.keyboard.expression.datastorage.EmojiConfig;
import com.soldelio.keyboard.sticker.model.GifResultModel;
import com.soldelio.keyboard.sticker.model.SearchConfig;
import com.soldelio.keyboard.sticker.model.hots.SearchWordsModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface GifApi {
    @GET("oversea/search")
    @Headers("Cache-Control: public, max-age=1728000, max-stale=4320000")
    Call<GifResultModel> searchGifs(@QueryMap Map<String, String> qmap);

    @GET("search_config")
    Call<SearchConfig> getSearchConfig(@Query("name") String loc, @Query("version") String version);

    @GET("emoji_config")
    Call<EmojiConfig> getEmojiConfig(@Query("name") String loc, @Query("version") String version);

    @GET
    @Headers("Cache-Control: public, max-age=10, max-stale=10")
    Call<ResponseBody> getByUrl(@Url String url);

    @GET("getemojiwhites")
    Call<SearchWordsModel> getEmojiWhites();
}
