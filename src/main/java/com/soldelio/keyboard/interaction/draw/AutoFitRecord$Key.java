/*
 * Cache key for AutoFitRecord's size records: it matches keys of the same type whose rowX and rowY
 * each differ by under 5 px and whose texts are equal, both null or both single characters.
 */
package com.soldelio.keyboard.interaction.draw;

public class AutoFitRecord$Key {
    public int type;

    public int rowY;

    public int rowX;

    public String text;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || (obj instanceof AutoFitRecord$Key == false)) {
            return false;
        }
        AutoFitRecord$Key key = (AutoFitRecord$Key) obj;

        if (type != key.type) {
            return false;
        }
        // Sizes within 5 px of each other share a record
        if (Math.abs(rowY - key.rowY) >= 5 ||
                Math.abs(rowX - key.rowX) >= 5) {
            return false;
        }

        // Texts: both null match; one null never matches; equal strings match; any two
        // one-character strings match, e.g. "a" and "b".
        if (text == null && key.text == null) {
            return true;
        }

        if (text != null && key.text != null) {
            if (text.equals(key.text)) {
                return true;
            }

            if (text.length() == 1 && key.text.length() == 1) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        int code = 17;
        // Sizes are left out because equals matches them within a tolerance.
        code = 37 * code + type;
        if (text != null) {
            // All one-character texts hash alike, agreeing with equals, which treats them as
            // equal.
            if (text.length() == 1) {
                code = 37 * code + "".hashCode();
            } else {
                code = 37 * code + text.hashCode();
            }
        }
        return code;
    }
}
