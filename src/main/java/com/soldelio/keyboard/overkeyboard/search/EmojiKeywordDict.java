package com.soldelio.keyboard.overkeyboard.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The local emoji dictionary used for emoji prediction and as the fallback of emoji search: a
 * word or short phrase maps to the emoji that stand for it, best first.
 * <p>
 * File format (UTF-8, the asset {@link #ASSET_PATH}): one key a line, the key, a tab, then the
 * emoji separated by spaces; lines starting with '#' are comments. Keys are matched lower-cased.
 */
public class EmojiKeywordDict {
    private static final String TAG = "EmojiKeywordDict";
    public static final String ASSET_PATH = "res/emoji_keywords.txt";

    private final Map<String, List<String>> entries = new HashMap<>();

    public EmojiKeywordDict() {
    }

    /** Reads the dictionary from the assets; an unreadable file gives an empty dictionary. */
    public static EmojiKeywordDict load(Context context) {
        EmojiKeywordDict dict = new EmojiKeywordDict();
        if (context == null) {
            return dict;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_PATH);
            dict.read(in);
        } catch (IOException e) {
            Log.w(TAG, "no emoji keyword dictionary: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return dict;
    }

    /** Adds the lines of a dictionary file. */
    public final void read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("\uFEFF")) {
                line = line.substring(1);
            }
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            int tab = line.indexOf('\t');
            if (tab <= 0) {
                continue;
            }
            String key = line.substring(0, tab).trim();
            for (String emoji : line.substring(tab + 1).trim().split(" +")) {
                add(key, emoji);
            }
        }
    }

    public final void add(String key, String emoji) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(emoji)) {
            return;
        }
        String k = key.toLowerCase(Locale.ROOT);
        List<String> list = entries.get(k);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(k, list);
        }
        if (!list.contains(emoji)) {
            list.add(emoji);
        }
    }

    /** The emoji for a key, best first, at most max of them; empty when the key is unknown. */
    public final List<String> lookup(String key, int max) {
        if (key == null) {
            return Collections.emptyList();
        }
        List<String> list = entries.get(key.trim().toLowerCase(Locale.ROOT));
        if (list == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(0, Math.min(max, list.size())));
    }

    /** The emoji of every key that starts with the prefix (the key itself first), at most max. */
    public final List<String> search(String prefix, int max) {
        Set<String> result = new LinkedHashSet<>(lookup(prefix, max));
        if (!TextUtils.isEmpty(prefix)) {
            String p = prefix.trim().toLowerCase(Locale.ROOT);
            List<String> keys = new ArrayList<>(entries.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (result.size() >= max) {
                    break;
                }
                if (key.startsWith(p)) {
                    for (String emoji : entries.get(key)) {
                        if (result.size() >= max) {
                            break;
                        }
                        result.add(emoji);
                    }
                }
            }
        }
        return new ArrayList<>(result);
    }

    /** The keys (lower-cased) of the dictionary. */
    public final Set<String> keys() {
        return entries.keySet();
    }

    /** The keys whose emoji include this one. */
    public final List<String> keysOf(String emoji) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : entries.entrySet()) {
            if (entry.getValue().contains(emoji)) {
                keys.add(entry.getKey());
            }
        }
        Collections.sort(keys);
        return keys;
    }

    public final int size() {
        return entries.size();
    }
}
