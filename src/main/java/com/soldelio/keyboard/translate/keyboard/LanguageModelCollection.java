package com.soldelio.keyboard.translate.keyboard;

import java.util.ArrayList;

/**
 * The content of raw/translate_langs: {"version":1,"data":[{"token":"en","language":"English"},...]}.
 */
public class LanguageModelCollection {
    private int version;
    private ArrayList<LanguageModel> data = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<LanguageModel> getData() {
        return data;
    }

    public void setData(ArrayList<LanguageModel> data) {
        this.data = data == null ? new ArrayList<LanguageModel>() : data;
    }
}
