package com.soldelio.keyboard.views.keyboard;

/**
 * Holds a key together with a label and its x, y position.
 */
public class DynamicTarget {

    public Key key;
    public String label;
    public int positionX;
    public int positionY;

}
