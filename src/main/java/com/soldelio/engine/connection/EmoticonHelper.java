package com.soldelio.engine.connection;

import com.soldelio.engine.StringTools;
import com.soldelio.resource.ResourceManager;
import com.soldelio.utilities.SetTrie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Emoticon helper.
 */
@SuppressWarnings({
        "PMD.LoggerIsNotStaticFinal",
        "PMD.SingularField"
})
class EmoticonHelper {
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
    protected List<Integer> characters = new ArrayList<Integer>(0);

    // The values 10 and 0 survive only when the list is null or empty. With no emoticons,
    // characters stays empty and findSuffixLengthBefore always returns -1.
    public EmoticonHelper() {
        this.maxLength = 10;
        this.minLength = 0;
        this.load(ResourceManager.getInstance().emojiDataHolder.getEmoticons());
        this.trie.children.isEmpty();
    }

    /**
     * Load list emoticons.
     *
     * @param emoticonList emoticon list
     */
    private void load(final List<String> emoticonList) {
        this.characters = new ArrayList<Integer>();
        StringBuilder buffer = new StringBuilder();

        if (emoticonList != null && emoticonList.size() != 0) {
            // The bounds are reset to sentinels so the first entry sets both. Lengths are in
            // UTF-16 chars.
            this.maxLength = Integer.MIN_VALUE;
            this.minLength = Integer.MAX_VALUE;

            for (String code : emoticonList) {
                buffer.setLength(0);
                buffer.append(code);
                trie.add(buffer.toString());
                // store the length information for emoji optimization
                int codeLength = code.length();
                this.maxLength = Math.max(this.maxLength, codeLength);
                this.minLength = Math.min(this.minLength, codeLength);

                // store characters for optimization
                int[] codes = StringTools.toCodePoints(code);
                for (int i = 0; i < codes.length; i++) {
                    if (!this.characters.contains(codes[i])) {
                        this.characters.add(codes[i]);
                    }
                }
            }
        }
        // sort ascending
        Collections.sort(this.characters);
    }

    /**
     * Get emoticon suffix length in the passed string (at the end position).
     *
     * @param input string
     * @return suffix length
     */
    public final int findSuffixLength(final CharSequence input) {
        return this.findSuffixLengthBefore(input, input.length());
    }

    /**
     * Get emoticon suffix length in the passed string (ending at passed end).
     *
     * @param input string
     * @param end   end position
     * @return suffix length
     */
    public final int findSuffixLengthBefore(final CharSequence input, final int end) {
        // This walks back from end while each code point is an emoticon character. It collects at
        // most maxLength + 1 code points. end must not exceed input.length().
        StringBuilder buffer = new StringBuilder(this.maxLength);
        int count = 0;
        int position = end;
        while (position > 0) {
            int code = Character.codePointBefore(input, position);
            if (!this.characters.contains(code) || count > this.maxLength) {
                break;
            }
            buffer.insert(0, String.valueOf(Character.toChars(code)));
            position -= Character.charCount(code);
            count++;
        }
        if (buffer.length() > 0) {
            // The buffer holds exactly the chars consumed, end - position, so start begins at 0.
            // The longest candidate is tried first.
            int start = buffer.length() - (end - position);
            // One leading code point is dropped per round until fewer than minLength chars remain.
            // For a buffer of ">:)" and a trie containing ":)", the loop tries ">:)" and then
            // ":)", and returns 2.
            while (buffer.length() - start >= this.minLength) {
                String potential = buffer.substring(start);
                if (this.trie.contains(potential)) {
                    // return suffix length as length of code points (not chars)
                    return Character.codePointCount(buffer, start, buffer.length());
                }
                start += Character.charCount(Character.codePointAt(buffer, start));
            }
        }
        // -1 means no emoticon ends at end. A found length is counted in code points, not chars.
        return -1;
    }
}
