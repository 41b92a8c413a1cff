package com.soldelio.keyboard.sticker.model.hots;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji/GIF hot-word white list of one language (getemojiwhites, saved as
 * &lt;lang&gt;_hots.json): {"data":{"clan":"en","whiteList":["happy","love"]}}.
 */
public class SearchWordsModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String clan;
        private List<String> whiteList = new ArrayList<>();

        public String getClan() {
            return clan;
        }

        public void setClan(String clan) {
            this.clan = clan;
        }

        public List<String> getWhiteList() {
            return whiteList;
        }

        public void setWhiteList(List<String> whiteList) {
            this.whiteList = whiteList;
        }
    }
}
