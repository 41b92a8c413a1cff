package com.soldelio.networkutils.gsonmodels;

import java.util.List;

/**
 * The explorer popup contents (langconfig/explorer_popup_contents.json): a list of words, each
 * with the url opened when its popup is tapped. Parsed with Gson or fastjson, so the classes keep
 * public no-argument constructors and setters.
 */
public class ExplorerPopupAdsContentsModel {
    private List<ExpPopData> data;

    public List<ExpPopData> getData() {
        return data;
    }

    public void setData(List<ExpPopData> data) {
        this.data = data;
    }

    /**
     * One popup entry: the word that triggers it and the url it opens.
     */
    public static class ExpPopData {
        private String word;
        private String url;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
