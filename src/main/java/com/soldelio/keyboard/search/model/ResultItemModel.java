package com.soldelio.keyboard.search.model;

public class ResultItemModel {
    public int position;
    public String text;
    public int score;
    public String description;
    public boolean selected;
    /** Emoji prediction: the dictionary key the item came from (the word or phrase typed). */
    public String category;
    /** Emoji prediction: how many times a tap commits the text (1, or a repeat such as 3). */
    public int count = 1;
    /** Emoji prediction: true when the item matched the typed words exactly. */
    public boolean matched;

    @Override
    public boolean equals(Object obj) {
        // Only text decides equality; null gives false, and an object of another type fails the
        // cast.
        ResultItemModel that = (ResultItemModel)obj;
        if(that!=null && this.text.equals(that.text))
          return true;
        return false;
    }

    @Override
    public int hashCode() {
        return text == null ? 0 : text.hashCode();
    }
}
