/*
 * Fixed description of one language, built either from a parsed keyboard definition or from a
 * MultiLanguage.Language message. The keyboard path splits the locale tag into a language and a
 * region. It keys each layout by its icon name or by a name derived from the layout name, resolves
 * the default layout against those keys, and gathers every printable key character. The message
 * path copies the same data directly. Both paths end by building a Locale through LocaleHelper.
 */
package com.soldelio.multilanguage;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.soldelio.engine.StringTools;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import soldelio.keyboard.KeyboardOuterClass;

public class LanguageBaseInfo {
    public final String tag;
    public final String languageCode;
    /** The language code again (e.g. "zh" for "zhTW"), under the name the keyboard reads. */
    public final String code;
    public final String name;
    public final String keyboardId;
    public final String region;
    public final Locale locale;
    public final String defaultLayout;
    public final String characters; // a string containing all characters of the language
    /**
     * Keyed by layout id in insertion order, which getLayoutIdent relies on for its last fallback.
     */
    public final LinkedHashMap<String, soldelio.keyboard.MultiLanguage.LayoutIdent> layouts = new LinkedHashMap<>();
    /**
     * Maps a layout's name, its code, to its id key in layouts.
     */
    public final Map<String, String> layoutIds = new HashMap<>();


    public LanguageBaseInfo(KeyboardOuterClass.Keyboard in, Language saved) {
        String tag = in.locale;
        this.tag = tag;
        Pair<String, String> pair = splitTag(tag);
        this.languageCode = pair.first;
        this.code = this.languageCode;

        // saved is read only when the keyboard has no description or the tag has no region part.
        this.name = TextUtils.isEmpty(in.description) ? saved.name : in.description;
        this.keyboardId = in.name;
        this.region = TextUtils.isEmpty(pair.second) ? saved.region : pair.second;

        String oldLayout = in.iconPath;
        boolean hasDefault = false;
        String properName = null;
        for (KeyboardOuterClass.Layout aLayout:in.layouts) {
            // A layout with no icon name gets its id from toLayoutName, which may be empty; a
            // later layout with the same id replaces the earlier one.
            String id = aLayout.iconName;
            if (TextUtils.isEmpty(id)) {
                id = toLayoutName(aLayout.name);
            }

            layouts.put(id, soldelio.keyboard.MultiLanguage.LayoutIdent.newBuilder()
                    .setCode(aLayout.name)
                    .setName(id)
                    .setType(aLayout.label)
                    .build());
            layoutIds.put(aLayout.name, id);
            hasDefault = hasDefault || id.equals(oldLayout);
            if (id.toLowerCase().equals(oldLayout.toLowerCase())) {
                properName = id;
            }
        }
        // An exact match of iconPath among the ids keeps iconPath. Otherwise the id that matches
        // ignoring case is used (the last one, if several match). Otherwise iconPath stands. For
        // example, iconPath "qwerty" with ids {"QWERTY"} gives "QWERTY".
        this.defaultLayout = hasDefault ? oldLayout : properName != null ? properName : oldLayout;
        characters = collectCharacters(in);
        // The display name is passed as the script. Locale.Builder rejects a value that isn't a
        // well-formed script code, and LocaleHelper then falls back to language and country.
        locale = LocaleHelper.toLocale(this.languageCode, this.region, "", this.name);
    }

    /**
     * Uses code as the tag and name as the language code; layouts are keyed by ident name, and
     * each ident code maps to that name.
     */
    public LanguageBaseInfo(soldelio.keyboard.MultiLanguage.Language language) {
        tag = language.code;
        languageCode = language.name;
        code = languageCode;
        name = language.nativeName;
        keyboardId = language.flagUrl;
        region = language.script;
        for (soldelio.keyboard.MultiLanguage.LayoutIdent ident : language.layouts) {
            layouts.put(ident.name, ident);
            layoutIds.put(ident.code, ident.name);
        }
        defaultLayout = language.keyboardLayout;
        characters = language.direction;
        locale = LocaleHelper.toLocale(languageCode, region, "", name);
    }

    // splits a tag like "zhTW" into the lower-case language and the region part
    private static Pair<String, String> splitTag(String tag) {
        // Defaults to the full length, so a tag with no capital gives the whole tag as the
        // language and an empty region.
        int checked = tag.length();
        for (int index = 0; index < tag.length(); index += 1) {
            char c = tag.charAt(index);
            if (c >= 'A'
                    && c <= 'Z') {
                checked = index;
                break;
            }
        }
        String left = tag.substring(0, checked);
        String right = tag.substring(checked);
        // The region part is kept only if it is all upper case, and it is then lowered: "zhTW"
        // gives ("zh", "tw") and "zhTw" gives ("zh", "").
        right = (!TextUtils.isEmpty(right) && right.equals(right.toUpperCase())) ? right.toLowerCase() : "";
        return new Pair<>(left, right);
    }

    /**
     * Drops the first two underscore-separated parts and joins the rest upper-cased:
     * "ko_kr_qwerty" gives "QWERTY" and "a_b_c_d" gives "C_D". Fewer than three parts give an
     * empty string.
     */
    private static String toLayoutName(String name) {
        String[] languageTags = name.split("_");

        if (languageTags.length < 3) return "";

        StringBuilder builder = new StringBuilder();
        for (int index = 2; index < languageTags.length; index += 1) {
            builder.append(languageTags[index]).append('_');
        }

        // Removes the separator appended after the last part.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString().toUpperCase();
    }

    /**
     * Concatenates printable key names, key values and secondary key names across all planes and
     * rows in order, and keeps duplicates.
     */
    private static String collectCharacters(KeyboardOuterClass.Keyboard in) {
        StringBuilder builder = new StringBuilder();
        for (KeyboardOuterClass.Plane plane : in.planes) {
            for (KeyboardOuterClass.Row row : plane.rows) {
                for (KeyboardOuterClass.Key key : row.keys) {
                    if (StringTools.isPrintable(key.name)) {
                        builder.append(key.name);
                    }
                    if (StringTools.isPrintable(key.value)) {
                        builder.append(key.value);
                    }
                    for (KeyboardOuterClass.SecondaryKey secondaryKey : key.secondaryKeys) {
                        if (StringTools.isPrintable(secondaryKey.name)) {
                            builder.append(secondaryKey.name);
                        }
                    }
                }
            }
        }
        return builder.toString();
    }
}
