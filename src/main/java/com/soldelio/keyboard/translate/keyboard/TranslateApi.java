package com.soldelio.keyboard.translate.keyboard;

import com.soldelio.keyboard.translate.TranslateItem;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit service interface
 */
public interface TranslateApi {
    /**
     * Path is relative to the Retrofit base URL; every map entry becomes a query parameter.
     */
    @GET("oversea/translate")
    Call<TranslateItem> requestTranslation(@QueryMap Map<String, String> query);
}
