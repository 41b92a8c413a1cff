package com.soldelio.engine.assist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DomainPartAssist extends AbsAssistance {

    public DomainPartAssist(Context context) {
        super(context, "raw/domain_part.txt");
    }

    @Override
    public final boolean load(String assetPath) {
        reset();
        for (String word : readAssetLines(assetPath)) {
            trie.add(word);
        }
        return hasEntries();
    }

    /**
     * The known mail domains (list entries that are whole host names, not ".com" or "www."
     * fragments) that start with prefix and are longer than it, in alphabetical order, at most max.
     */
    public final List<String> complete(String prefix, int max) {
        List<String> result = new ArrayList<>();
        if (prefix == null) {
            return result;
        }
        String lower = prefix.toLowerCase(Locale.ROOT);
        for (String word : trie.words.tailSet(lower)) {
            if (!word.startsWith(lower) || result.size() >= max) {
                break;
            }
            if (word.length() > lower.length() && !word.startsWith(".") && !word.startsWith("www.")
                    && word.indexOf('.') > 0) {
                result.add(word);
            }
        }
        return result;
    }

}
