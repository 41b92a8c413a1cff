/*
 * Holds pages of key assignments and writes the current page onto a keyboard's keys. Pages come
 * either from parsed key-map definitions (loadKeyMaps) or from a JSON resource found through the
 * layout name (loadFromLayout). applyToKeyboard then walks the rows and keys in order and gives
 * each eligible key the next slot's code, text, hint and alternate codes, calling buildShiftCodes
 * on each. pageIndex selects the page; an index outside the pages array makes applying a no-op.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.keyboard.def.JsonMainCodesDef$KeyMap;
import com.soldelio.keyboard.deva.DevaKey;
import com.soldelio.keyboard.deva.DevaKeyboard;
import com.soldelio.multilingual.KeyboardLayout;
import com.soldelio.utilities.CharacterUtil;
import com.soldelio.utilities.CommonUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageSwitcher {
    PageSwitcher$KeyCode[][] pages;
    int pageIndex;

    public PageSwitcher() {
        pages = new PageSwitcher$KeyCode[0][0];
    }

    /**
     * Returns to the first page; with no pages loaded, applyToKeyboard returns without changing
     * anything.
     */
    public final void resetAndApply(KeyboardData keyboard) {
        pageIndex = 0;
        applyToKeyboard(keyboard);
    }

    public final void applyToKeyboard(KeyboardData keyboard) {
        if (pages == null || pageIndex < 0 || pageIndex >= pages.length) {
            return;
        }

        PageSwitcher$KeyCode[] codes = pages[pageIndex];
        int index = 0;
        int length = codes.length;
        int rowIndex = -1;

        boolean newCandKb = KbdConfig.getInstance().isAvailable();

        boolean devaKb = keyboard instanceof DevaKeyboard;

        // Slots are consumed in row-major order across the whole keyboard. The first row is
        // skipped when the config is available. Once the slots run out, every remaining row breaks
        // out immediately.
        for (LatinRow row : keyboard) {
            ++rowIndex;
            if (rowIndex == 0 && newCandKb) {
                continue;
            }

            for (LatinKey key : row) {
                if (index >= length) {
                    break;

                }
                // space key (code 32) keeps its code
                if (key.isSpecial || key.getCode() == 32 || key.locked) {
                    continue;
                }
                PageSwitcher$KeyCode kc = codes[index];
                key.code = kc.keyCode;
                // Composite codes stand for several characters, so their text is built from the
                // cached code array; plain codes become one character.
                if (!CharacterUtil.isCompositeCode(kc.keyCode)) {
                    key.text = new String(Character.toChars(kc.keyCode));
                } else {
                    StringBuilder sb = new StringBuilder();
                    Integer[] codesInteger = KbdCompatHelper.getInstance().getCachedArray(Integer.valueOf(kc.keyCode));
                    for (int c : codesInteger) {
                        sb.append(new String(Character.toChars(c)));
                    }
                    key.text = sb.toString();
                }

                // A hint is shown only for keys outside the last row whose first extended code
                // differs from the main code. Otherwise the hint and labelCode are cleared, so
                // leftovers from an earlier page do not remain.
                boolean labelValid = kc.extendCodes != null
                        && kc.extendCodes.length != 0
                        && !key.isInLastRow() && kc.extendCodes[0] != kc.keyCode;
                if (labelValid) {
                    if (!CharacterUtil.isCompositeCode(kc.extendCodes[0])) {
                        key.altText = new String(Character.toChars(kc.extendCodes[0]));
                    } else {
                        Integer[] codesInteger = KbdCompatHelper.getInstance().getCachedArray(Integer.valueOf(kc.extendCodes[0]));
                        StringBuilder sb = new StringBuilder();
                        for (Integer c : codesInteger) {
                            sb.append(new String(Character.toChars(c)));
                        }
                        key.altText = sb.toString();
                    }
                    key.labelCode = kc.extendCodes[0];
                } else {
                    key.altText = null;
                    key.labelCode = 0;
                }
                // Setting codePoints first is required, because buildShiftCodes derives tailCodes
                // and symbolCodes from it and may trim it.
                key.codePoints = kc.extendCodes;
                key.buildShiftCodes();
                // On a DevaKeyboard every key is cast to DevaKey, so every key there must be one.
                if (devaKb) {
                    DevaKey fDevaKey = (DevaKey) key;
                    fDevaKey.list = ((DevaKeyboard) keyboard).devaList;
                    fDevaKey.unionRule = ((DevaKeyboard) keyboard).unionRule;
                    fDevaKey.setDevaCode(kc.vowel);
                }
                ++index;

            }
        }

        // Shows the page position on the delete key. The addition runs before the string
        // concatenation, so pageIndex 1 of 3 pages gives "2/3".
        if (pages.length > 1 && keyboard.deleteKey != null) {
            String name = pageIndex + 1 + "/" + pages.length;
            keyboard.deleteKey.text = name;
            keyboard.deleteKey.setDrawable(null);
        }
    }

    /**
     * A null keyMap leaves the current pages and index untouched; otherwise the pages are replaced
     * and the index is reset to 0.
     */
    public final void loadKeyMaps(JsonMainCodesDef$KeyMap[][] keyMap) {
        if (keyMap != null) {
            pageIndex = 0;
            pages = new PageSwitcher$KeyCode[keyMap.length][];
            for (int i = 0; i < keyMap.length; ++i) {
                JsonMainCodesDef$KeyMap[] row = keyMap[i];
                PageSwitcher$KeyCode[] realRow = new PageSwitcher$KeyCode[row.length];
                pages[i] = realRow;
                for (int j = 0; j < row.length; j++) {
                    realRow[j] = new PageSwitcher$KeyCode(this);
                    realRow[j].keyCode = row[j].k;
                    realRow[j].extendCodes = row[j].e;
                    realRow[j].vowel = row[j].vowel;
                }
            }
        }
    }

    /**
     * A missing layout, a missing name or a missing stream all leave an empty string, which ends
     * with no pages loaded.
     */
    public final void loadFromLayout(Context context, KeyboardLayout layout) {
        String keyboard;
        if (layout == null || layout.name == null) {
            keyboard = "";
        } else {
            String name = layout.name;
            InputStream is = KeysParser.openKeyboardStream(context, new PageSwitcher$1(this, name));

            keyboard = is == null ? "" : CommonUtils.readStream(is);
        }

        // The index stays -1 unless parsing yields at least one page, so applyToKeyboard does
        // nothing until valid pages exist.
        pageIndex = -1;
        pages = new PageSwitcher$KeyCode[0][0];
        if (!TextUtils.isEmpty(keyboard)) {
            try {
                JSONArray pagesArray = new JSONArray(keyboard);
                int rows = pagesArray.length();
                pages = new PageSwitcher$KeyCode[rows][];
                for (int i = 0; i < rows; ++i) {
                    JSONArray row = (JSONArray) pagesArray.get(i);
                    int rlen = row.length();
                    pages[i] = new PageSwitcher$KeyCode[rlen];
                    for (int j = 0; j < rlen; ++j) {
                        JSONObject keyObj = row.getJSONObject(j);
                        PageSwitcher$KeyCode kc = new PageSwitcher$KeyCode(this);
                        kc.keyCode = keyObj.getInt("keycode");
                        // Every key object must carry "keycode" and "extendCodes", or parsing
                        // fails; vowel is never read here, so it stays 0.
                        JSONArray extendCodes = keyObj.getJSONArray("extendCodes");
                        int alen = extendCodes.length();
                        kc.extendCodes = new int[alen];
                        for (int m = 0; m < alen; ++m) {
                            kc.extendCodes[m] = extendCodes.getInt(m);
                        }
                        pages[i][j] = kc;

                    }
                }
                if (pages.length > 0) {
                    pageIndex = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                pages = new PageSwitcher$KeyCode[0][0];
            }
        }
    }

    public final int getPageCount() {
        return pages == null ? 0 : pages.length;
    }
}
