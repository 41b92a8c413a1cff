/*
 * Patch dictionary entry compared by name, ignoring case. hashCode folds each character through
 * upper then lower case, as equalsIgnoreCase does, so equal names hash alike; a null name hashes
 * to 0.
 */
package com.soldelio.dictionary;

public class PatchDictModel {
    private int version = 1;
    private String name;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PatchDictModel)) {
            return false;
        }
        PatchDictModel model = (PatchDictModel) o;
        return name.equalsIgnoreCase(model.name);
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
            }
        }
        return h;
    }
}
