/*
 * Mutable holder pairing a key with an integer distance.
 */
package com.soldelio.keyboard.views.keyboard;

public class NearestKeyInfo {
    public Key key;
    public int distance;
}
