/*
 * Builds a KeyboardData from a JSON layout, reading a file of the same name under the app's files
 * directory first and falling back to a raw resource. load drives the process: parseStream decodes
 * the JSON, lays the first key map out in rows, adds fixed special keys and a bottom row, then
 * flattens the keys into an array and a code-to-key map. load afterwards applies per-key
 * properties, and the results stay in the public keyboardData and mainCodes fields.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.def.JsonMainCodesDef;
import com.soldelio.keyboard.def.JsonMainCodesDef$KeyMap;
import com.soldelio.utilities.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonKeysParser{

    private Context context;
    private int rawResId;
    private String keyboardName;
    private File cacheFile;
    public KeyboardData keyboardData;
    public JsonMainCodesDef mainCodes;

    private final String tag = KeysParser.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param context The current context.
     * @param keyboardName  json kbd name.
     */
    public JsonKeysParser(Context context, String keyboardName) {
        this.context = context;
        if(context == null){
            throw new NullPointerException("context = null");
        }
        int rawResId = this.context.getResources().getIdentifier(keyboardName, "raw",
                context.getPackageName());
        // getIdentifier returns 0 when no raw resource has this name; that is only logged, and
        // load then depends on the cache file alone.
        if (rawResId == 0) {
            SLog.log("Keyboard", "Can not find \"" + keyboardName + "\" in raw.");
        }
        this.rawResId = rawResId;
        this.keyboardName = keyboardName;
        File cacheDir = new File(this.context.getFilesDir(), "keyboard");
        cacheFile = new File(cacheDir, keyboardName + ".json");
    }

    /**
     * Returns true only when a layout was parsed and its key properties applied, and false when
     * neither the cache file nor the raw resource can be parsed.
     */
    public final boolean load() {
        boolean isFailed = false;

        keyboardData = new KeyboardData();
        boolean ret = false;
        // Any exception from the cache copy is printed and swallowed, leaving ret false so the raw
        // resource is tried next.
        if (keyboardName != null && cacheFile.exists()) {
            try {
                parseStream(new FileInputStream(cacheFile));
                ret = true;
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }
        }
        if (!ret) {
            if (rawResId == 0) {
                return isFailed;
            }
            try {
                // A fresh KeyboardData is needed because a failed cache parse may already have
                // added rows to the old one.
                keyboardData = new KeyboardData();
                parseStream(context.getResources().openRawResource(rawResId));
            } catch (Exception e) {
                return isFailed;
            }
        }

        keyboardData.layoutId = rawResId;
        // Init key properties
        int rowCount = keyboardData.size();
        Map<String, Boolean> state = new HashMap<>();
        state.put("is_in_alphabet_keyboard", !keyboardData.isNonAlphabet());
        for (int i = 0; i < rowCount; i++) {
            LatinRow row = keyboardData.get(i);
            int latinKeyCount = row.size();
            for (int k = 0; k < latinKeyCount; k++) {
                // Init property "isInLastRow".
                state.put("is_in_last_row", i == (rowCount-1));
                final LatinKey key = row.get(k);
                key.applyProperties(state);
            }
            row.updateLabelMajority();
        }

        isFailed = true;
        return isFailed;
    }

    /**
     * A null stream is ignored and leaves keyboardData empty; an exception inside the try is
     * printed and rethrown to load.
     */
    private void parseStream(InputStream in) {
        if(in != null){
            final String json = CommonUtils.readStream(in);
            try {
                final JsonMainCodesDef mainCodes = JSON.parseObject(json, JsonMainCodesDef.class);
                // Only the first key map is used; each entry's k becomes the key's code and text,
                // and e supplies its extra code points.
                JsonMainCodesDef$KeyMap[] A_keyMaps = mainCodes.maps[0];
                List<LatinKey> A_keys = new ArrayList<>(A_keyMaps.length);
                for(int i = 0; i < A_keyMaps.length; i++){
                    LatinKey key = new LatinKey();
                    int mainCode = A_keyMaps[i].k;
                    int[] others = A_keyMaps[i].e;
                    key.code = mainCode;
                    if(others == null){
                        key.codePoints = new int[0];
                    }else{
                        key.codePoints = others;
                    }
                    key.text = new String(Character.toChars(mainCode));
                    // The first extra code point becomes the alternate label unless it is 0 or the
                    // key is one of the last two maps, which are placed beside the space key
                    // below.
                    if(others != null
                            && others.length > 0
                            && others[0] != 0
                            && i != A_keyMaps.length -1
                            && i != A_keyMaps.length -2){
                        key.altText = new String(Character.toChars(others[0]));
                        key.labelCode = others[0];
                    }
                    key.isCharacterKey = true;
                    key.isRepeatable = false;
                    key.isSpecial = false;
                    key.buildShiftCodes();
                    A_keys.add(key);
                }

                // enter key
                LatinKey key = new LatinKey();
                key.code = 10;
                key.setDrawable(ContextCompat.getDrawable(context, 2130837893));
                key.text = null;
                keyboardData.enterKey = key;

                // space key
                key = new LatinKey();
                key.code = 32;
                keyboardData.spaceKey = key;

                // shift key
                key = new LatinKey();
                key.code = -1;
                key.isSpecial = true;
                key.setDrawable(ContextCompat.getDrawable(context, 2130837900));
                keyboardData.shiftKey = key;

                // delete key
                LatinKey deleteKey = new LatinKey();
                deleteKey.code = -5;
                deleteKey.isSpecial = true;
                deleteKey.isRepeatable = true;
                deleteKey.setDrawable(ContextCompat.getDrawable(context, 2130837891));

                // symbol key
                key = new LatinKey();
                key.code = -1016;
                key.isSymbolSwitch = true;
                keyboardData.symbolKey = key;

                // keyboard list key
                key = new LatinKey();
                key.code = -1001;
                key.isSpecial = true;
                // This keyboard list key stays in key and is the first key added to the bottom
                // row.
                key.text = context.getResources().getString(2131296515);

                int startPos = 0;
                final int[] linecnt = mainCodes.linecnt;
                // Each linecnt entry takes the next run of keys in order: for 30 maps and linecnt
                // {10, 9, 9} the rows get keys 0-9, 10-18 and 19-27. The counts must not sum past
                // the key total or subList throws.
                for(int i = 0; i < linecnt.length; i++){
                    LatinRow row = new LatinRow(keyboardData);
                    row.addAll(A_keys.subList(startPos, linecnt[i] + startPos));
                    startPos += linecnt[i];
                    keyboardData.add(row);
                }

                // Shift goes at the start of the last letter row only when the JSON's shift field
                // is 1; delete is always appended at its end.
                LatinRow row = keyboardData.get(keyboardData.size() - 1);
                if(mainCodes.shift == 1){
                    row.add(0, keyboardData.shiftKey);
                }
                row.add(deleteKey);

                // The bottom row reads: keyboard list, symbol switch, second-to-last parsed key,
                // space, last parsed key, enter.
                row = new LatinRow(keyboardData);
                row.add(key);
                row.add(keyboardData.symbolKey);
                row.add(A_keys.get(A_keys.size() - 2));
                row.add(keyboardData.spaceKey);
                row.add(A_keys.get(A_keys.size() - 1));
                row.add(keyboardData.enterKey);

                keyboardData.add(row);

                // Back-references are set after all insertions so the shift, delete and bottom-row
                // keys get them too.
                for (LatinRow rot : keyboardData) {
                    for (LatinKey latinKey : rot) {
                        latinKey.row = rot;
                    }
                }

                // Both indexes are built once the rows are final, so they include the special
                // keys.
                this.generateLatinKeyArray();
                this.generateMap();

                this.mainCodes = mainCodes;

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            boolean isAlphabetLand = !keyboardData.isNonAlphabet();
            // Each parse that completes also rewrites the global KbdConfig flag.
            KbdConfig.getInstance().isAlphabetKeyboard = isAlphabetLand;
        }
    }

    /*
    *
    * generate main code map
    * */
    private void generateMap(){


        // Keys are keyed by code, so when codes repeat, the key met last in row order replaces
        // earlier ones.
        for (LatinRow row : keyboardData) {
            for (LatinKey keyItem : row) {
                keyboardData.keyMap.put(keyItem.code, keyItem);
                SLog.log(tag, "generateMap key" +keyItem.code);
            }
        }


    }

    /*
* generate latin key array
* */
    private void generateLatinKeyArray(){


        int indexInArray = 0 ;
        int arrayLegth = 0;
        // The first pass only counts keys so the array can be sized exactly; the second fills it
        // in row-major order.
        for (LatinRow row : keyboardData) {

            arrayLegth += row.size();
        }
        LatinKey[] keyArray = new LatinKey[arrayLegth];
        for (LatinRow row : keyboardData) {

            for (LatinKey keyItem : row) {
                keyArray[indexInArray] = keyItem;
                indexInArray++;
            }
        }

        SLog.log(tag, "generateLatinKeyArray keyArray " +keyArray);
        keyboardData.keys = keyArray;

    }

}
