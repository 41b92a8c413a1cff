/*
 * Writes one page of symbol code points from codesDef onto the keys of keyboardData, and offers
 * static helpers that flatten the keys into an array and index them by code. applyPage walks rows
 * and keys in order and gives consecutive map entries only to keys that are not special, not space
 * and not locked. When there is more than one page, it then turns the delete key into a page
 * indicator. codesDef and keyboardData must both be set before applyPage is called.
 */
package com.soldelio.keyboard.parsekbd.symbol;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.soldelio.keyboard.KeyboardData;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinRow;
import com.soldelio.keyboard.def.JsonMainCodesDef;
import com.soldelio.keyboard.def.JsonMainCodesDef$KeyMap;

/**
 * Maps the pages of symbol codes onto the keys of a symbol keyboard.
 */
public class SymKbdParser {

    public JsonMainCodesDef codesDef;
    public KeyboardData keyboardData;

    public Context context;
    public String layoutName = null;

    /**
     * Zero-based index of the page last applied. The delete-key label shows it plus one.
     */
    public int currentPage = 0;

    public SymKbdParser(Context context, String layoutName) {
        this.context = context;
        this.layoutName = layoutName;
    }

    /**
     * pagePos must be a valid index into codesDef.maps. Otherwise the array access throws.
     */
    public final void applyPage(int pagePos) {
        final int nMaxPage = codesDef.maps.length;
        currentPage = pagePos;

        final JsonMainCodesDef$KeyMap[] currentPageMaps = codesDef.maps[pagePos];
        final int mapLen = currentPageMaps.length;

        KeyboardData kbData = keyboardData;
        int mapPos = 0;
        for (LatinRow row : kbData) {
            for (LatinKey keyData : row) {
                if (mapPos >= mapLen) {
                    // This break leaves only the inner loop, so every later row also stops at its
                    // first key once the map entries run out.
                    break;
                }
                if (!keyData.isSpecial && keyData.getCode() != ' ' && !keyData.locked) {
                    final JsonMainCodesDef$KeyMap mapUnit = currentPageMaps[mapPos];
                    keyData.code = mapUnit.k;
                    keyData.text = new String(Character.toChars(keyData.code));

                    final boolean hasExtraCodes = mapUnit.e != null && mapUnit.e.length != 0;
                    // For k='1' and e={'!','1'} the key gets the label "!". If e[0] equals k, or
                    // the key is in the last row, the label is cleared.
                    final boolean labelToBeSet = hasExtraCodes && !keyData.isInLastRow() && mapUnit.e[0] != mapUnit.k;

                    if (labelToBeSet) {
                        keyData.altText = new String(Character.toChars(mapUnit.e[0]));
                        keyData.labelCode = mapUnit.e[0];
                    } else {
                        keyData.altText = null;
                        keyData.labelCode = 0;
                    }

                    // Set even when e is null, so keys from an earlier page do not keep stale
                    // extra codes.
                    keyData.codePoints = mapUnit.e;
                    keyData.buildShiftCodes();
                    ++mapPos;
                }
            }
        }

        if (nMaxPage > 1 && kbData.deleteKey != null) {
            // Example: page index 1 of 3 gives the label "2/3".
            final String sIndex = (currentPage + 1) + "/" + nMaxPage;
            kbData.deleteKey.text = sIndex;// set del key's label
            kbData.deleteKey.setDrawable((Drawable) null);// clear the drawable
            // The key's action becomes page switching only when there is more than one page. With
            // a single page the delete key is left as it is.
            kbData.deleteKey.code = -1017;// page switch key code
        }
    }

    /**
     * Counts the keys first so the array can be sized exactly, then fills it in row order.
     */
    public static void collectKeys(KeyboardData keyboard) {
        int totalCount = 0;
        for (LatinRow row : keyboard) {
            totalCount += row.size();
        }
        final LatinKey[] keys = new LatinKey[totalCount];
        int pos = 0;
        for (LatinRow row : keyboard) {
            for (LatinKey key : row) {
                keys[pos] = key;
                ++pos;
            }
        }
        keyboard.keys = keys;
    }

    public static void registerKeys(KeyboardData kbdData) {
        // register key-code indexed map
        for (LatinRow row : kbdData) {
            for (LatinKey key : row) {
                // Keys are indexed by getCode(), so the index holds whatever codes the keys have
                // when this runs.
                kbdData.keyNeighbors.put(key.getCode(), key);
            }
        }
    }
}
