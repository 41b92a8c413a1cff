/*
 * Answers two sticker questions. It decides whether the focused editor accepts stickers, judged
 * from its input type bits and a small table of special-case packages. It also reads the
 * key-to-value pairs held in a sticker folder's sticker.copy file. The package table starts empty,
 * so every editor gets the general rule until initExcludedPackages fills it.
 */
package com.soldelio.sticker;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * StickerUtils.
 */
@SuppressWarnings({"RV_RETURN_VALUE_IGNORED_BAD_PRACTICE"})
public class StickerUtils {
    // Only the keys are looked up; the values are empty strings.
    private static Map<String, String> excludedPackages = new HashMap<>();

    private StickerUtils() {}

    public static void initExcludedPackages() {
        Map<String , String> m = new HashMap<>();
        m.put("com.jb.gosms", "");
        m.put("com.snapchat.android","");
        // The whole map is swapped in one assignment, so a reader sees either the old table or the
        // new one.
        excludedPackages = m;
    }

    /**
     * Checks whether stickers may be sent into the given editor.
     */
    public static boolean isStickerInputAllowed(final EditorInfo attribute) {
        // TYPE_NULL is 0, meaning the editor takes no typed text, so stickers are refused.
        if (attribute.inputType != EditorInfo.TYPE_NULL) {
            int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
            int flags = attribute.inputType & EditorInfo.TYPE_MASK_FLAGS;
            int inputType = attribute.inputType & EditorInfo.TYPE_MASK_CLASS;;
// special for the general input allow input
            if(inputType == EditorInfo.TYPE_NULL && (variation!=0 || flags!=0)) {
                inputType = EditorInfo.TYPE_CLASS_TEXT;
            }

            // Listed packages need the auto-correct flag instead of multi-line, and both rules
            // refuse no-suggestions fields. For example, 0x20001 (text, multi-line, normal
            // variation) passes only for unlisted packages.
            if(excludedPackages.containsKey(attribute.packageName)){
                return inputType == EditorInfo.TYPE_CLASS_TEXT
                        && (flags & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS)==0
                        && (flags & EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT)!=0
                        && isAllowedVariation(variation);
            }else{
                return inputType == EditorInfo.TYPE_CLASS_TEXT
                        && (flags & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS)==0
                        && (flags & EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE)!=0
                        && isAllowedVariation(variation);
            }
        }

        return false;
    }

    // Creates the sticker folder if it is missing, and returns an empty map when sticker.copy is
    // absent or not a regular file.
    public static HashMap<String,String> readStickerCopies(String stickerFilePath){
        InputStreamReader mIsr = null;
        BufferedReader mReader = null;

        FileInputStream fs = null;


        HashMap<String,String> copiesMap = new HashMap<>();

        String copyFilePath = stickerFilePath+ File.separator+"sticker.copy";
        
        File file = new File(stickerFilePath);
        if(!file.exists())
            file.mkdirs();
        
        file = new File(copyFilePath);
        if(!file.exists() || !file.isFile())
            return copiesMap;

        try {
            fs = new FileInputStream(file);
            // Lines are decoded with the platform default charset.
            mIsr = new InputStreamReader(fs);
            mReader = new BufferedReader(mIsr);
            String line;
            int copyIndex = 0;
            // Each line is "key@value".
            while ((line = mReader.readLine()) != null) {
                copyIndex = line.indexOf("@");
                // Splits at the first "@", so a value may itself contain "@", and a repeated key
                // keeps its last value. A line without "@" makes the substring end -1 and throws;
                // reading stops there and the pairs read so far are returned.
                copiesMap.put(line.substring(0,copyIndex) , line.substring(copyIndex+1));
  
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
        }
        
        return copiesMap;
    }

    // Only the plain, short-message, long-message and web-edit-text variations accept stickers.
    // Every listed or unknown variation returns false.
    private static boolean isAllowedVariation(final int variation) {
        switch (variation) {
            case InputType.TYPE_TEXT_VARIATION_NORMAL:
            case InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
            case InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE:
            case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                return true;
            case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
            case InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
            case InputType.TYPE_TEXT_VARIATION_FILTER:
            case InputType.TYPE_TEXT_VARIATION_PASSWORD:
            case InputType.TYPE_TEXT_VARIATION_PERSON_NAME:
            case InputType.TYPE_TEXT_VARIATION_PHONETIC:
            case InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS:
            case InputType.TYPE_TEXT_VARIATION_URI:
            case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
            case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
            case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
            default:
                return false;
        }
    }

}
