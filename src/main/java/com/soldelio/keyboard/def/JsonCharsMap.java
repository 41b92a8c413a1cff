/*
 * Indexes key definitions by key code so that getMapByCode can return a key's extension codes;
 * attach must run before any lookup can find a key.
 */
package com.soldelio.keyboard.def;

import android.util.SparseArray;

import java.util.List;

public class JsonCharsMap {
    private SparseArray keys = new SparseArray();

    public void attach(List<JsonKeysDef> keyDefs) {
        for (JsonKeysDef key : keyDefs) {
            // A repeated keycode replaces the earlier definition, so the last one in the list
            // wins.
            keys.put(key.keycode, key);
        }
    }

    // returns null if the key has no extended codes
    public int[] getMapByCode(int code) {
        if (keys.get(code) == null) {
            return null;
        }
        return ((JsonKeysDef) keys.get(code)).extendCodes;
    }
}
