/*
 * Identifies a downloadable item by its subclass's type string plus an id. Tokens are equal when
 * both match, and hashCode mixes the same two values.
 */
package com.soldelio.skin.skinssfloader;

public abstract class Token {
    public String id;

    public abstract String getType();

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Token)) {
            return false;
        }
        return getType().equals(((Token) obj).getType()) &&
                id.equals(((Token) obj).id);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 37 * hash + getType().hashCode();
        hash = 37 * hash + id.hashCode();
        return hash;
    }
}
