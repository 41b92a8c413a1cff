/*
 * Lazily created, process-wide holder of keyboard definition data. load converts the symbol
 * definitions under key "param0" into JsonMainCodesDef$Symbol entries and takes the main row and
 * keyboard data from "param1" and "param2". It then marks the helper loaded and calls rebuildKeys,
 * which lays the keys out into two flat arrays. A separate Integer-keyed cache of Integer arrays
 * is replaced through setCache and read through getCachedArray.
 */
package com.soldelio.keyboard;

import com.soldelio.keyboard.def.JsonMainCodesDef$KeyMap;
import com.soldelio.keyboard.def.JsonMainCodesDef$Symbol;
import com.soldelio.keyboard.def.symbol.JsonSymbolDef;
import com.soldelio.keyboard.def.symbol.JsonSymbolKbDef;
import com.soldelio.keyboard.parsekbd.kbd.LatinKeyboardGenerator;

import java.util.HashMap;
import java.util.Map;

public class KbdCompatHelper {
    private static volatile KbdCompatHelper instance = null;
    public JsonMainCodesDef$KeyMap keyMaps[][];
    public JsonMainCodesDef$Symbol symbols[];
    LatinRow mainRow;
    public KeyboardData keyboardData;
    public boolean loaded = false;
    LatinKey keys[];
    LatinKey flatKeys[];
    public volatile HashMap cache = new HashMap();
    public PageSwitcher pageSwitcher = new PageSwitcher();
    private KbdCompatHelper() {
        // The main row starts as a generated number row; load replaces it.
        mainRow = LatinKeyboardGenerator.createNumberRow();
    }

    public static KbdCompatHelper getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (KbdCompatHelper.class) {
                if (instance == null) {
                    instance = new KbdCompatHelper();
                }
            }
        }
        return instance;
    }

    public final void setCache(HashMap newCache) {
        // A null argument clears the current map in place instead of replacing it.
        if (newCache == null) {
            if (cache != null) {
                cache.clear();
            }
            return;
        }

        cache = newCache;
    }

    public final Integer[] getCachedArray(Integer index) {
        Integer[] arr = null;
        if (cache != null) {
            arr = (Integer[]) this.cache.get(index);
        }

        // A missing entry or a missing map yields an empty array, never null.
        if (null == arr) {
            arr = new Integer[0];
        }

        return arr;
    }

    public final void load(Map param) {
        if (param.get("param0") == null) {
            symbols = new JsonMainCodesDef$Symbol[0];
        } else {
            // The row, index and code of each symbol are copied into the r, i and c fields.
            JsonSymbolDef[] symbolsKbd = ((JsonSymbolKbDef)param.get("param0")).symbols;
            symbols = new JsonMainCodesDef$Symbol[symbolsKbd.length];
            for (int i = 0; i < symbolsKbd.length; ++i) {
                JsonMainCodesDef$Symbol symbol = new JsonMainCodesDef$Symbol();
                symbol.r = symbolsKbd[i].row;
                symbol.i = symbolsKbd[i].index;
                symbol.c = symbolsKbd[i].code;
                symbols[i] = symbol;
            }
        }

        mainRow = (LatinRow) param.get("param1");
        keyboardData = (KeyboardData) param.get("param2");
        loaded = true;

        rebuildKeys();
    }

    // flatKeys holds the main row's keys followed by all keyboard keys
    public final void rebuildKeys() {
        // keyboardData must be set before this runs; load sets it just before calling.
        int totalRowCount = 0, flatKeysIndex = 0;
        for (LatinRow row : (Iterable<LatinRow>) keyboardData) {
            totalRowCount += row.size();
        }

        // With a 10-key main row and keyboard rows of 10, 9 and 7 keys, keys gets 26 slots and
        // flatKeys gets 36, with the keyboard keys starting at flatKeys[10].
        keys = new LatinKey[totalRowCount];
        flatKeys = new LatinKey[mainRow.size()+totalRowCount];

        mainRow.keyboard = keyboardData;
        for (LatinKey key : (Iterable<LatinKey>) mainRow) {
            flatKeys[flatKeysIndex++] = key;
        }

        flatKeysIndex = mainRow.size();

        totalRowCount = 0;
        for (LatinRow row : (Iterable<LatinRow>) keyboardData) {
            for (LatinKey key : (Iterable<LatinKey>) row) {
                keys[totalRowCount] = key;
                flatKeys[flatKeysIndex++] = key;
                ++totalRowCount;
            }
        }
    }
}
