package com.soldelio.keyboard.expression.gif;

/**
 * One GIF category of the server's hot-word list: {"word":"happy","icon":"..."}.
 */
public class GifCategoryModel {
    private String word;
    private String icon;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
