package com.soldelio.keyboard.translate.keyboard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * One translation language of raw/translate_langs: its token (the code sent to the translate
 * server, "detect" for automatic detection) and its shown name. Two models are equal when their
 * tokens are. toString gives the JSON that TranslateMgr stores and parses back.
 */
public class LanguageModel {
    private String token;
    private String language;

    public LanguageModel() {
    }

    public LanguageModel(String token, String language) {
        this.token = token;
        this.language = language;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof LanguageModel && TextUtils.equals(token, ((LanguageModel) obj).token);
    }

    @Override
    public int hashCode() {
        return token == null ? 0 : token.hashCode();
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
