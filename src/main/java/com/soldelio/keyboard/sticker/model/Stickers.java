package com.soldelio.keyboard.sticker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One pack of the sticker-select config: {"sticker":"cats","words":[{"word":"hi","file":"1.png"}]}.
 */
public class Stickers {
    private String sticker;
    private List<Words> words = new ArrayList<>();

    public String getSticker() {
        return sticker;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public List<Words> getWords() {
        return words;
    }

    public void setWords(List<Words> words) {
        this.words = words;
    }
}
