/*
 * Holds a search query with its code points, taken from StringTools.toCodePointList. Two models
 * are equal when their first code points match, so queries that share a first character collapse
 * together in hash-based collections. hashCode returns 0 for an empty query.
 */
package com.soldelio.keyboard.overkeyboard.search;

import com.soldelio.engine.StringTools;

import java.util.List;
import java.util.Objects;

public class EmojiResultModel {

    String query;
    List<Integer> codePoints;
    private int codePointCount;


    public EmojiResultModel(String query) {
        this.query = query;
        codePoints = StringTools.toCodePointList((CharSequence) query);
        codePointCount = codePoints.size();
    }

    private Integer firstCodePoint() {
        return codePoints.get(0);
    }

    @Override
    public boolean equals(Object obj) {
        EmojiResultModel right = (EmojiResultModel) obj;
        if (right != null) {
            return Objects.equals(this.firstCodePoint(), right.firstCodePoint());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return codePoints.isEmpty() ? 0 : Objects.hashCode(firstCodePoint());
    }
}
