/*
 * Creates KeyboardData objects for the main and numeric layouts and installs a named layout into
 * the shared KbdCompatHelper singleton. generate tries the JSON parser first. On success it copies
 * the parsed maps, multi-code table, symbols and keyboard into the helper, loads the maps into its
 * page switcher and rebuilds the keys. Otherwise it parses the XML resource of the same name and
 * hands a symbol definition, a generated digit row and that keyboard to the helper's load through
 * a keyed map.
 */
package com.soldelio.keyboard.parsekbd.kbd;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.KbdCompatHelper;
import com.soldelio.keyboard.KeyboardData;
import com.soldelio.keyboard.KeyboardMgr;
import com.soldelio.keyboard.KeysParser;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinRow;
import com.soldelio.keyboard.SymbolKbdParser;
import com.soldelio.keyboard.def.JsonMainCodesDef;
import com.soldelio.keyboard.def.JsonMainCodesDef$MultiCodes;
import com.soldelio.keyboard.def.symbol.JsonSymbolKbDef;
import com.soldelio.multilingual.KeyboardLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Latin键盘的xml解析、键盘、行、按键的生成与初始化
 * 包含数字页、符号页、主键盘的键盘生成、组建与初始化
 */

public class LatinKeyboardGenerator {
    /**
     * 生成主键盘
     */
    public static KeyboardData createMainKeyboard(final Context context) {
        // The main keyboard always comes from one fixed QWERTY XML resource, loaded with the flag
        // set to true.
        KeysParser parser = new KeysParser(context, R.xml.def_keyboard_en_us_querty, null);
        KeyboardData keyboardData = parser.loadKeyboard(true);
        keyboardData.kbdType = KeyboardMgr.KbdType.KBD_MAIN;
        return keyboardData;
    }

    /**
     * 生成数字页键盘
     * @param context Application Context
     * @param xmlResId 数字或符号页的xml
     * @return 数字或符号页键盘
     */
    public static KeyboardData createNumKeyboard(final Context context, final int xmlResId) {
        SymbolKbdParser parser = new SymbolKbdParser(context, xmlResId);
        final KeyboardData numpadKbd = parser.buildKeyboard();
        numpadKbd.kbdType = KeyboardMgr.KbdType.KBD_NUM;
        return numpadKbd;
    }

    public static void generate(@NonNull Context context,@NonNull KeyboardLayout data) {
        final String id = data.name;
        JsonKeysParser parser = new JsonKeysParser(context, id);
        boolean isLoaded = parser.load();
        JsonMainCodesDef codes = parser.mainCodes;
        KeyboardData keyboardData = parser.keyboard;
        // Success requires both parsed fields as well as load()'s result, since a failed parse can
        // leave the keyboard set.
        isLoaded  = codes != null && keyboardData != null && isLoaded;
        if (isLoaded) {
            keyboardData.kbdType = KeyboardMgr.KbdType.KBD_MAIN;
            final KbdCompatHelper helper = KbdCompatHelper.getInstance();
            // Each multi-code entry's int array is boxed into Integer[] under its key. A later
            // entry with the same key overwrites the earlier one.
            if (codes.multi_codes == null) {
                helper.cache = null;
            } else {
                HashMap<Integer, Integer[]> cache = new HashMap<>();
                for (JsonMainCodesDef$MultiCodes multi : codes.multi_codes) {
                    Integer codepoint[] = new Integer[multi.v.length];
                    for (int i = 0; i < multi.v.length; ++i) {
                        codepoint[i] = multi.v[i];
                    }
                    cache.put(multi.k, codepoint);
                }
                helper.cache = cache;
            }
            if (codes.symbols == null) {
                helper.symbols = null;
            } else {
                helper.symbols = codes.symbols;
            }
            helper.keyboardData = keyboardData;
            helper.keyMaps = codes.maps;
            // The helper is marked loaded before the page switcher receives the maps and the keys
            // are rebuilt.
            helper.loaded = true;
            helper.pageSwitcher.loadKeyMaps(codes.maps);
            helper.rebuildKeys();
        } else {
            if (context == null) {
                throw  new NullPointerException("context = null");
            }           final int resId = context.getResources().getIdentifier(id, "xml",
                    context.getPackageName());
            // A missing XML resource is only logged, and parsing continues with id 0.
            if (resId == 0) {
                SLog.log("Keyboard", "Can not find \"" + id + "\" in xml.");
            }           KeysParser xmlParser = new KeysParser(context,resId, id);
            JsonSymbolKbDef symbolDef = xmlParser.loadSymbolKbDef(id);
            KeyboardData xmlKeyboardData = xmlParser.loadKeyboard(false);
            xmlKeyboardData.kbdType = KeyboardMgr.KbdType.KBD_MAIN;
            KbdCompatHelper.getInstance().pageSwitcher.loadFromLayout(context, data);
            // The helper's load reads its inputs by these keys: symbol definition, digit row and
            // keyboard.
            Map<String, Object> args = new HashMap<>();
            args.put("param0", symbolDef);
            args.put("param1", LatinKeyboardGenerator.createNumberRow());
            args.put("param2", xmlKeyboardData);
            KbdCompatHelper.getInstance().load(args);
        }
    }

    public static LatinRow createNumberRow() {
        LatinRow row = new LatinRow(null);


        for (int i=0;i<10;i++) {
            LatinKey key = new LatinKey(row);
            // This places 1 through 9 first and 0 last: i=0 gives (1%10)+48 = 49, which is '1',
            // and i=9 gives 0+48, which is '0'.
            key.code = ((i + 1) % 10) + 48;
            key.codePoints = new int[0];
            key.text = new String(Character.toChars(key.code));
            key.isRepeatable = true;
            key.isSticky = false;
            key.isSpecial = false;
            key.markHighlighted();
            key.buildShiftCodes();
            row.add(key);
            // hasLabels is set on every pass, so the row ends with it false even if
            // markHighlighted or buildShiftCodes changed it.
            row.hasLabels = false;
        }
        return row;
    }
}
