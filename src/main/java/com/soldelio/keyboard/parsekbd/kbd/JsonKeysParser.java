/*
 * Builds a KeyboardData from a JSON key-map layout. It reads a copy under the app's files
 * directory when one exists, and otherwise the raw resource named by the layout. The constructor
 * resolves both sources and load() parses one of them, then applies per-key properties.
 * parseStream turns the first page of key maps into rows split by linecnt, appends fixed control
 * keys and a bottom row, and indexes every key into an array and a code map. Layouts whose name
 * starts with the Hindi prefix also fill the Deva union rules, and their keys share the keyboard's
 * list and rules.
 */
package com.soldelio.keyboard.parsekbd.kbd;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.KbdConfig;
import com.soldelio.keyboard.KeyboardData;
import com.soldelio.keyboard.KeysParser;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinRow;
import com.soldelio.keyboard.def.JsonMainCodesDef;
import com.soldelio.keyboard.def.JsonMainCodesDef$KeyMap;
import com.soldelio.keyboard.deva.DevaKey;
import com.soldelio.keyboard.deva.DevaKeyboard;
import com.soldelio.keyboard.deva.DevaUnionRule;
import com.soldelio.utilities.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonKeysParser {
    private final String logTag = KeysParser.class.getSimpleName();
    private int rawResId;
    private Context context;
    private String layoutName;
    private File cacheFile;
    private boolean isHindi;
    /**
     * Both fields stay null until parseStream finishes, and callers in this package read them
     * directly after load(). mainCodes is assigned only at the very end of a successful parse.
     */
    JsonMainCodesDef mainCodes;
    KeyboardData keyboard;
    public JsonKeysParser(Context context, String layoutName) {
        this.context = context;
        if (context == null) {
            throw new NullPointerException("context = null");
        }
        // getIdentifier yields 0 when no raw resource has this name. The 0 is kept, so load()
        // fails only if the cached file is also missing or unreadable.
        int resId = context.getResources().getIdentifier(layoutName, "raw", context.getPackageName());
        if (resId == 0) {
            SLog.log("Keyboard", "Can not find \"" + layoutName + "\" in raw.");
        }
        this.rawResId = resId;
        this.layoutName = layoutName;
        File dir = new File(this.context.getFilesDir(), "keyboard");
        // For a layout named "abc" this resolves to keyboard/abc.json under the app's files
        // directory.
        this.cacheFile = new File(dir, layoutName + ".json");
        if (!TextUtils.isEmpty(layoutName)) {
            // For a null or empty name isHindi keeps its default of false, so the plain Latin
            // classes are used.
            this.isHindi = layoutName.startsWith("def_keyboard_hi_ind_hindi");
        }
    }

    public final boolean load() {
        // The cached file is preferred over the bundled raw resource whenever the name is set and
        // the file exists.
        boolean loaded = this.layoutName != null && this.cacheFile.exists();

        if (loaded) {
            try {
                this.parseStream(new FileInputStream(this.cacheFile));
            } catch (Exception e) {
                // A broken cached file falls through to the raw resource. That parse replaces
                // this.keyboard with a fresh instance.
                loaded = false;
                e.printStackTrace();
            }
        }
        if (!loaded){
            if (this.rawResId == 0) {
                return false;
            }
            try {
                this.parseStream(this.context.getResources().openRawResource(this.rawResId));
            } catch (Exception e) {
                // A failed parse can leave this.keyboard partly built. This is why the caller also
                // checks mainCodes, which is set only on success.
                return false;
            }
        }
        this.keyboard.layoutId = this.rawResId;

        // Despite its name, width holds the number of rows.
        final int width = keyboard.size();

        // One map is reused for every key: the alphabet flag is fixed, and is_in_last_row is
        // overwritten before each applyProperties call.
        Map<String, Object> input = new HashMap<>();
        input.put("is_in_alphabet_keyboard", !keyboard.isNumberOrSymbol());
        for (int y = 0; y < width; ++y) {
            LatinRow row = keyboard.get(y);
            for (int x = 0; x < row.size(); ++x) {
                input.put("is_in_last_row", y == width - 1);
                row.get(x).applyProperties(input);
            }
            // This runs only after every key in the row has had its properties applied.
            row.updateLabelMajority();
        }
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    private void parseStream(InputStream stream) {
        if (stream == null) return;
        String content = CommonUtils.readStreamAsString(stream);
        try {
            JsonMainCodesDef keysJson = JSON.parseObject(content,
                    JsonMainCodesDef.class);

            // The keyboard is created before the Hindi pass so that its unionRule exists for that
            // pass.
            this.keyboard = this.isHindi ? new DevaKeyboard() : new KeyboardData();
            if (this.isHindi) {
                final DevaKeyboard devaArgs = (DevaKeyboard) this.keyboard;
                DevaUnionRule R = devaArgs.unionRule;
                // This pass walks every page, not only the first, and stores a vowel code on each
                // key map. A main or alternate code with no rule gets rule 2, except when the main
                // code is in the listed range. The last code whose rule is 1, 3 or 4 wins. For
                // example, if c has rule 1 and its only alternate has rule 3, vowel becomes that
                // alternate.
                for (JsonMainCodesDef$KeyMap[] keys : keysJson.maps) {
                    int cur = -1;
                    for (JsonMainCodesDef$KeyMap key : keys) {
                        ++cur;
                        int c = key.k;
                        int[] e = key.e;

                        // the last two keys of each page are skipped
                        if (cur == keys.length - 1 || cur == keys.length - 2) {
                            continue;
                        }
                        int unreserve = 0;
                        int vowel;
                        if ((vowel = R.rules.get(c, 0)) == 0) {
                            if (!(c >= 0x000F0000 && c <= 0x000F0064)) {
                                R.rules.put(c, 2);
                            }

                        } else if (vowel == 1 ||
                                vowel == 4 || vowel == 3) {
                            unreserve = c;
                        }
                        for (int code : e) {
                            if ((vowel = R.rules.get(code, 0)) == 0) {
                                if (!(c >= 0x000F0000 && c <= 0x000F0064)) {
                                    R.rules.put(code, 2);
                                }
                            } else if (vowel == 1 ||
                                    vowel == 4 || vowel == 3) {
                                unreserve = code;
                            }
                        }
                        key.vowel = unreserve;
                    }
                }
            }
            // Only the first page becomes keys. The other pages stay reachable through
            // mainCodes.maps.
            final JsonMainCodesDef$KeyMap[] coder = keysJson.maps[0];
            List<LatinKey> keys = new ArrayList<>(keysJson.maps[0].length);
            for (int i = 0; i < coder.length; ++i) {
                JsonMainCodesDef$KeyMap keyMap = coder[i];
                LatinKey key = this.isHindi ? new DevaKey() : new LatinKey();
                int code = keyMap.k;
                int[] alt = keyMap.e;
                key.code = code;
                if (alt == null) {
                    key.codePoints = new int[0];
                } else {
                    key.codePoints = alt;
                }
                // Character.toChars accepts supplementary code points. An invalid one throws,
                // which the catch below logs and rethrows.
                key.text = new String(Character.toChars(code));
                // The last two keys get no alternate label, because they are placed in the bottom
                // row rather than among the letters.
                if (alt != null && alt.length > 0 && alt[0] != 0 && i != coder.length - 1 && i != coder.length - 2) {
                    key.altText = new String(Character.toChars(alt[0]));
                    key.labelCode = alt[0];
                }
                key.isRepeatable = true;
                key.isSticky = false;
                key.isSpecial = false;
                if (this.isHindi) {
                    ((DevaKey) key).list = ((DevaKeyboard) this.keyboard).devaList;
                    ((DevaKey) key).unionRule = ((DevaKeyboard) this.keyboard).unionRule;
                    ((DevaKey) key).setDevaCode(keyMap.vowel);
                }
                // Shift codes are built last, after the code points and any Deva fields are set.
                key.buildShiftCodes();
                keys.add(key);
            }
            LatinKey space = new LatinKey();
            space.code = 10;
            space.setDrawable(ContextCompat.getDrawable(this.context, R.drawable.pc_key10_background_selector));
            space.text = null;
            this.keyboard.spaceKey = space;
            LatinKey enter = new LatinKey();
            enter.code = 32;
            this.keyboard.enterKey = enter;
            LatinKey remove = new LatinKey();
            remove.code = -1;
            remove.isSpecial = true;
            remove.setDrawable(ContextCompat.getDrawable(this.context, R.drawable.pc_key40_background_selector));
            this.keyboard.deleteKey = remove;
            LatinKey shift = new LatinKey();
            shift.code = -5;
            shift.isSpecial = true;
            shift.isSticky = true;
            shift.setDrawable(ContextCompat.getDrawable(this.context, R.drawable.pc_key30_background_selector));
            LatinKey shoot = new LatinKey();
            shoot.code = -1016;
            shoot.locked = true;
            // The key stored as shiftKey is shoot, while the shift object is only appended to the
            // last letter row.
            this.keyboard.shiftKey = shoot;
            LatinKey symbols = new LatinKey();
            symbols.code = -1001;
            symbols.isSpecial = true;
            symbols.text = this.context.getResources().getString(R.string.keyboard_number_key);
            // Each count takes the next run of keys. For example, {10, 9, 7} yields keys 0–9,
            // 10–18 and 19–25. subList throws if the counts add up to more keys than exist, and an
            // empty linecnt makes the size()-1 lookup below fail.
            int begin = 0;
            int[] count = keysJson.linecnt;
            for (int i = 0; i < count.length; ++i) {
                LatinRow row = new LatinRow(this.keyboard);
                row.addAll(keys.subList(begin, begin + count[i]));
                begin += count[i];
                this.keyboard.add(row);
            }

            // 最后一行
            LatinRow row = this.keyboard.get(this.keyboard.size() - 1);
            // When shift is 1, the delete key is prepended to the last letter row. The shift key
            // is appended there in every case.
            if (keysJson.shift == 1) {
                row.add(0, remove);
            }

            row.add(shift);

            // The bottom row order is symbols, shoot, second-to-last key, enter, last key, then
            // space.
            row = new LatinRow(this.keyboard);
            row.add(symbols);
            row.add(shoot);
            row.add(keys.get(keys.size() - 2));
            row.add(enter);
            row.add(keys.get(keys.size() - 1));
            row.add(space);

            // 符号行
            this.keyboard.add(row);

            // Back-references are assigned after all rows are final, so the control keys get their
            // row too.
            for (LatinRow latinRow : this.keyboard) {
                for (LatinKey key : latinRow) {
                    key.row = latinRow;
                }
            }
            // Both indexes are built from the finished rows, so they must follow every add above.
            this.buildKeyArray();
            this.buildKeyMap();
            this.mainCodes = keysJson;
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets load() fall back from the cached file to the raw resource.
            throw e;
        }
        boolean isEnabled = !this.keyboard.isNumberOrSymbol();
        // The global config is updated as a side effect of every successful parse.
        KbdConfig.getInstance().enabled = isEnabled;
    }

    /**
     * 构造Key表
     */

    private void buildKeyMap() {
        // Keys are mapped by code in row order, so a later key with the same code replaces an
        // earlier one.
        for (LatinRow latinRow : this.keyboard) {
            for (LatinKey latinKey : latinRow) {
                keyboard.keyNeighbors.put(latinKey.getCode(), latinKey);
                SLog.log(logTag, "generateMap key" + latinKey.getCode());
            }
        }
    }

    /**
     * 单个键盘按键列表
     */
    private void buildKeyArray() {
        // The first pass counts keys to size the array, and the second copies them in row order.
        // For example, rows of 10, 9 and 9 keys give 28 slots.
        int count = 0;
        for (LatinRow row : keyboard) {
            count += row.size();
        }

        int index = 0;
        LatinKey[] keyArray = new LatinKey[count];
        for (LatinRow row : keyboard) {
            for (LatinKey key : row) {
                keyArray[index++] = key;
            }
        }
        SLog.log(logTag, "generateLatinKeyArray keyArray " + keyArray);

        this.keyboard.keys = keyArray;
    }
}
