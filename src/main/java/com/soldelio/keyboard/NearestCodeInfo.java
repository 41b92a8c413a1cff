/*
 * Pairs a key code with a distance; both fields default to zero.
 */
package com.soldelio.keyboard;

class NearestCodeInfo {
    public int code;
    public int distance;
}
