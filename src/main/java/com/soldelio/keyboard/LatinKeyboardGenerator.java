/*
 * Creates KeyboardData either through KeysParser or by parsing an XML layout with SymbolKbdParser,
 * then flattening, indexing and marking its keys as non-alphabet; one layout can also have key
 * codes replaced from the symbol table held by KbdCompatHelper.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.def.JsonMainCodesDef$Symbol;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class LatinKeyboardGenerator {

    public static KeyboardData createDefault(Context context) {
        return new KeysParser(context, 2131165187, null).loadKeyboard(true);
    }

    public static KeyboardData createFromXml(Context context, int resourceId) {

        SymbolKbdParser parser = new SymbolKbdParser(context, resourceId);

        parser.keyboard = new KeyboardData();
        parser.keyboard.layoutId = parser.xmlResId;
        XmlResourceParser res = parser.context.getResources().getXml(parser.xmlResId);
        // Parse errors are printed and swallowed, so whatever rows were read before the failure
        // still go through the steps below; the resource parser is closed in every case.
        try {
            parser.parser.parse(res);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            res.close();
        }
        // Both the global KbdConfig flag and the keyboard itself are marked non-alphabet for every
        // XML layout.
        KbdConfig.getInstance().isAlphabetKeyboard = false;
        parser.keyboard.isAlphabet = false;

        // Counts keys first, then copies them row by row into an exactly sized array.
        int indexInArray = 0;
        int arrayLegth = 0;
        for (LatinRow row : parser.keyboard) {

            arrayLegth += row.size();
        }
        LatinKey[] keyArray = new LatinKey[arrayLegth];
        for (LatinRow row : parser.keyboard) {

            for (LatinKey keyItem : row) {
                keyArray[indexInArray] = keyItem;
                indexInArray++;
            }
        }

        SLog.log(parser.tag, "generateLatinKeyArray keyArray " + keyArray);
        parser.keyboard.keys = keyArray;
        parser.indexKeys();
        int rowCount = parser.keyboard.size();
        Map<String, Boolean> state = new HashMap<>();
        state.put("is_in_alphabet_keyboard", false);
        for (int i = 0; i < rowCount; i++) {
            LatinRow row = parser.keyboard.get(i);
            int latinKeyCount = row.size();
            for (int k = 0; k < latinKeyCount; k++) {
                // Init property "isInLastRow".
                state.put("is_in_last_row", i == (rowCount-1));
                final LatinKey key = row.get(k);
                key.applyProperties(state);
            }
            row.updateLabelMajority();
        }

        KeyboardData tmpKeyboardData = parser.keyboard;

        // For this resource only, each symbol entry selects row r and index i and replaces that
        // key's code and text with c.
        if (resourceId == 2131165189) {
            try {
                JsonMainCodesDef$Symbol[] jsonSymbolArray = KbdCompatHelper.getInstance().symbols;
                // With no symbol table the keyboard is returned as parsed.
                if (jsonSymbolArray == null) {
                    return tmpKeyboardData;
                }
                int symLength = jsonSymbolArray.length;
                for (int i = 0; i < symLength; i++) {
                    JsonMainCodesDef$Symbol symbol = jsonSymbolArray[i];
                    final LatinKey key = tmpKeyboardData.get(symbol.r).get(symbol.i);
                    key.code = symbol.c;
                    key.text = new String(Character.toChars(symbol.c));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return tmpKeyboardData;

    }
}
