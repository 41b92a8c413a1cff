package com.soldelio.keyboard.search.model;

public class ResultItemModel {
    public int position;
    public String text;
    public int score;
    public String description;
    public boolean selected;

    @Override
    public boolean equals(Object obj) {
        // Only text decides equality; null gives false, and an object of another type fails the
        // cast.
        ResultItemModel that = (ResultItemModel)obj;
        if(that!=null && this.text.equals(that.text))
          return true;
        return false;
    }
}
