package com.soldelio.engine;

import com.soldelio.resource.ResourceManager;
import com.soldelio.utilities.SetTrie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Emoticon helper.
 */
@SuppressWarnings({
	"unused",
	"checkstyle:multiplestringliterals"
})
public final class EmoticonHelper {
    /**
     * Length of longest emoticon.
     */
    protected int maxLength = Integer.MIN_VALUE;

    /**
     * Length of smallest emoticon.
     */
    protected int minLength = Integer.MAX_VALUE;

    /**
     * Trie which contains all emoticons.
     */
    protected SetTrie trie = new SetTrie();

    /**
     * List which contains all code points in emoticons.
     */
    protected List characters = new ArrayList(0);

    // With an empty emoticon list, maxLength stays Integer.MIN_VALUE and minLength stays
    // Integer.MAX_VALUE. Callers must not treat them as real lengths then.
    public EmoticonHelper() {
        this.maxLength = Integer.MIN_VALUE;
        this.minLength = Integer.MAX_VALUE;
        List emojiList = ResourceManager.getInstance().emojiDataHolder.getEmoticons();
        this.load(emojiList);
        this.hasEntries();
    }

    /**
     * Checks whether the dictionary contains a specific emoticon.
     * @param emoticon The emoticon to check for.
     * @return true if the emoticon is found.
     */
    public final boolean containsEmoticon(final String emoticon) {
        return this.trie.contains(emoticon);
    }

    /**
     * Checks whether the dictionary contains a specific character.
     * @param codePoint The code point of emoticon to check for.
     * @return true if the character is found.
     */
    public final boolean containsCharacter(final int codePoint) {
        // The code point is boxed to Integer, so the match is by equals. This is a linear scan
        // over the list.
        return this.characters.contains(codePoint);
    }

    /**
     * Checks whether the dictionary contains entries.
     * @return true if the dictionary contains entries.
     */
    public final boolean hasEntries() {
        return !this.trie.children.isEmpty();
    }

    /**
     * Get the length of longest emoticon.
     *
     * @return max length
     */
    public final int getMaxLength() {
        return this.maxLength;
    }

    /**
     * Get the length of smallest emoticon.
     *
     * @return min length
     */
    public final int getMinLength() {
        return this.minLength;
    }

    /**
     * Load list emoticons.
     * @param emoticonList emoticon list
     */
    private void load(final List emoticonList) {
        // A null list throws here. Lengths below count UTF-16 chars, not code points, so an
        // emoticon with a surrogate pair adds 2 per pair.
        characters = new ArrayList();
        StringBuilder buffer = new StringBuilder();
        for (String code : (List<String>) emoticonList) {
            buffer.setLength(0);
            buffer.append(code);
            trie.add(buffer.toString());

            // store the length information for emoji optimization
            int codeLength = code.length();
            maxLength = Math.max(maxLength, codeLength);
            minLength = Math.min(minLength, codeLength);

            // store characters for optimization
            List<Integer> codes = StringTools.toCodePointList(code);
            for (int i = 0; i < codes.size(); i++) {
                // Each code point is stored once. The list is sorted only after every entry is
                // added.
                if (!characters.contains(codes.get(i))) {
                    characters.add(codes.get(i));
                }
            }
        }
        // sort ascending
        Collections.sort(characters);
    }
}
