/*
 * Sticker configuration parsed from JSON: a version, a code and a list of Stickers. Calling
 * setStickers with a non-empty list builds an index from each lower-cased word to the Words
 * entries that carry it. Each entry is tagged with its sticker's name, and the index is posted to
 * allMapsLiveData, where getStickerListByWord looks words up. Because postValue is asynchronous, a
 * lookup made right after setStickers can still see no index.
 */
package com.soldelio.keyboard.sticker.model;

import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerSelectInfo {
    private List<Stickers> stickers = new ArrayList<>();
    private String version;
    private int code;
    /**
     * The word index. It stays null until setStickers has posted one.
     */
    MutableLiveData<Map<String, List<Words>>> allMapsLiveData = new MutableLiveData<>();

    /**
     * Before any index exists this returns an empty list. Once an index exists, a word it lacks
     * returns null. The word is lower-cased first, so "Cat" and "cat" hit the same key.
     */
    public List<Words> getStickerListByWord(String word) {
        List<Words> sWords = new ArrayList<>();
        Map<String, List<Words>> tw = allMapsLiveData.getValue();
        if (tw != null) {
            sWords = tw.get(word.toLowerCase());
        }
        return sWords;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Stickers> getStickers() {
        return stickers;
    }

    public void setStickers(List<Stickers> stickers) {
        this.stickers = stickers;
        if (this.stickers != null && this.stickers.size() > 0) {
            parseToMaps(this.stickers);
        }
    }

    private void parseToMaps(List<Stickers> stickersList) {
        if (stickersList != null && stickersList.size() > 0) {
            Map<String, List<Words>> wordsMap = new HashMap<>();
            List<Words> tWords;
            for (Stickers stickers : stickersList) {
                if (stickers != null) {
                    if (stickers.getWords() != null && stickers.getWords().size() > 0) {
                        for (Words w : stickers.getWords()) {
                            // the map is keyed by the lower-cased word
                            String key = w.getWord().toLowerCase();
                            // Entries with the same lower-cased word collect in one list across
                            // stickers. For example, "Hi" in sticker A and "hi" in sticker B give
                            // key "hi" with two entries, A's first.
                            if (wordsMap.containsKey(key)) {
                                tWords = wordsMap.get(key);
                            } else {
                                tWords = new ArrayList<>();
                            }
                            w.setStickerName(stickers.getSticker());
                            tWords.add(w);
                            wordsMap.put(key, tWords);
                        }
                    }
                }
            }
            allMapsLiveData.postValue(wordsMap);
        }
    }
}
